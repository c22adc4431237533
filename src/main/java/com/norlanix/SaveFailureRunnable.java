/*
 * Shows a fixed failure message through the saving thread's activity; SaveThread runs it on the UI
 * thread.
 */
package com.norlanix;

class SaveFailureRunnable implements Runnable {

	final SaveThread saveThread;
	
	SaveFailureRunnable(final SaveThread saveThread) {
		this.saveThread = saveThread;
	}
	
	public void run() {
		saveThread.activity.showMessage("Data could not be saved");
	}
	
}
