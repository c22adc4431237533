/*
 * Dialog confirm handler that removes the selected location of the selected Wi-Fi through
 * deleteLocation, then rebinds the location screen to show the change.
 */
package com.norlanix;

import android.content.DialogInterface;

class ResetEntryListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	
	ResetEntryListener(final MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		WifiDatabase database = new WifiDatabase(activity.context);
		database.open();
		database.deleteLocation(MainActivity.selectedWifi, MainActivity.selectedLocation);
		database.close();
		activity.bindLocationScreen();
	}
	
}
