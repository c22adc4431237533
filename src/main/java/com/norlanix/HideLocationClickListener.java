package com.norlanix;

import android.view.View;

/**
 * Hides the location page and shows the zone page again.
 */
class HideLocationClickListener implements View.OnClickListener {

	final MainActivity activity;
    HideLocationClickListener(MainActivity target) 
    {
        activity = target;
    }
	@Override
	public void onClick(View v) 
	{
		activity.locationPage = activity.findViewById(R.id.locationpageid);
		if (activity.locationPage != null)
		{
			activity.locationPage.setVisibility(View.GONE);
		}
		activity.zonePage.showPage(0);
	}


}
