/*
 * Shows the saving thread's own message; SaveThread runs it on the UI thread after a successful
 * export.
 */
package com.norlanix;

class SaveSuccessRunnable implements Runnable {
	
	final SaveThread saveThread;
	
	SaveSuccessRunnable(final SaveThread saveThread) {
		this.saveThread = saveThread;
	}

	public void run() {
		saveThread.activity.showMessage(saveThread.message);
	}

}
