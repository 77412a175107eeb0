package google.billing.util;

/**
 * Stand-in for a bought item: its product id and the payload the buyer sent with it.
 */
public class Purchase {
	String strSku;
	String strPayload;

	public Purchase(String sku, String payload) {
		strSku = sku;
		strPayload = payload;
	}

	public String getSku() {
		return strSku;
	}

	public String getDeveloperPayload() {
		return strPayload;
	}
}
