package com.norlanix;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listens for a zone item change and updates data once selected.
 */
class SelectedZoneListener implements AdapterView.OnItemSelectedListener
{
	// Parent activity
	final MainActivity activity;

	// Create a new instance
	SelectedZoneListener(MainActivity activity)
	{
		this.activity = activity;
	}

	// Update selected zone in UI and refresh the graphs if needed
	@Override
	public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
			int p, long i)
	{
		String zone = parentView.getItemAtPosition(p).toString();
		// The graph is redrawn on every selection, including the one a spinner reports when first
		// laid out.
		if (zone != null)
		{
			MainActivity.selectedZone = zone;
			activity.refreshWifiPointsGraph();
		}
	}

	// Do nothing
	@Override
	public void onNothingSelected(AdapterView<?> parentView)
	{
	}
}
