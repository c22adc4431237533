/*
 * Confirm handler for renaming the selected zone. It stores the entered text in the zone name list
 * at the given index and renames the zone in the database under its old name. It then selects the
 * new name and refreshes the zone page.
 */
package com.norlanix;

import android.content.DialogInterface;
import android.widget.EditText;

class SaveSsidListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	final EditText input;
	final int index;
	
	SaveSsidListener(final MainActivity activity, final EditText input, final int index) {
		this.activity = activity;
		this.input = input;
		this.index = index;
	}

	public void onClick(DialogInterface dialog, int which) {
		String value = input.getText().toString();
		MainActivity.zoneNames.set(index, value);
		WifiDatabase database = new WifiDatabase(activity.context);
		database.open();
		database.renameZone(MainActivity.selectedZone, value);
		database.close();
		// Has to come after renameZone, which looks the zone up by its old name.
		MainActivity.selectedZone = value;
		activity.zonePage.refresh();
	}
	
}
