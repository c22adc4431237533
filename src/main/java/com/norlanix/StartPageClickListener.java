/*
 * On click, shows the start page, hides the wifi selection page and redraws the wifi graph. Both
 * views are looked up by id on each click and stored back into the activity's fields.
 */
package com.norlanix;

import android.view.View;

class StartPageClickListener implements View.OnClickListener{
    final MainActivity activity;
    StartPageClickListener(MainActivity target) {
        activity = target;
    }
	@Override
	public void onClick(View v) 
	{
		
		activity.startPage = activity.findViewById(R.id.startpageid);
		if (activity.startPage != null)
		{
			activity.startPage.setVisibility(View.VISIBLE);
		}
		activity.selectWifiPage = activity.findViewById(R.id.selectwifipageid);
		if (activity.selectWifiPage != null)
		{
			activity.selectWifiPage.setVisibility(View.GONE);
		}

		activity.refreshWifiGraph();

	}

};
