package com.norlanix;

import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Stores the tapped network as the selected WiFi, highlights it and enables Next.
 */
class SelectWifiItemClickListener implements AdapterView.OnItemClickListener
{
	final MainActivity activity;

	SelectWifiItemClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		ScanResult result = (ScanResult) parent.getItemAtPosition(position);
		MainActivity.selectedScanResult = result;
		MainActivity.selectedWifi = result.SSID;

		((WifiListAdapter) parent.getAdapter()).setSelectedIndex(position);
		// Needed so rows redraw with the new highlight colours.
		((ListView) parent).invalidateViews();
		activity.findViewById(R.id.buttonNextWifi).setEnabled(true);
	}
}
