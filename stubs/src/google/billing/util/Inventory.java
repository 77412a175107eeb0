package google.billing.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the items the store says this user owns.
 */
public class Inventory {
	Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
