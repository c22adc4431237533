/*
 * Switches from the start page to the Wi-Fi selection page. It looks up both views by id and
 * stores them on the activity. It hides the start page and stops its animation, shows the
 * selection page, then binds the Wi-Fi screen.
 */
package com.norlanix;

import android.view.View;

class ShowSelectWifiPageListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	ShowSelectWifiPageListener(final MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
        activity.startPage = activity.findViewById(R.id.startpageid);
		// Either view may be missing from the current layout; a null view is skipped, but
		// bindWifiScreen still runs.
		if (activity.startPage != null) activity.startPage.setVisibility(View.GONE);
		if (activity.startPage != null) activity.startPage.clearAnimation();
		activity.selectWifiPage = activity.findViewById(R.id.selectwifipageid);
		if (activity.selectWifiPage != null) activity.selectWifiPage.setVisibility(View.VISIBLE);
		
		activity.bindWifiScreen();
	}
	
}
