package com.norlanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Handles scan results from WIFI manager.
 */
class ScanResultReceiver extends BroadcastReceiver
{
	// Parent activity which will use the values
	final MainActivity activity;

	// Create a new instance
	ScanResultReceiver(MainActivity activity)
	{
		this.activity = activity;
	}

	// On received updates values and updates UI if needed
	@Override
	public void onReceive(Context c, Intent intent)
	{
		// Broadcasts with any other action are ignored.
		if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
		{
			List<ScanResult> list = activity.wifiManager.getScanResults();
			MainActivity.scanResults = list;
			if (MainActivity.selectedWifi != null)
			{
				// Reset first so a network missing from this scan leaves no stale result; the
				// first exact SSID match wins.
				MainActivity.selectedScanResult = null;

				for (int i=0; i < MainActivity.scanResults.size(); ++i)
				{
					ScanResult result = MainActivity.scanResults.get(i);
					if (result != null)
					{
						// The SSID is compared case-sensitively against the stored name.
						if (result.SSID.equals(MainActivity.selectedWifi))
						{
							MainActivity.selectedScanResult = result;
							break;
						}
					}
				}
			}

			// The reading is saved and every screen rebound on each scan, even when no network is
			// selected.
			activity.saveCurrentReading();

			activity.refreshWifiGraph();
			activity.bindWifiScreen();
			activity.bindMeasurementsScreen();
		}
	}
}
