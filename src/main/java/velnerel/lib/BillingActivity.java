/*
 * Runs one in-app purchase at a time through the billing helper. runBillService stores the
 * caller's proxy in a static slot, tags it with a random payload and queries the inventory. If the
 * product is already owned, that purchase is consumed; otherwise the purchase flow is launched,
 * and a returned purchase is consumed only when both its SKU and payload match. A successful
 * consume marks the proxy successful and closes it. Failures set resMsg, show dialog 1 and close
 * the proxy through releaseBillconn.
 */
package velnerel.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import google.billing.util.IabHelper;
import google.billing.util.IabResult;
import google.billing.util.Inventory;
import google.billing.util.Purchase;

import java.util.UUID;

public class BillingActivity extends Activity {
	/**
	 * Key passed to IabHelper in onCreate; the helper is built from this value on every creation.
	 */
	protected static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	public static String AID = "";
	public static String CID = "";
	public static String PID = "";

	/**
	 * Proxy of the purchase in progress, shared by all instances because it is static, so a new
	 * runBillService call replaces any earlier one.
	 */
	public static StoreProxy tmpProxy = null;
	private String base64EncodedPublicKey;

	/**
	 * Text for dialog 1, assigned before showDialog(1) is called.
	 */
	static String resMsg;
	public static boolean bInitChecked = false;
	
	protected boolean runArmService() {
		return true;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		base64EncodedPublicKey = BASE64_PUBLIC_KEY;
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {

				if (!result.isSuccess()) {

					resMsg = "Problem setting up in-app billing: " + result;
					showDialog(1);
				}

			}
		});
		

	}

	protected void onDestroy() {
		super.onDestroy();
		if (mHelper != null) { 
			mHelper.flagEndAsync();
			mHelper.dispose();
		}
		mHelper = null;
	}
	
	/**
	 * Needs the setup started in onCreate, because it calls mHelper directly; it always returns
	 * true, and the outcome arrives later through the proxy.
	 */
	protected boolean runBillService(Object proxy) {
		tmpProxy = (StoreProxy) proxy;
		tmpProxy.bSuccess = false;
		// A fresh UUID becomes the developer payload that the purchase listener compares against
		// the returned purchase.
		tmpProxy.strItemName = UUID.randomUUID().toString();
		resMsg = "결제 과정에서 오류가 발생했습니다.\r\n잠시 후 다시 시도 해주십시오.";
		queryCount = 0;
		mHelper.queryInventoryAsync(mGotInventoryListener);
		return true;
	}
	/**
	 * Closes the proxy with its current bSuccess flag, false on every failure path, and clears the
	 * slot.
	 */
	private void releaseBillconn() {
		if (tmpProxy != null) {
			tmpProxy.onClose(tmpProxy.bSuccess);
			tmpProxy = null;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The helper gets the result first, which completes the flow launched with request code
		// 10001.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);			
		}		
	}
	int queryCount = 0;
	IabHelper mHelper;
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {

			if (result.isFailure()) {
				// handle error
				if (mHelper.mDebugLog) {
					// Without debug logging, the generic message set in runBillService is shown.
					resMsg = "Error purchasing: " + result;
				}
				showDialog(1);
				releaseBillconn();
				return;
			} else {
				queryCount++;
				// Consuming an owned item counts as success for this request, so no new purchase
				// flow is started.
				if (inventory.hasPurchase(tmpProxy.strPID)) {
					// 구매가 잡힌것, 구매 혹은 결재쪽에 문제가 있음 당장 소모처리
					mHelper.consumeAsync(inventory.getPurchase(tmpProxy.strPID),
							mConsumeFinishedListener);
					return;
				}
				mHelper.launchPurchaseFlow(BillingActivity.this, tmpProxy.strPID, 10001,
						mPurchaseFinishedListener, tmpProxy.strItemName);
			}
		}
	};

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			if (result.isSuccess()) {
				// provision the in-app purchase to the user
				if (tmpProxy != null)
				{
					// The proxy is told the item arrived before it is closed with true.
					tmpProxy.bSuccess = true;
					tmpProxy.onItemPurchaseComplete();
					tmpProxy.onClose(true);
				}
			} else {
				// handle error
				if (mHelper.mDebugLog) {
					resMsg = "Error purchasing: " + result;
				}
				showDialog(1);
				releaseBillconn();
			}
		}
	};

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			if (result.isFailure()) {
				// -1005: purchase cancelled by the user
				if (result.getResponse() == -1005)
				{
					// Cancellation gets its own message whether or not debug logging is on.
					resMsg = "결제가 취소되었습니다 .";
					showDialog(1);
					releaseBillconn();
				}
				else
				{
					if (mHelper.mDebugLog)
					{
						resMsg = "Error purchasing: " + result;
					}
					showDialog(1);
					releaseBillconn();
				}
				return;
			} else if (tmpProxy != null) {
				// A purchase whose SKU or payload differs is closed without being consumed,
				// leaving bSuccess false.
				if (purchase.getSku().equals(tmpProxy.strPID) == false ||
					purchase.getDeveloperPayload().equals(tmpProxy.strItemName) == false) {
					
					releaseBillconn();
					return;
				} else {
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
					return;
				}
			}
		}
	};
}
