/*
 * On click, hides the wifi selection page, fetched again by id into the activity field each time,
 * and returns the zone page to page 0.
 */
package com.norlanix;

import android.view.View;

/**
 * Hides the wifi selection page and shows the zone page.
 */
class HideSelectWifiClickListener  implements View.OnClickListener
{
	final MainActivity activity;
    HideSelectWifiClickListener(MainActivity target) {
        activity = target;
    }	
	@Override
	public void onClick(View v) 
	{
		activity.selectWifiPage = activity.findViewById(R.id.selectwifipageid);
		if (activity.selectWifiPage != null)
		{
			activity.selectWifiPage.setVisibility(View.GONE);
		}
		activity.zonePage.showPage(0);
		
	}
}
