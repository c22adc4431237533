package com.norlanix;

import android.content.DialogInterface;

/**
 * Click listener which will cancel the dialog box if users presses cancel.
 */
class LocationNameCancelListener implements DialogInterface.OnClickListener
{
	// Parent listener holding the cancel button
	final ShowLocationNameDialogListener owner;

	// Create a new instance
	LocationNameCancelListener(ShowLocationNameDialogListener owner)
	{
		this.owner = owner;
	}

	// Close dialog
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		// The typed name is discarded and nothing is stored.
		dialog.cancel();
	}
}
