/*
 * Dialog button listener that cancels the dialog it is attached to, whichever button was clicked;
 * it also holds the main activity.
 */
package com.norlanix;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	
	CancelDialogListener(final MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(final DialogInterface dialog, final int click) {
		dialog.cancel();
	}
	
}
