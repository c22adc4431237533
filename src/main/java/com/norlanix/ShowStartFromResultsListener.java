package com.norlanix;

import android.view.View;

/**
 * Click listener which will change the view from the results page to the start page.
 */
 class ShowStartFromResultsListener implements View.OnClickListener
{
	// Parent activity which contains the action
	final MainActivity activity;

	// Create a new instance
	ShowStartFromResultsListener(MainActivity activity)
	{
		this.activity = activity;
	}

	// Hide the current page and open the start page
	@Override
	public void onClick(View v)
	{
		// The results page is hidden and the start page shown; either view may be absent and is
		// then skipped.
		activity.resultsPage = activity.findViewById(R.id.resultspageid);
		if (activity.resultsPage != null)
			activity.resultsPage.setVisibility(View.GONE);

		activity.startPage = activity.findViewById(R.id.startpageid);
		if (activity.startPage != null)
			activity.startPage.setVisibility(View.VISIBLE);

		// The graph is refreshed after the start page appears.
		activity.refreshWifiGraph();
	}	
}
