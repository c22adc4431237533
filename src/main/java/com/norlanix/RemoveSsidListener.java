package com.norlanix;

import android.content.DialogInterface;

class RemoveSsidListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	
	RemoveSsidListener(final MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Deletes the selected zone in the database, then refreshes through zonePage.
	 */
	public void onClick(DialogInterface dialog, int which) {
		WifiDatabase database = new WifiDatabase(activity.context);
		database.open();
		database.deleteZone(MainActivity.selectedZone);
		database.close();
		activity.zonePage.refresh();
	}
	
}
