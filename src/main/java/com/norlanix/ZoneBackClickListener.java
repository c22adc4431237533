package com.norlanix;

import android.view.View;

/**
 * Click listener which will use the back button to change the page to "select wifi" page.
 */
class ZoneBackClickListener implements View.OnClickListener
{
	// Parent page holding the back button
	final ZonePage zonePage;

	// Create a new instance
	ZoneBackClickListener(ZonePage zonePage)
	{
		this.zonePage = zonePage;
	}

	// Change the page to wifi name page
	@Override
	public void onClick(View v)
	{
		// The zone page is hidden and the select wifi page shown; either view may be absent and is
		// then skipped.
		zonePage.page = zonePage.activity.findViewById(R.id.zonespageid);
		if (zonePage.page != null)
			zonePage.page.setVisibility(View.GONE);

		zonePage.activity.selectWifiPage = zonePage.activity.findViewById(R.id.selectwifipageid);
		if (zonePage.activity.selectWifiPage != null)
			zonePage.activity.selectWifiPage.setVisibility(View.VISIBLE);

		// Binding runs after the page is visible.
		zonePage.activity.bindWifiScreen();
	}	
}
