// Stand-in for NativeX's monetization SDK (an ad network, not rebuilt here): a session opens at
// once; a placement's ad is ready once fetched until shown, and showing it displays it and the
// user closes it at once. Rewards are credited by this stand-in's caller, as the network's server
// would, and are redeemed to the reward listener.
package com.nativex.monetization;

import android.app.Activity;

import com.nativex.monetization.business.reward.Reward;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MonetizationManager {
	private static boolean initialized = false;
	private static RewardListener rewardListener;
	private static final Set<String> readyPlacements = new HashSet<String>();
	private static final List<Reward> pendingRewards = new ArrayList<Reward>();

	public static boolean isInitialized() {
		return initialized;
	}

	public static void createSession(Activity activity, String appId, SessionListener listener) {
		initialized = true;
		listener.createSessionCompleted(true, true, "Session created");
	}

	public static void setRewardListener(RewardListener listener) {
		rewardListener = listener;
	}

	public static void fetchAd(Activity activity, NativeXAdPlacement placement, OnAdEventV2 listener) {
		fetchAd(activity, placement.toString(), listener);
	}

	public static void fetchAd(Activity activity, String placement, OnAdEventV2 listener) {
		readyPlacements.add(placement);
		listener.onEvent(AdEvent.FETCHED, new AdInfo(placement), "");
	}

	public static boolean isAdReady(NativeXAdPlacement placement) {
		return readyPlacements.contains(placement.toString());
	}

	public static void showAd(Activity activity, NativeXAdPlacement placement, OnAdEventV2 listener) {
		if (!readyPlacements.remove(placement.toString()))
			return;
		AdInfo adInfo = new AdInfo(placement.toString());
		listener.onEvent(AdEvent.BEFORE_DISPLAY, adInfo, "");
		listener.onEvent(AdEvent.DISMISSED, adInfo, "");
	}

	/** The network's server: rewards that the user earned. */
	public static void creditRewards(Reward... rewards) {
		pendingRewards.addAll(Arrays.asList(rewards));
		redeemRewards();
	}

	public static void redeemRewards() {
		if (rewardListener == null || pendingRewards.isEmpty())
			return;
		RedeemRewardData rewardData = new RedeemRewardData(new ArrayList<Reward>(pendingRewards));
		pendingRewards.clear();
		rewardListener.onRedeem(rewardData);
	}
}
