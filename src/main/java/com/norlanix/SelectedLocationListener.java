package com.norlanix;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listens for an item selected in the spinner used to show location items and
 * refreshes the graphs if needed.
 */
 class SelectedLocationListener implements AdapterView.OnItemSelectedListener
 {
	// Context of the main app UI
	final MainActivity activity;

	// Create a new instance
	SelectedLocationListener(MainActivity activity)
	{
		this.activity = activity;
	}

	// Update selected location
	@Override
	public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
			int p, long i)
	{
		String loc = parentView.getItemAtPosition(p).toString();
		// The graph is redrawn on every selection, including the one a spinner reports when first
		// laid out.
		if (loc != null)
		{
			MainActivity.selectedLocation = loc;
			activity.refreshWifiPointsGraph();
		}
	}

	// Do nothing on nothing selected
	@Override
	public void onNothingSelected(AdapterView<?> parentView)
	{
	}
}
