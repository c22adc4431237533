package com.norlanix;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the tapped location in the static selection, moves the highlight to it and redraws the
 * list.
 */
class WifiItemClickListener implements AdapterView.OnItemClickListener
{
	final MainActivity t;
    WifiItemClickListener(MainActivity target) {
        t = target;
    }	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		
		String item = (String) t.locationListView.getItemAtPosition(position);
		LocationListAdapter adapter = ((LocationListAdapter)(t.locationListView.getAdapter()));

		MainActivity.selectedLocation = item;
		adapter.setSelectedPosition(position);

		t.locationListView.invalidateViews();
		if (t.nextLocButton != null)
		{
			// Next is enabled only when the tapped item is non-null.
			t.nextLocButton.setEnabled((MainActivity.selectedLocation != null));
		}
	}

}
