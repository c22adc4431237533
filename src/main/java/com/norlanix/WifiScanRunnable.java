package com.norlanix;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

/**
 * Checks periodically if scanning is active and starts wifi scan.
 */
class WifiScanRunnable implements Runnable
{
	// Current parent activity
	final MainActivity activity;

	// Handler which allows to execute later
	final Handler handler;

	// Create a new instance
	WifiScanRunnable(MainActivity activity, Handler handler)
	{
		this.activity = activity;
		this.handler = handler;
	}

	// Start a scan while measurements are active, then run again after one second
	@Override
	public void run()
	{
		// Scans start only while the status preference is "ACTIVE".
		if (WifiUtils.getPref("status", "IDLE").equals("ACTIVE"))
		{
			WifiManager wm = (WifiManager)activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			wm.startScan();

			Log.i("[NorlaNix]", "handler startScan");
		}

		// Reposts itself every 1000 ms whatever the status, so the loop runs until removed from
		// the handler.
		handler.postDelayed(this, 1000);
	}
}
