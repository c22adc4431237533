package com.norlanix;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

/**
 * Item click listener for zone items.  Updates the selected zone in the main application.
 */
class ZoneItemClickListener implements AdapterView.OnItemClickListener
{
	// Parent zone page which holds the item
	final ZonePage zonePage;

	// Create a new instance
	ZoneItemClickListener(ZonePage zonePage)
	{
		this.zonePage = zonePage;
	}

	// Update the selected zone based on the item clicked and update UI
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		String zone = (String)zonePage.zoneList.getItemAtPosition(position);

		ZoneAdapter adapter = (ZoneAdapter)zonePage.zoneList.getAdapter();

		MainActivity.selectedZone = zone;
		// This only records the highlight; it does not repaint.
		adapter.setSelectedPosition(position);

		// Needed so rows redraw with the new highlight colours.
		zonePage.zoneList.invalidateViews();
		ImageButton nextButton = zonePage.nextButton;
		// Next is enabled once a zone has been chosen.
		if (nextButton != null)
			nextButton.setEnabled(MainActivity.selectedZone != null);
	}	
}
