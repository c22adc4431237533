/*
 * Dialog confirm handler that calls deleteSignalsForLocation for the Wi-Fi and location held in
 * MainActivity's static selection, then rebinds the location screen.
 */
package com.norlanix;

import android.content.DialogInterface;

class RemoveEntryListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	
	RemoveEntryListener(final MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// A fresh database is opened for each click and closed before the screen is rebuilt.
		WifiDatabase database = new WifiDatabase(activity.context);
		database.open();
		database.deleteSignalsForLocation(MainActivity.selectedWifi, MainActivity.selectedLocation);
		database.close();
		activity.bindLocationScreen();
	}
}
