package com.norlanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver class that triggers the data upload.
 * Each received intent is handed to DataUploadService, which uploads
 * device and network data to a remote server.
 */
public class DataUploadReceiver extends BroadcastReceiver {

	/**
	 * Implements the onReceive() method for this BroadcastReceiver
	 * Whenever an upload job is triggered, it will receive an intent,
	 * which will start an asynchronous upload task.
	 * @param context The caller's Context
	 * @param intent The Intent containing the upload request
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Takes a count on the shared wake lock before starting the service, so the device stays
		// awake until the upload thread releases it.
		DataUploadService.startUpload(context, intent);
	}
	
}
