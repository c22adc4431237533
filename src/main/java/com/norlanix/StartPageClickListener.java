package com.norlanix;

import android.view.View;

/**
 * Returns to the start page by showing it and hiding the wifi selection page, then redraws the
 * graph.
 */
class StartPageClickListener implements View.OnClickListener{
    final MainActivity t;
    StartPageClickListener(MainActivity target) {
        t = target;
    }
	@Override
	public void onClick(View arg0) 
	{
		
		t.menuZoneView = t.findViewById(R.id.startpageid);
		if (t.menuZoneView != null)
		{
			t.menuZoneView.setVisibility(View.VISIBLE);
		}
		t.menuLocView = t.findViewById(R.id.selectwifipageid);
		if (t.menuLocView != null)
		{
			t.menuLocView.setVisibility(View.GONE);
		}

		t.refreshWifiGraph();

	}

};
