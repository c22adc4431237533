package com.norlanix;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Click listener which saves the created location, updates internal cache and database.
 */
class LocationNameOkListener implements DialogInterface.OnClickListener
{
	// Parent listener holding the OK button
	final ShowLocationNameDialogListener owner;

	// Text field holding the location name
	final EditText input;

	// Create a new instance
	LocationNameOkListener(ShowLocationNameDialogListener owner, EditText input)
	{
		this.owner = owner;
		this.input = input;
	}

	// Save location to database and refresh view
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		// The name is taken exactly as typed; empty or repeated names are not rejected here.
		String name = input.getText().toString();

		// With no selected network nothing is saved and the dialog simply closes.
		if (MainActivity.selectedWifi != null)
		{
			MainActivity.locationNames.add(name);

			ContentValues values = new ContentValues();
			values.put("time", System.currentTimeMillis());
			values.put("wifi", MainActivity.selectedWifi);
			// The row records the current time, selected network and location name, with an empty
			// zone.
			values.put("zone", "");
			values.put("location", name);

			WifiDatabase dbHelper = new WifiDatabase(owner.activity.context);
			dbHelper.open();

			dbHelper.insertRecord(values);

			dbHelper.close();

			// The new location becomes selected before the screen is rebound.
			MainActivity.selectedLocation = name;
			owner.activity.bindLocationScreen();
		}
	}
}
