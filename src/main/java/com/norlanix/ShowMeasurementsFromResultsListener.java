package com.norlanix;

import android.view.View;

/**
 * Click listener which will change to measurements page.
 */
class ShowMeasurementsFromResultsListener implements View.OnClickListener
{
	// Parent activity which contains the action
	final MainActivity activity;

	// Create a new instance
	ShowMeasurementsFromResultsListener(MainActivity activity)
	{
		this.activity = activity;
	}

	// Hide the current page and load measurements page
	@Override
	public void onClick(View v)
	{
		// The status preference is not changed, so scanning stays as it was until toggled.
		activity.resultsPage = activity.findViewById(R.id.resultspageid);
		if (activity.resultsPage != null)
			activity.resultsPage.setVisibility(View.GONE);

		activity.measurementsPage = activity.findViewById(R.id.measurementspageid);
		if (activity.measurementsPage != null)
			activity.measurementsPage.setVisibility(View.VISIBLE);
		// Binding runs after the measurements page is visible.
		activity.bindMeasurementsScreen();
	}	
}
