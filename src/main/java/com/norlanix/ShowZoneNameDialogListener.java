package com.norlanix;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

/**
 * Click listener which opens dialog to enter zone name.
 */
class ShowZoneNameDialogListener implements View.OnClickListener
{
	// Parent zone page holding the add button
	final ZonePage zonePage;

	// Create a new instance
	ShowZoneNameDialogListener(ZonePage zonePage)
	{
		this.zonePage = zonePage;
	}

	// Open the user input dialog
	@Override
	public void onClick(View v)
	{
		// The dialog is built on every click.
		LayoutInflater li = LayoutInflater.from(zonePage.activity);
		View promptsView = li.inflate(R.layout.dialogzonename, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				zonePage.activity);

		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInput);

		// set dialog buttons
		alertDialogBuilder
			.setCancelable(false)
			.setPositiveButton("OK", new ZoneNameOkListener(this, userInput))
			.setNegativeButton("Cancel",new ZoneNameCancelListener(this));

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}	
}
