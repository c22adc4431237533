package com.norlanix;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Copies each location fix into the polling service's fields for the next record.
 */
class LocationUpdater implements LocationListener {

	final StatePollerService.PollerThread pollerThread;

	LocationUpdater(final StatePollerService.PollerThread pollerThread) {
		this.pollerThread = pollerThread;
	}

	public void onLocationChanged(Location location) {
		StatePollerService service = pollerThread.getService();
		service.latitude = location.getLatitude();
		service.longitude = location.getLongitude();
		service.accuracy = location.getAccuracy();
		service.speed = location.getSpeed();
		service.changed = true;
	}

	// Older platforms declare these without a default, so they must be present.
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}

}
