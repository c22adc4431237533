/*
 * Stand-in for the store's billing service: the items the user owns.
 */
package billing.util;

import java.util.Set;

public class Inventory {

	private final Set<String> purchases;

	Inventory(Set<String> purchases) {
		this.purchases = purchases;
	}

	public boolean hasPurchase(String sku) {
		return purchases.contains(sku);
	}
}
