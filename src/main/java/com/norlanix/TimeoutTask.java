package com.norlanix;

/**
 * The upload's timeout: ends the upload thread if it has not finished by itself.
 */
class TimeoutTask implements Runnable {

	final DataUploadService.UploadThread uploadThread;

	TimeoutTask(final DataUploadService.UploadThread uploadThread) {
		this.uploadThread = uploadThread;
	}

	public void run() {
		uploadThread.quit();
	}

}
