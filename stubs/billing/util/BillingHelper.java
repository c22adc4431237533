/*
 * Stand-in for the store's in-app billing service, which is not rebuilt here. Setup always
 * succeeds and the inventory answers unpaid: only a test's own call to setPurchased records a
 * purchase.
 */
package billing.util;

import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingHelper {

	public interface SetupFinishedListener {
		void onSetupFinished(BillingResult result);
	}

	public interface InventoryListener {
		void onInventoryQueried(BillingResult result, Inventory inventory);
	}

	private static final Set<String> purchases = new HashSet<String>();

	public BillingHelper(Context context) {
	}

	/** For tests only: records or forgets a purchase of the given item. */
	public static synchronized void setPurchased(String sku, boolean purchased) {
		if (purchased) {
			purchases.add(sku);
		} else {
			purchases.remove(sku);
		}
	}

	public void startSetup(SetupFinishedListener listener) {
		listener.onSetupFinished(new BillingResult(true));
	}

	public void queryInventory(boolean details, List<String> skus, InventoryListener listener) {
		Set<String> owned = new HashSet<String>();
		synchronized (BillingHelper.class) {
			for (String sku : skus) {
				if (purchases.contains(sku)) {
					owned.add(sku);
				}
			}
		}
		listener.onInventoryQueried(new BillingResult(true), new Inventory(owned));
	}
}
