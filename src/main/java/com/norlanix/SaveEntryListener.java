/*
 * Confirm handler for renaming the selected location. It writes the entered text into the
 * in-memory name list at the given index and renames the location in the database. It then makes
 * the new name the selection and rebinds the location screen.
 */
package com.norlanix;

import android.content.DialogInterface;
import android.widget.EditText;

class SaveEntryListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	final EditText input;
	final int index;
	
	SaveEntryListener(final MainActivity activity, final EditText input, final int index) {
		this.activity = activity;
		this.input = input;
		this.index = index;
	}

	public void onClick(DialogInterface dialog, int which) {
		String value = input.getText().toString();
		// With no Wi-Fi selected, the click does nothing, not even the list update.
		if (MainActivity.selectedWifi != null) {
			MainActivity.locationNames.set(index, value);
			WifiDatabase database = new WifiDatabase(activity.context);
			database.open();
			database.renameLocation(MainActivity.selectedWifi, MainActivity.selectedLocation, value);
			database.close();
			// The database rename above still needs the old name, so the selection is switched
			// only afterwards.
			MainActivity.selectedLocation = value;
			activity.bindLocationScreen();
		}
	}
	
}
