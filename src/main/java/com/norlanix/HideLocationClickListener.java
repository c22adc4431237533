package com.norlanix;

import android.view.View;

/**
 * Hides the location page and shows the zone page again.
 */
class HideLocationClickListener implements View.OnClickListener {

	final MainActivity t;
    HideLocationClickListener(MainActivity target) 
    {
        t = target;
    }
	@Override
	public void onClick(View v) 
	{
		t.zoneMenuAnchor = t.findViewById(R.id.locationpageid);
		if (t.zoneMenuAnchor != null)
		{
			t.zoneMenuAnchor.setVisibility(View.GONE);
		}
		t.adsController.showPage(0);
	}


}
