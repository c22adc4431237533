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
		// The page fields are reassigned as a side effect; a page missing from the layout is
		// simply not toggled.
		activity.locationPage = activity.findViewById(R.id.locationpageid);
		if (activity.locationPage != null)
			activity.locationPage.setVisibility(View.GONE);

		activity.startPage = activity.findViewById(R.id.startpageid);
		if (activity.startPage != null)
			activity.startPage.setVisibility(View.VISIBLE);

		// The graph is refreshed only after the start page has been made visible.
		activity.refreshWifiGraph();
	}	
}
