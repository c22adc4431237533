/*
 * Click handler that shows a cancellable dialog with an OK button and the locations help text,
 * which the activity reads from a raw resource.
 */
package com.norlanix;

import android.app.AlertDialog;
import android.view.View;

class ShowLocationsHelpListener implements View.OnClickListener {

	final MainActivity activity;
	
	ShowLocationsHelpListener(final MainActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(activity.readRawResource(R.raw.about_locations_description));
		builder.setCancelable(true);
		builder.setPositiveButton("OK", new DismissLocationsHelpListener(this));
		AlertDialog alert = builder.create();
		// If show throws, the stack trace is printed and the click has no further effect.
		try {
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
