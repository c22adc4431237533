package com.norlanix;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

/**
 * Click listener which shows a dialog to request the location name.
 */
class ShowLocationNameDialogListener implements View.OnClickListener
{
	// Parent activity
	final MainActivity activity;

	// Create a new instance
	ShowLocationNameDialogListener(MainActivity activity)
	{
		this.activity = activity;
	}

	// When clicked launch dialog
	@Override
	public void onClick(View v)
	{
		// Without a selected network the click is ignored and no dialog opens.
		if (MainActivity.selectedWifi != null)
		{
			LayoutInflater li = LayoutInflater.from(activity.context);
			View promptsView = li.inflate(R.layout.dialoglocationname, null);

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					activity.context);

			alertDialogBuilder.setView(promptsView);

			// The field goes to the OK listener, which reads it only when OK is pressed; the
			// dialog cannot be cancelled by other means, so it closes only through OK or Cancel.
			final EditText userInput = (EditText) promptsView
					.findViewById(R.id.editTextDialogUserInput);

			// set dialog buttons
			alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK", new LocationNameOkListener(this, userInput))
				.setNegativeButton("Cancel",new LocationNameCancelListener(this));

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();
		}
	}	
}
