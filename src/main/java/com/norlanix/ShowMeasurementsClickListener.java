package com.norlanix;

import android.view.View;

/**
 * Click listener which will show the measurements page.
 */
class ShowMeasurementsClickListener implements View.OnClickListener
{
	// Parent activity which contains page
	final MainActivity activity;

	// Create a new instance
	ShowMeasurementsClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	// Hide the location page and show the measurements page
	@Override
	public void onClick(View v)
	{
		// The location page is hidden and the measurements page shown; either view may be absent
		// and is then skipped.
		activity.locationPage = activity.findViewById(R.id.locationpageid);
		if (activity.locationPage != null)
			activity.locationPage.setVisibility(View.GONE);

		activity.measurementsPage = activity.findViewById(R.id.measurementspageid);
		if (activity.measurementsPage != null)
			activity.measurementsPage.setVisibility(View.VISIBLE);

		// Binding happens after the page is visible.
		activity.bindMeasurementsScreen();
	}	
}
