/*
 * Runs one-time in-app billing against the Play Store billing service, version 3. startSetup binds
 * the service and keeps it only when it reports in-app billing as supported; the inventory,
 * purchase and consume calls all need that service. queryInventoryAsync pages through the owned
 * purchases and can then fetch product details. Both it and consumeAsync make the remote calls on
 * the caller's thread and post only the listener to the main thread. launchPurchaseFlow records a
 * request code and a listener that handleActivityResult later matches, verifies and clears;
 * dispose unbinds and drops all state.
 */
package com.lantato.inapppurchase.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Google Play in-app billing (API v3) for one-time products: binds the Play Store's billing
 * service, queries products and owned purchases, runs the purchase flow and consumes purchases.
 * A purchase is accepted only when its signature verifies with the app's public key.
 */
public class IabHelper {
	/**
	 * The service returns 0 and 3; the negative codes below are the helper's own, so they never
	 * overlap a service code.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	public static final int IABHELPER_NOT_SET_UP = -1008;
	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";
	static final String TAG = "IabHelper";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Context mContext;
	private final String mSignatureBase64;
	/**
	 * Bound to the main looper, so query and consume listeners always run on the main thread.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;
	/**
	 * Set only when setup reports support, and cleared on disconnect and on dispose; null means
	 * billing is not set up.
	 */
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	/**
	 * mRequestCode and mPurchaseListener describe the one purchase in flight; a non-null listener
	 * marks a flow as waiting for its result.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		// Keeps the application context, so neither the binding nor the helper holds on to an
		// activity.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/** Binds the billing service; the listener hears whether in-app billing can be used. */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				IInAppBillingService service = IInAppBillingService.Stub.asInterface(binder);
				// If the binder yields no service interface, setup reports billing as unavailable.
				int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
				try {
					if (service != null)
						response = service.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				// Any other response leaves mService null, so later purchase calls report not set
				// up.
				if (response == BILLING_RESPONSE_RESULT_OK)
					mService = service;
				listener.onIabSetupFinished(result(response, "Billing setup"));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// After a disconnect, launchPurchaseFlow answers with the not-set-up code until
				// setup runs again.
				mService = null;
			}
		};
		// The package is set explicitly because bindService rejects implicit service intents on
		// newer Android releases.
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// When binding fails, no connection callback will come, so the listener is told here,
		// synchronously.
		if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = null;
			listener.onIabSetupFinished(result(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable"));
		}
	}

	/** Collects the owned, verified purchases and, if asked, the store details of the skus. */
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		final Inventory inventory = new Inventory();
		int response;
		try {
			// Product details are fetched only when the owned-purchase query succeeded and the
			// caller asked for them.
			response = queryPurchases(inventory);
			if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails)
				response = querySkuDetails(inventory, moreSkus);
		} catch (RemoteException e) {
			response = IABHELPER_REMOTE_EXCEPTION;
		} catch (JSONException e) {
			response = IABHELPER_BAD_RESPONSE;
		}
		final IabResult result = result(response, "Inventory query");
		mMainHandler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(result, inventory);
			}
		});
	}

	/**
	 * The service returns owned purchases in pages. Each page may carry a continuation token, and
	 * the loop asks again until the token is null or empty. For example, a page with token "t"
	 * followed by a page without one makes two calls. The data and signature lists are parallel by
	 * index, and unverified entries never reach the inventory.
	 */
	private int queryPurchases(Inventory inventory) throws RemoteException, JSONException {
		String continuationToken = null;
		do {
			Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
			int response = getResponseCode(owned);
			if (response != BILLING_RESPONSE_RESULT_OK)
				return response;
			ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			for (int i = 0; i < data.size(); i++) {
				if (verifyPurchase(data.get(i), signatures.get(i)))
					inventory.addPurchase(new Purchase(data.get(i)));
				else
					Log.w(TAG, "Owned purchase left out: its signature does not verify");
			}
			continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
		} while (!TextUtils.isEmpty(continuationToken));
		return BILLING_RESPONSE_RESULT_OK;
	}

	private int querySkuDetails(Inventory inventory, List<String> skus) throws RemoteException, JSONException {
		Bundle query = new Bundle();
		// Copied into an ArrayList because the Bundle stores string lists only in that type. Skus
		// the store does not know are simply absent from DETAILS_LIST.
		query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
		Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
		int response = getResponseCode(details);
		if (response != BILLING_RESPONSE_RESULT_OK)
			return response;
		for (String json : details.getStringArrayList("DETAILS_LIST"))
			inventory.addSkuDetails(new SkuDetails(json));
		return BILLING_RESPONSE_RESULT_OK;
	}

	/** Starts the store's purchase screen; its answer comes back through handleActivityResult. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) {
		// Starts at the not-set-up code, so a null service is reported as -1008 without a remote
		// call.
		int response = IABHELPER_NOT_SET_UP;
		try {
			if (mService != null) {
				Bundle buy = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
				response = getResponseCode(buy);
				if (response == BILLING_RESPONSE_RESULT_OK) {
					PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
					// Stored before the store's screen opens, so the result can be matched. If
					// launching throws, the failure path below clears the listener again.
					mRequestCode = requestCode;
					mPurchaseListener = listener;
					act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
					return;
				}
			}
		} catch (RemoteException e) {
			response = IABHELPER_REMOTE_EXCEPTION;
		} catch (IntentSender.SendIntentException e) {
			response = IABHELPER_SEND_INTENT_FAILED;
		}
		// Each failure path ends here: no flow stays pending, and the listener gets a null
		// purchase.
		mPurchaseListener = null;
		listener.onIabPurchaseFinished(result(response, "Unable to buy " + sku), null);
	}

	/** Returns whether the result belongs to the purchase flow; if so, its listener hears the outcome. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning false lets the caller pass the result on. The caller must give non-null data,
		// since getExtras is read below.
		if (requestCode != mRequestCode || mPurchaseListener == null)
			return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before the listener runs, so a repeated result with the same code is not handled
		// twice.
		mPurchaseListener = null;
		Purchase purchase = null;
		int response = getResponseCode(data.getExtras());
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			// The response is set to verification failure first and becomes OK only when the
			// signature verifies and the data parses.
			response = IABHELPER_VERIFICATION_FAILED;
			try {
				if (verifyPurchase(purchaseData, signature)) {
					purchase = new Purchase(purchaseData);
					response = BILLING_RESPONSE_RESULT_OK;
				}
			} catch (JSONException e) {
				response = IABHELPER_BAD_RESPONSE;
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			response = IABHELPER_USER_CANCELLED;
		} else if (resultCode != Activity.RESULT_OK) {
			response = IABHELPER_UNKNOWN_PURCHASE_RESPONSE;
		}
		listener.onIabPurchaseFinished(result(response, "Purchase"), purchase);
		return true;
	}

	/** Consumes the purchase at the store so that the product can be bought again. */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		int response;
		try {
			// The purchase token identifies what to consume; the result goes to the listener on
			// the main thread.
			response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
		} catch (RemoteException e) {
			response = IABHELPER_REMOTE_EXCEPTION;
		}
		final IabResult result = result(response, "Consume " + purchase.getSku());
		mMainHandler.post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, result);
			}
		});
	}

	/**
	 * Also works after a failed setup: the connection is null then, so nothing is unbound.
	 */
	public void dispose() {
		if (mServiceConn != null)
			mContext.unbindService(mServiceConn);
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	/** True only when the signature of the signed data verifies with the app's public key. */
	private boolean verifyPurchase(String signedData, String signature) {
		// Missing data, signature or key makes the check return false instead of throwing.
		if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature) || TextUtils.isEmpty(mSignatureBase64))
			return false;
		try {
			// Expects an X.509-encoded RSA public key and checks SHA1withRSA over the exact UTF-8
			// bytes of the signed string. Bad Base64 throws IllegalArgumentException, which is
			// caught and counts as a failed check.
			byte[] key = Base64.decode(mSignatureBase64, Base64.DEFAULT);
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(publicKey);
			verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			Log.w(TAG, "Signature check failed: " + e);
			return false;
		}
	}

	/**
	 * A null bundle or an absent code counts as OK. Any Number, Integer or Long, is read as an
	 * int, and any other type is a bad response. For example, Long 7 gives 7, while the String "7"
	 * gives -1002.
	 */
	private static int getResponseCode(Bundle bundle) {
		Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
		if (code == null)
			return BILLING_RESPONSE_RESULT_OK;
		return code instanceof Number ? ((Number) code).intValue() : IABHELPER_BAD_RESPONSE;
	}

	/**
	 * Every result passes through here, so debug logging covers each operation's outcome.
	 */
	private IabResult result(int response, String operation) {
		IabResult result = new IabResult(response, operation);
		if (mDebugLog)
			Log.d(TAG, result.toString());
		return result;
	}
}
