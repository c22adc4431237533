package com.norlanix;

import android.view.View;

/**
 * Click listener which will change the view from the location page to the start page.
 */
class ShowStartPageClickListener implements View.OnClickListener
{
	// Parent activity which contains the action
	final MainActivity activity;

	// Create a new instance
	ShowStartPageClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	// Hide the current page and open the start page
	@Override
	public void onClick(View v)
	{
		// The anchor fields are reassigned as a side effect; a page missing from the layout is
		// simply not toggled.
		activity.zoneMenuAnchor = activity.findViewById(R.id.locationpageid);
		if (activity.zoneMenuAnchor != null)
			activity.zoneMenuAnchor.setVisibility(View.GONE);

		activity.menuZoneView = activity.findViewById(R.id.startpageid);
		if (activity.menuZoneView != null)
			activity.menuZoneView.setVisibility(View.VISIBLE);

		// The graph is refreshed only after the start page has been made visible.
		activity.refreshWifiGraph();
	}	
}
