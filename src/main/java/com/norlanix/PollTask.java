package com.norlanix;

/**
 * The poller's short timeout: starts listening to the phone state, whose callbacks can complete
 * the record and end the poll before the long timeout.
 */
class PollTask implements Runnable {

	final StatePollerService.PollerThread pollerThread;

	PollTask(final StatePollerService.PollerThread pollerThread) {
		this.pollerThread = pollerThread;
	}

	public void run() {
		pollerThread.startListening();
	}

}
