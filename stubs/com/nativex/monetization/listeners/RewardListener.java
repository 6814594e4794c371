// Stand-in for NativeX's monetization SDK (an ad network): redeemed rewards.
package com.nativex.monetization.listeners;

import com.nativex.monetization.communication.RedeemRewardData;

public interface RewardListener {
	void onRedeem(RedeemRewardData rewardData);
}
