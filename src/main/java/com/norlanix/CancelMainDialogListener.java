/*
 * Dialog button listener that cancels its dialog on any click, keeping a reference to the main
 * activity it was built with.
 */
package com.norlanix;

import android.content.DialogInterface;

class CancelMainDialogListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	
	CancelMainDialogListener(final MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
	
}
