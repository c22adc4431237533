package com.norlanix;

/**
 * The poller's long timeout: ends the thread, which saves the record and releases the wake lock.
 */
class QuitTask implements Runnable {

	final StatePollerService.PollerThread pollerThread;

	QuitTask(final StatePollerService.PollerThread pollerThread) {
		this.pollerThread = pollerThread;
	}

	public void run() {
		pollerThread.quit();
	}

}
