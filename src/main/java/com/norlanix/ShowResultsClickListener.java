package com.norlanix;

import android.view.View;

/**
 * Click listener which show the results page.
 */
class ShowResultsClickListener implements View.OnClickListener
{
	// Parent activity which contains the page
	final MainActivity activity;

	// Create a new instance
	ShowResultsClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	// Show the results page and disable the measurements if enabled
	@Override
	public void onClick(View v)
	{
		// Scanning is stopped before the measurements page is left.
		WifiUtils.putPref("status", "IDLE");
		// The results page is shown and the measurements page hidden; either view may be absent
		// and is then skipped.
		activity.resultsPage = activity.findViewById(R.id.resultspageid);
		if (activity.resultsPage != null)
			activity.resultsPage.setVisibility(View.VISIBLE);

		activity.measurementsPage = activity.findViewById(R.id.measurementspageid);
		if (activity.measurementsPage != null)
			activity.measurementsPage.setVisibility(View.GONE);
		activity.bindResultsScreen();
	}	
}
