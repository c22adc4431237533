/*
 * Handler bound to the main activity; handleMessage has an empty body, so messages sent to it have
 * no effect.
 */
package com.norlanix;

import android.os.Handler;
import android.os.Message;

class ActivityHandler extends Handler {
	
	final MainActivity activity;
	
	ActivityHandler(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

	}

}
