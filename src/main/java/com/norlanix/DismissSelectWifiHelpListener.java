/*
 * OK-button listener for the Wi-Fi selection help dialog; onClick is empty, so pressing it only
 * closes the dialog.
 */
package com.norlanix;

import android.content.DialogInterface;

class DismissSelectWifiHelpListener implements DialogInterface.OnClickListener {
	
	final ShowSelectWifiHelpListener helpListener;
	
	DismissSelectWifiHelpListener(final ShowSelectWifiHelpListener helpListener) {
		this.helpListener = helpListener;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
	
}
