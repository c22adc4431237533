package com.norlanix;

import android.view.View;

/**
 * Cancel button click listener which returns to start page.
 */
class ZoneCancelClickListener implements View.OnClickListener
{
	// Parent page holding the button
	final ZonePage zonePage;

	// Create a new instance
	ZoneCancelClickListener(ZonePage zonePage)
	{
		this.zonePage = zonePage;
	}

	// Return to start page
	@Override
	public void onClick(View v)
	{
		// The zone page is hidden and the start page shown; either view may be absent and is then
		// skipped.
		zonePage.page = zonePage.activity.findViewById(R.id.zonespageid);
		if (zonePage.page != null)
			zonePage.page.setVisibility(View.GONE);

		zonePage.activity.startPage = zonePage.activity.findViewById(R.id.startpageid);
		if (zonePage.activity.startPage != null)
			zonePage.activity.startPage.setVisibility(View.VISIBLE);

		// The graph is refreshed after the start page appears.
		zonePage.activity.refreshWifiGraph();
	}	
}
