/*
 * Tests the ads module through the bridge. Each test launches the activity, which initialises
 * every network, then sends show and status messages and reads the answers from the log.
 * Offer-wall results enter through the activity's onActivityResult, as they would from the system.
 */
package com.lantato.moduleads;

import static com.lantato.commonmodule.NativeGame.answers;
import static com.lantato.commonmodule.NativeGame.send;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lantato.commonmodule.ModuleCommon;
import com.lantato.commonmodule.NativeGame;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.business.reward.Reward;
import com.sponsorpay.publisher.SponsorPayPublisher;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ModuleAdsTest {
	private ModuleCommon activity;

	@Before
	public void launch() {
		activity = NativeGame.launch().get();
	}

	@Test
	public void updateAdsCacheStatusReportsEachNetworkReadyAfterStart() throws Exception {
		send("updateAdsCacheStatus", "{}");
		JSONObject status = new JSONObject(answers("setAdsCacheStatus").get(0));
		// Nine networks are reported, and after a full start each must be ready.
		assertEquals(9, status.length());
		for (Iterator<String> keys = status.keys(); keys.hasNext();) {
			String key = keys.next();
			assertTrue(key, status.getBoolean(key));
		}
	}

	@Test
	public void showInterstitialAdOfEachNetworkReportsItsClose() throws Exception {
		for (String network : asList("chartboost", "nativex", "applovin"))
			send("showInterstitialAd", "{network:'" + network + "'}");
		// Each closed interstitial is answered once, with "null" as its parameters.
		assertEquals(asList("null", "null", "null"), answers("interstatialAdClosedCallback"));
	}

	@Test
	public void showVideoAdOfEachNetworkReportsItsClose() throws Exception {
		for (String network : asList("chartboost", "vungle", "adcolony", "applovin"))
			send("showVideoAd", "{network:'" + network + "'}");
		// One close per network shown, four in all.
		assertEquals(4, answers("videoAdClosedCallback").size());
	}

	@Test
	public void fyberOfferWallResultBringsTheCreditedCoinsThenClose() throws Exception {
		send("showOfferWall", "{network:'fyber'}");
		ShadowActivity.IntentForResult offerWall = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SponsorPayPublisher.ACTION_OFFER_WALL, offerWall.intent.getAction());
		// 12.7 is credited before the wall closes, and the answer carries 12, the whole coins
		// only.
		SponsorPayPublisher.creditCoins(12.7);
		// With null data, billing is skipped, so the result goes straight to the ads module's
		// offer-wall callback.
		shadowOf(activity).callOnActivityResult(offerWall.requestCode, Activity.RESULT_OK, null);
		assertEquals(asList("{\"reward\":12}"), answers("offerWallRewardReceivedCallback"));
		assertEquals(1, answers("offerWallClosedCallback").size());
	}

	@Test
	public void messagesWhileTheNetworksAreStartingReachTheRunningOnes() throws Exception {
		// Started from the native game's thread, the module creates its networks later, on the UI thread.
		Thread game = new Thread(() -> new ModuleAds().initialize());
		game.start();
		// Joining only means initialize has returned; the networks themselves are created later,
		// when the main looper runs.
		game.join();
		SponsorPayPublisher.creditCoins(5);
		// This result and the message below arrive before the networks exist.
		shadowOf(activity).callOnActivityResult(1002, Activity.RESULT_OK, null);
		send("updateAdsCacheStatus", "{}");
		// After the looper runs, the reward, the close and the status are each answered exactly
		// once, so nothing sent during startup is lost or repeated.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(asList("{\"reward\":5}"), answers("offerWallRewardReceivedCallback"));
		assertEquals(1, answers("offerWallClosedCallback").size());
		assertEquals(1, answers("setAdsCacheStatus").size());
	}

	@Test
	public void nativeXOfferWallClosesAndItsRewardsArriveSummed() throws Exception {
		send("showOfferWall", "{network:'nativex'}");
		// This wall's close is answered as soon as it is shown.
		assertEquals(1, answers("offerWallClosedCallback").size());
		// Two rewards, 2.5 and 1.5, are credited together and answered as one sum, 4.
		MonetizationManager.creditRewards(new Reward("1", "Coins", 2.5), new Reward("2", "Coins", 1.5));
		assertEquals(asList("{\"reward\":4}"), answers("offerWallRewardReceivedCallback"));
	}

	@Test
	public void nothingIsShownForAnUnknownNetworkOrAnAdNotReady() throws Exception {
		for (String method : asList("showInterstitialAd", "showVideoAd", "showOfferWall")) {
			// A missing network key throws to the caller, while an unknown network name shows
			// nothing and answers nothing.
			assertThrows(method, JSONException.class, () -> send(method, "{}"));
			send(method, "{network:'unknown'}");
		}
		send("showInterstitialAd", "{network:'applovin'}");
		// The second show of the same network finds its ad not ready, so only one close is
		// answered for it.
		send("showInterstitialAd", "{network:'applovin'}");
		send("showVideoAd", "{network:'vungle'}");
		send("showVideoAd", "{network:'vungle'}");
		assertEquals(1, answers("interstatialAdClosedCallback").size());
		assertEquals(1, answers("videoAdClosedCallback").size());
		// Neither offer-wall attempt opened a wall, so no close is reported.
		assertTrue(answers("offerWallClosedCallback").isEmpty());
	}
}
