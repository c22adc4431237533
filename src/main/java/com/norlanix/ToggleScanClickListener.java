package com.norlanix;

import android.view.View;

/**
 * Listens for toggle button to start or stop scanning for measurements.
 */
class ToggleScanClickListener implements View.OnClickListener
{
	// Context of the main app UI
	final MainActivity activity;

	// Create a new instance
	ToggleScanClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	// Change the state
	@Override
	public void onClick(View v)
	{
		boolean on = WifiUtils.getPref("status", "IDLE").equals("ACTIVE");
		on = !on;
		// The button is checked when scanning is off: turning ACTIVE to IDLE sets checked to true.
		activity.startToggleButton.setChecked(on == false);
		if (on)
		{
			WifiUtils.putPref("status", "ACTIVE");
		}
		else
		{
			WifiUtils.putPref("status", "IDLE");
		}

		activity.bindMeasurementsScreen();
	}	
}
