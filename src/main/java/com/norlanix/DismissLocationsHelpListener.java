/*
 * OK-button listener for the locations help dialog; its onClick is empty, so the dialog simply
 * closes as alert buttons do.
 */
package com.norlanix;

import android.content.DialogInterface;

class DismissLocationsHelpListener implements DialogInterface.OnClickListener {
	
	final ShowLocationsHelpListener helpListener;
	
	DismissLocationsHelpListener(final ShowLocationsHelpListener helpListener) {
		this.helpListener = helpListener;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
	
}
