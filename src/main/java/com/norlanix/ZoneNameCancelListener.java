package com.norlanix;

import android.content.DialogInterface;

/**
 * Click listener which cancels the create zone name dialog.
 */
class ZoneNameCancelListener implements DialogInterface.OnClickListener
{
	// Parent dialog listener holding the cancel button
	final ShowZoneNameDialogListener owner;

	// Create a new instance
	ZoneNameCancelListener(ShowZoneNameDialogListener owner)
	{
		this.owner = owner;
	}

	// Close the dialog when user presses cancel button
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		// Closes the dialog; the typed name is discarded and nothing is stored.
		dialog.cancel();
	}
}
