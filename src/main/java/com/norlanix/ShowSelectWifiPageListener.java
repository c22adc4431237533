package com.norlanix;

import android.view.View;

class ShowSelectWifiPageListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	ShowSelectWifiPageListener(final MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Hides the start page and shows the Wi-Fi selection page, storing both views on the activity
	 * before binding the screen.
	 */
	public void onClick(View v) {
        activity.menuZoneView = activity.findViewById(R.id.startpageid);
		if (activity.menuZoneView != null) activity.menuZoneView.setVisibility(View.GONE);
		if (activity.menuZoneView != null) activity.menuZoneView.clearAnimation();
		activity.menuLocView = activity.findViewById(R.id.selectwifipageid);
		if (activity.menuLocView != null) activity.menuLocView.setVisibility(View.VISIBLE);
		
		activity.bindWifiScreen();
	}
	
}
