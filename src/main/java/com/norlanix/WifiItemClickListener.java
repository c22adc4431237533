/*
 * Handles a tap on a location row. It stores the tapped location in the activity's static
 * selection and has the adapter mark that position. It then redraws the rows so the mark shows,
 * and enables the next button only while a location is selected.
 */
package com.norlanix;

import android.view.View;
import android.widget.AdapterView;

class WifiItemClickListener implements AdapterView.OnItemClickListener
{
	final MainActivity activity;
    WifiItemClickListener(MainActivity target) {
        activity = target;
    }	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		
		String item = (String) activity.locationListView.getItemAtPosition(position);
		LocationListAdapter adapter = ((LocationListAdapter)(activity.locationListView.getAdapter()));

		MainActivity.selectedLocation = item;
		adapter.setSelectedPosition(position);

		activity.locationListView.invalidateViews();
		if (activity.nextLocButton != null)
		{
			activity.nextLocButton.setEnabled((MainActivity.selectedLocation != null));
		}
	}

}
