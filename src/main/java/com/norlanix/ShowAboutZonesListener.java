package com.norlanix;

import android.app.AlertDialog;
import android.view.View;

/**
 * Click listener used to show the about zones dialog.
 */
 class ShowAboutZonesListener implements View.OnClickListener
{
	// Parent zone page which contains the about button
	final ZonePage zonePage;

	// Create a new instance
	ShowAboutZonesListener(ZonePage zonePage)
	{
		this.zonePage = zonePage;
	}

	// Show dialog containing the zones description
	@Override
	public void onClick(View v)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(zonePage.activity);
		// The message text comes from a raw resource.
		builder.setMessage(zonePage.activity.readRawResource(R.raw.about_zones_description));	
		// Unlike the name dialogs, this one may be dismissed with back.
		builder.setCancelable(true);
		builder.setPositiveButton("OK", new AboutZonesOkListener(this));
		AlertDialog alert = builder.create();
		try
		{
			// A failure to show is printed and not rethrown.
			alert.show();
		}
		catch(Exception e) 
		{
			e.printStackTrace();
		}
	}	
}
