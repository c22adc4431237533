package com.norlanix;

import android.view.View;

/**
 * Next button click listener which will load the page for location page.
 */
class ZoneNextClickListener implements View.OnClickListener
{
	// Parent zone page which contains the next button
	final ZonePage zonePage;

	// Create a new instance
	ZoneNextClickListener(ZonePage zonePage)
	{
		this.zonePage = zonePage;
	}

	// Change the page
	@Override
	public void onClick(View v)
	{
		zonePage.page = zonePage.activity.findViewById(R.id.zonespageid);
		if (zonePage.page != null)
			zonePage.page.setVisibility(View.GONE);

		zonePage.activity.locationPage = zonePage.activity.findViewById(R.id.locationpageid);
		if (zonePage.activity.locationPage != null)
			zonePage.activity.locationPage.setVisibility(View.VISIBLE);

		zonePage.activity.bindLocationScreen();
	}	
}
