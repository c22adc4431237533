/*
 * Checks that the purchase state BillingHelper reports at launch picks the layout. Unpaid, the ad
 * banner shows and there are no zone priorities. Premium hides the banner, and each zone row's
 * priority spinner writes through to the database and to MainActivity.zoneWeights.
 */
package com.norlanix;

import static com.norlanix.StartApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import billing.util.BillingHelper;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

	/**
	 * BillingHelper keeps purchases in a static set that outlives a test, so each test's purchase
	 * is forgotten before the next launch.
	 */
	@After
	public void forgetPurchase() {
		BillingHelper.setPurchased("wifimaxpremium", false);
	}

	static Spinner firstPrioritySpinner(MainActivity activity) {
		// Runs pending main-thread work first, so the zone list has laid out its rows; before
		// that, getChildAt(0) can return null.
		idle();
		return ((ListView) activity.findViewById(R.id.listZone)).getChildAt(0).findViewById(R.id.spinnerPriority);
	}

	@Test
	public void unpaidLaunchShowsTheBannerAndHidesPriorities() throws Exception {
		MainActivity activity = launch();
		assertFalse(MainActivity.premiumUnlocked);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adBanner).getVisibility());
		chooseNetwork(activity, "HomeNet");
		assertEquals(View.GONE, activity.findViewById(R.id.textHeaderPriority).getVisibility());
		assertEquals(View.GONE, firstPrioritySpinner(activity).getVisibility());
	}

	@Test
	public void purchaseRemovesTheBannerAndStoresZonePriorities() throws Exception {
		// The purchase must be recorded before launch, since premiumUnlocked is expected to be
		// true right after it.
		BillingHelper.setPurchased("wifimaxpremium", true);
		MainActivity activity = launch();
		assertTrue(MainActivity.premiumUnlocked);
		assertEquals(View.GONE, activity.findViewById(R.id.adBanner).getVisibility());
		chooseNetwork(activity, "HomeNet");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.textHeaderPriority).getVisibility());

		Spinner priority = firstPrioritySpinner(activity);
		assertEquals(View.VISIBLE, priority.getVisibility());
		priority.setSelection(2);
		idle();
		WifiDatabase database = new WifiDatabase(activity);
		database.open();
		Map<String, Integer> stored = database.getZonePriorities();
		database.close();
		// Position 2 of the spinner is stored as priority 3.
		assertEquals(Integer.valueOf(3), stored.get("Living room"));
		assertEquals(Integer.valueOf(3), MainActivity.zoneWeights.get("Living room"));
	}
}
