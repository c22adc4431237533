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
		activity.menuAnchor = activity.findViewById(R.id.resultspageid);
		if (activity.menuAnchor != null)
			activity.menuAnchor.setVisibility(View.VISIBLE);

		activity.locMenuAnchor = activity.findViewById(R.id.measurementspageid);
		if (activity.locMenuAnchor != null)
			activity.locMenuAnchor.setVisibility(View.GONE);
		activity.bindResultsScreen();
	}	
}
