/*
 * Stand-in for the in-app billing library: the served versions lack purchase(String), and a
 * billing service is not rebuilt. It answers unpaid: nothing is owned and purchase ends in
 * onBillingError, unless a test's own call to grantForTest has granted that product first; then
 * purchase makes it owned, as a store would, and calls onProductPurchased.
 */
package com.anjlab.android.iab.v3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	private static final Set<String> granted = new HashSet<String>();
	private final SharedPreferences owned;
	private IBillingHandler handler;

	public interface IBillingHandler {
		void onProductPurchased(String productId, TransactionDetails details);

		void onPurchaseHistoryRestored();

		void onBillingError(int errorCode, Throwable error);

		void onBillingInitialized();
	}

	public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
		this.handler = handler;
		owned = context.getSharedPreferences("billing_standin", Context.MODE_PRIVATE);
		// A store answers later, so the set-up is reported from the main looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (BillingProcessor.this.handler != null)
					BillingProcessor.this.handler.onBillingInitialized();
			}
		});
	}

	/** For tests only: lets the next purchase of productId succeed. */
	public static void grantForTest(String productId) {
		granted.add(productId);
	}

	public boolean isPurchased(String productId) {
		return owned.getBoolean(productId, false);
	}

	public boolean purchase(String productId) {
		if (!granted.remove(productId)) {
			handler.onBillingError(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, null);
			return false;
		}
		owned.edit().putBoolean(productId, true).commit();
		handler.onProductPurchased(productId, new TransactionDetails());
		return true;
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void release() {
		handler = null;
	}
}
