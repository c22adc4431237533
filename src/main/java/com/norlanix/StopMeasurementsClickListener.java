package com.norlanix;

import android.view.View;

/**
 * Click listener which stops the measurements and returns to the location page.
 */
class StopMeasurementsClickListener implements View.OnClickListener
{
	// Parent activity which holds the button
	final MainActivity activity;

	// Create a new instance
	StopMeasurementsClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	// Stop scanning for measurements
	@Override
	public void onClick(View v)
	{
		// Setting IDLE stops WifiScanRunnable starting scans, though its one-second loop keeps
		// running.
		WifiUtils.putPref("status", "IDLE");

		// The measurements page is hidden and the location page shown; either view may be absent
		// and is then skipped.
		activity.measurementsPage = activity.findViewById(R.id.measurementspageid);
		if (activity.measurementsPage != null)
			activity.measurementsPage.setVisibility(View.GONE);

		activity.locationPage = activity.findViewById(R.id.locationpageid);
		if (activity.locationPage != null)
			activity.locationPage.setVisibility(View.VISIBLE);
		activity.bindLocationScreen();
	}	
}
