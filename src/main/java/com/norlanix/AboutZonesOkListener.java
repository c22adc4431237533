package com.norlanix;

import android.content.DialogInterface;

/**
 * Click listener for the OK button of the about zones dialog.
 */
class AboutZonesOkListener implements DialogInterface.OnClickListener
{
	// Parent listener holding the click
	final ShowAboutZonesListener owner;

	// Create a new instance
	AboutZonesOkListener(ShowAboutZonesListener owner)
	{
		this.owner = owner;
	}

	/**
	 * Nothing to do; the dialog closes after the positive button is pressed.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
	}
}
