package com.norlanix;

import android.content.DialogInterface;

/**
 * Dialog listener which does nothing on click.
 */
class NoOpDialogListener implements DialogInterface.OnClickListener
{
	// Parent activity
	final MainActivity activity;

	// Create a new instance of the listener
	NoOpDialogListener(MainActivity activity)
	{
		// The click leaves the dialog to close itself.
		this.activity = activity;
	}

	// Do nothing
	@Override
	public void onClick(DialogInterface dialog, int id) {

	}
}
