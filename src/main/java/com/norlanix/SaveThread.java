/*
 * Background thread that exports the database to a CSV file at filePath. It then signals the
 * caller's handler with an empty message and dismisses the progress dialog. On success it
 * registers the file with the media scanner and posts the success message to the UI thread;
 * otherwise it posts the failure message.
 */
package com.norlanix;

import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.os.Handler;

class SaveThread extends Thread {
	
	final MainActivity activity;
	final String filePath;
	final Handler handler;
	final ProgressDialog progressDialog;
	final String message;
	
	SaveThread(final MainActivity activity, final String filePath, final Handler handler, final ProgressDialog progressDialog, final String message) {
		this.activity = activity;
		this.filePath = filePath;
		this.handler = handler;
		this.progressDialog = progressDialog;
		this.message = message;
	}

	@Override
	public void run() {
		// Stays false if opening or exporting throws, so an exception is reported as a failed
		// save.
		boolean result = false;
		try {
			WifiDatabase database = new WifiDatabase(activity.context);
			database.open();
			result = database.exportToCsv(filePath);
			database.close();
		} catch (Exception e) {
		}
		// Sent whatever the result, so the handler is signalled after a failure too.
		handler.sendEmptyMessage(0);
		progressDialog.dismiss();
		if (result) {
			MediaScannerConnection.scanFile(activity.context, new String[] { filePath }, null, null);
			activity.runOnUiThread(new SaveSuccessRunnable(this));
		} else {
			activity.runOnUiThread(new SaveFailureRunnable(this));
		}
	}
	
}
