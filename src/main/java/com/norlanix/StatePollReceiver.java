package com.norlanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the phone state polling service when a broadcast is received.
 */
public class StatePollReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Passes the received intent itself. startPolling retargets it at the service.
        StatePollerService.startPolling(context, intent);
    }
}
