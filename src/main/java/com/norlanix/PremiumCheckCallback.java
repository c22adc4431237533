/*
 * Handles a billing inventory query by setting the shared MainActivity.premiumUnlocked flag: false
 * if the query failed, otherwise whether the inventory holds the "wifimaxpremium" purchase. In
 * both cases the activity then refreshes its ad and trial views.
 */
package com.norlanix;

import billing.util.BillingHelper;
import billing.util.BillingResult;
import billing.util.Inventory;

class PremiumCheckCallback implements BillingHelper.InventoryListener {

	final MainActivity activity;
	
	PremiumCheckCallback(final MainActivity activity) {
		this.activity = activity;
	}

	/** Called when premium status has been checked */
	@Override
	public void onInventoryQueried(final BillingResult result, final Inventory inv) {
		if (result.isFailure()) {
			MainActivity.premiumUnlocked = false;
		} else {
			MainActivity.premiumUnlocked = inv.hasPurchase("wifimaxpremium");
		}
		activity.updateAdAndTrialViews();
	}

}
