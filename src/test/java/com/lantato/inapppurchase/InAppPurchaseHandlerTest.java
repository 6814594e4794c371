/*
 * Tests billing end to end through the native bridge, with the store object bound as the billing
 * service. Setup clears the static handler so that each test initialises billing anew.
 * initIapWithTheStore registers the store for the exact bind intent IabHelper uses, sends initIAP,
 * and idles the main looper so posted listener calls run. Answers are read from the log through
 * NativeGame.
 */
package com.lantato.inapppurchase;

import static android.os.Looper.getMainLooper;
import static com.lantato.commonmodule.NativeGame.answers;
import static com.lantato.commonmodule.NativeGame.send;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.StandInBillingService;
import com.lantato.commonmodule.ModuleCommon;
import com.lantato.commonmodule.NativeGame;
import com.lantato.inapppurchase.util.Purchase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseHandlerTest {
	private ModuleCommon activity;
	private StandInBillingService store;

	@Before
	public void launch() throws Exception {
		// The handler is static and would otherwise carry one test's helper and listeners into the
		// next.
		InAppPurchaseHandler.handler = null; // each test starts the app anew
		activity = NativeGame.launch().get();
		store = new StandInBillingService(activity);
		store.addProduct("coins_100", "100 Coins", "A bag of coins", "$1.99", 1990000, "USD");
	}

	private void initIapWithTheStore(String products) throws Exception {
		// Must match IabHelper's action and package, or the bind finds no service.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "BillingService"), store);
		send("initIAP", "{products:" + products + "}");
		// Inventory listeners are posted to the main handler, so no answer exists until the looper
		// runs.
		shadowOf(getMainLooper()).idle();
	}

	private Intent buyFromTheStore(String sku) throws Exception {
		send("purchaseProduct", "{productID:'" + sku + "'}");
		// The purchase screen is started through an intent sender with this code, and results are
		// fed back with the same code.
		assertEquals(10009, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		return store.purchaseResult();
	}

	@Test
	public void initIapWithoutBillingServiceIsNotReady() throws Exception {
		// With no service registered, binding fails and setup reports unavailable, which the
		// handler answers as not ready.
		send("initIAP", "{products:['coins_100']}");
		shadowOf(getMainLooper()).idle();
		assertEquals(asList("{\"message\":\"Inapp Not Ready\"}"), answers("onProductRequestFailure"));
	}

	@Test
	public void initIapAnswersWithTheKnownProductsDetails() throws Exception {
		// gems_5 is unknown to the store, so its details are absent and only coins_100 is
		// answered.
		initIapWithTheStore("['coins_100','gems_5']");
		JSONArray products = new JSONObject(answers("onProductRequestSuccess").get(0)).getJSONArray("products");
		assertEquals(1, products.length());
		JSONObject coins = products.getJSONObject(0);
		assertEquals("100 Coins", coins.getString("title"));
		assertEquals("A bag of coins", coins.getString("description"));
		assertEquals("coins_100", coins.getString("productIdentifier"));
		// The store lists 1990000 micros. The price field carries only the whole units, "1", while
		// priceStr keeps the store's own text.
		assertEquals("1", coins.getString("price"));
		assertEquals("USD", coins.getString("currencyCode"));
		assertEquals("$1.99", coins.getString("priceStr"));
	}

	@Test
	public void unpaidPurchaseFails() throws Exception {
		initIapWithTheStore("['coins_100']");
		// A cancelled result becomes the user-cancelled code, so the sku is reported as a failure
		// and nothing as a success.
		shadowOf(activity).callOnActivityResult(10009, Activity.RESULT_CANCELED, buyFromTheStore("coins_100"));
		assertEquals("coins_100", new JSONObject(answers("onFailure").get(0)).getString("purchasedID"));
		assertTrue(answers("onSuccess").isEmpty());
	}

	@Test
	public void paidPurchaseWithoutValidSignatureIsRefusedAndConsumingItReportsSuccess() throws Exception {
		initIapWithTheStore("['coins_100']");
		store.setPaid(true);
		Intent paid = buyFromTheStore("coins_100");
		// RESULT_OK alone is not enough: the signature check fails, so the handler reports the sku
		// as failed.
		shadowOf(activity).callOnActivityResult(10009, Activity.RESULT_OK, paid);
		assertEquals("coins_100", new JSONObject(answers("onFailure").get(0)).getString("purchasedID"));
		// The store owns it now, but the inventory leaves an unverified purchase out: nothing is consumed.
		send("initIAP", "{products:[]}");
		shadowOf(getMainLooper()).idle();
		assertTrue(answers("onSuccess").isEmpty());

		// Behind the purchase check: the purchase of that item goes to the consume path.
		Purchase purchase = new Purchase(paid.getStringExtra("INAPP_PURCHASE_DATA"));
		// Calls the helper and consume listener fields directly, so the consume answers can be
		// checked without a verified purchase.
		InAppPurchaseHandler.handler.mHelper.consumeAsync(purchase, InAppPurchaseHandler.handler.mConsumeFinishedListener);
		shadowOf(getMainLooper()).idle();
		JSONObject update = new JSONObject(answers("onUpdateProduct").get(0));
		assertEquals("coins_100", update.getString("purchasedId"));
		// The answer carries a receipt naming the store it came from.
		assertEquals("google_play", update.getJSONObject("receiptInfo").getString("store"));
		assertEquals(asList("{\"purchasedID\":\"coins_100\"}"), answers("onSuccess"));
	}
}
