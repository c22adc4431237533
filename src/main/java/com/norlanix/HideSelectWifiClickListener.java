package com.norlanix;

import android.view.View;

/**
 * Hides the wifi selection page and shows the zone page.
 */
class HideSelectWifiClickListener  implements View.OnClickListener
{
	final MainActivity t;
    HideSelectWifiClickListener(MainActivity target) {
        t = target;
    }	
	@Override
	public void onClick(View arg0) 
	{
		t.menuLocView = t.findViewById(R.id.selectwifipageid);
		if (t.menuLocView != null)
		{
			t.menuLocView.setVisibility(View.GONE);
		}
		t.adsController.showPage(0);
		
	}
}
