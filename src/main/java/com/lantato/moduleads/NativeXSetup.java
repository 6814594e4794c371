/*
 * Wraps the NativeX MonetizationManager for two placements: Game_Launch serves as the interstitial
 * and Store_Open as the offer wall. The first initNativeX call creates a session. When the session
 * is ready, createSessionCompleted prefetches both placements. onEvent reports a dismissed ad to
 * native code and fetches the same placement again, so a new ad is being loaded after each close.
 * onRedeem adds up the redeemed rewards and sends the total to native code. Every fetch and show
 * uses the activity stored by initNativeX.
 */
package com.lantato.moduleads;

import android.app.Activity;
import android.util.Log;

import com.easyndk.classes.AndroidNDKHelper;
import com.lantato.moduleconfigurationstorage.ModuleConfigurationStorage;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.business.reward.Reward;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class NativeXSetup implements OnAdEventV2, SessionListener,RewardListener
{
    public static final String  NATIVEX_APP_ID = "NATIVEX_APP_ID";
    Activity activity;
    public void initNativeX(Activity pActivity)
    {
        activity = pActivity;
        // The session is created and the reward listener set only on the first call. Later calls,
        // such as repeated initialization, ask the SDK to redeem rewards instead.
        if( MonetizationManager.isInitialized() == false )
        {
            String nativeXId = ModuleConfigurationStorage.getValueForKey(NATIVEX_APP_ID);
            MonetizationManager.createSession(pActivity, nativeXId, this);      
            MonetizationManager.setRewardListener(this);    
        }
        else {
            MonetizationManager.redeemRewards();    
        }
        
    }
    
    @Override
    public void onRedeem(RedeemRewardData rewardData) {
        Log.e("Kestrel", "Kestrel:: NativeX :: onRedeem");
        
        double totalRewardAmount = 0;
        for (Reward reward: rewardData.getRewards()) {
            Log.d("Sample","Reward: rewardName:" + reward.getRewardName() + " rewardId:" + reward.getRewardId() + " amount:" + Double.toString(reward.getAmount()));
            // Summed as doubles and cut to whole coins once, so 2.5 + 1.5 gives 4.
            totalRewardAmount += reward.getAmount();
        }
        
        HashMap<String, Integer> rewardParams = new HashMap<String, Integer>();
		// The cast truncates toward zero. Rewards of 2.5 and 1.5 send 4, and an empty reward list
		// sends 0.
		rewardParams.put("reward", (int)totalRewardAmount);
		JSONObject jsonObject = new JSONObject(rewardParams);
		AndroidNDKHelper.SendMessageWithParameters("offerWallRewardReceivedCallback", jsonObject);
    }
    
    @Override
    public void createSessionCompleted(boolean success,
                                       boolean enableCredits, String message) {
        
        // On failure nothing is prefetched, so both readiness checks stay false until a show call
        // triggers a fetch.
        if( success )
        {
            // The session was successfully created, so fetch ads
            MonetizationManager.fetchAd(activity, NativeXAdPlacement.Game_Launch, this);
            MonetizationManager.fetchAd(activity, NativeXAdPlacement.Store_Open, this);
        }
    }
    
    @Override
    public void onEvent(AdEvent evt, AdInfo adInfo, String message) {
        switch (evt)
        {
            case FETCHED:
            {
                Log.d("RLOG", "NativeX add ready " + adInfo.getPlacement());
                break;
            }
            case BEFORE_DISPLAY:
            {
                if (adInfo.willPlayAudio())
                {
                }
                break;
            }
            case ERROR:
            {
                System.out.println("NativeX Error: " + message);
                break;
            }
            case DISMISSED:
            {
                // The user has closed the ad
                Log.e("Kestrel", "Kestrel:: NativeX :: DISMISSED");
                // Only a placement named "Store Open", in any letter case, counts as the offer
                // wall; every other dismissed placement is reported as an interstitial close.
                if(adInfo.getPlacement().equalsIgnoreCase("Store Open"))
                    AndroidNDKHelper.SendMessageWithParameters("offerWallClosedCallback", null);
                else
                    AndroidNDKHelper.SendMessageWithParameters("interstatialAdClosedCallback", null);
                // fetch a new ad
                MonetizationManager.fetchAd(activity, adInfo.getPlacement(), this);
                break;
            }
            default:
                break;
        }
    }
    
    
    void showNativeXAd()
    {
        // When an ad is ready it is shown and the next one fetched at once. Otherwise this call
        // shows nothing and only starts a fetch, so a later call can succeed.
        if(MonetizationManager.isAdReady(NativeXAdPlacement.Game_Launch)){
            MonetizationManager.showAd(activity ,NativeXAdPlacement.Game_Launch, this);
            MonetizationManager.fetchAd(activity, NativeXAdPlacement.Game_Launch, this);
        }
        else{
            MonetizationManager.fetchAd(activity, NativeXAdPlacement.Game_Launch, this);
        }
    }
    
    /**
     * Same show-or-fetch pattern as showNativeXAd, applied to the Store_Open placement.
     */
    void showNativeXOfferWall()
    {
        if(MonetizationManager.isAdReady(NativeXAdPlacement.Store_Open)){
            MonetizationManager.showAd(activity ,NativeXAdPlacement.Store_Open, this);
            MonetizationManager.fetchAd(activity, NativeXAdPlacement.Store_Open, this);
        }
        else{
            MonetizationManager.fetchAd(activity, NativeXAdPlacement.Store_Open, this);
        }
    }
    
    /**
     * Feeds the NativeXInterstitial entry of ModuleAds.updateAdsCacheStatus.
     */
    boolean isInterstatialAdAvaiable() {
        return MonetizationManager.isAdReady(NativeXAdPlacement.Game_Launch);
        
    }
    
    /**
     * Feeds the NativeXOfferWall entry of the same status report.
     */
    boolean isOfferWallAvaiable(){
        return MonetizationManager.isAdReady(NativeXAdPlacement.Store_Open);
    }
    
}
