package com.norlanix;

import android.util.Log;

import billing.util.BillingHelper;
import billing.util.BillingResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for in-app billing connection state.
 */
class BillingSetupListener implements BillingHelper.SetupFinishedListener
{
	// Parent activity which created the listener
	final MainActivity activity;

	// Create a new instance
	BillingSetupListener(MainActivity activity)
	{
		this.activity = activity;
	}

	// Upon reply, try reading purchased item
	@Override
	public void onSetupFinished(BillingResult result)
	{
		// On failure the result is only logged and no inventory query is made.
		if (!result.isSuccess())
		{
			// Oh noes, there was a problem.
			Log.d("[NorlaNix]", "Problem setting up In-app Billing: " + result);
		}
		else
		{
			List<String> purchases = new ArrayList<String>();
			// This is the only item queried; results arrive at the activity's billingListener.
			purchases.add("wifimaxpremium");
			activity.billingHelper.queryInventory(true, purchases, activity.billingListener);
		}
	}
}
