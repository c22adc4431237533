package com.norlanix;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Click listener which saves the create zone, updates internal cache and database.
 */
class ZoneNameOkListener implements DialogInterface.OnClickListener
{
	// Parent listener holding the OK button
	final ShowZoneNameDialogListener owner;

	// Text field holding the zone name
	final EditText input;

	// Create a new instance
	ZoneNameOkListener(ShowZoneNameDialogListener owner, EditText input)
	{
		this.owner = owner;
		this.input = input;
	}

	// Save zone to database and refresh view
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		String name = input.getText().toString();

		// The zone is added to the in-memory list with default weight 1 (Low); empty or repeated
		// names are not rejected.
		MainActivity.zoneNames.add(name);
		MainActivity.zoneWeights.put(name, 1);

		ContentValues values = new ContentValues();
		values.put("zone", name);

		WifiDatabase dbHelper = new WifiDatabase(owner.zonePage.activity);
		dbHelper.open();

		dbHelper.insertZone(values);

		dbHelper.close();

		// The new zone is selected before refresh, which reloads names and weights from the
		// database and highlights it.
		MainActivity.selectedZone = name;
		owner.zonePage.refresh();
	}
}
