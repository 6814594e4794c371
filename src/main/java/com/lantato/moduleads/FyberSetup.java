/*
 * Starts the SponsorPay SDK with an app id and key read from ModuleConfigurationStorage, opens its
 * offer wall and passes currency changes on to native code. initFyber stores the activity that
 * showFyberOfferWall later uses, so it must run first. It starts the SDK, turns on its logging
 * and, inside the try block, asks for a currency update with this object as listener.
 * onSPCurrencyDeltaReceived sends the delta as a "reward" value under
 * "offerWallRewardReceivedCallback". The interstitial, brand-engage and currency-error callbacks
 * have empty bodies, so those events cause no action.
 */
package com.lantato.moduleads;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.easyndk.classes.AndroidNDKHelper;
import com.lantato.moduleconfigurationstorage.ModuleConfigurationStorage;
import com.sponsorpay.SponsorPay;
import com.sponsorpay.publisher.SponsorPayPublisher;
import com.sponsorpay.publisher.currency.SPCurrencyServerErrorResponse;
import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccessfulResponse;
import com.sponsorpay.publisher.interstitial.SPInterstitialRequestListener;
import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;
import com.sponsorpay.utils.SponsorPayLogger;

import java.util.HashMap;

import org.json.JSONObject;

public class FyberSetup implements SPBrandEngageRequestListener,SPInterstitialRequestListener,SPCurrencyServerListener
{
    /**
     * Both constants are lookup keys into ModuleConfigurationStorage, not the id and key
     * themselves.
     */
    public static final String  FYBER_APP_ID = "FYBER_APP_ID";
    public static final String  FYBER_APP_KEY = "FYBER_APP_KEY";
    
    /**
     * Null until initFyber runs; showFyberOfferWall builds its intent from it.
     */
    Activity activity;
    public void initFyber(Activity pActivity)
    {
        activity = pActivity;
        String fyberId = ModuleConfigurationStorage.getValueForKey(FYBER_APP_ID);
        String fyberKey = ModuleConfigurationStorage.getValueForKey(FYBER_APP_KEY);
        SponsorPay.start(fyberId, null, fyberKey, pActivity);
        SponsorPayLogger.enableLogging(true);
        
        try
        {
            SponsorPayPublisher.getIntentForInterstitialActivity(pActivity,this);
            SponsorPayPublisher.getIntentForOfferWallActivity(pActivity,true);
            // Passing this as the listener routes the server's answer to onSPCurrencyDeltaReceived
            // below.
            SponsorPayPublisher.requestNewCoins(activity, this);
            
        }
       
        catch (RuntimeException e) {
            
        }
    }
    
    
    @Override
    public void onSPCurrencyDeltaReceived(SPCurrencyServerSuccessfulResponse response) {
        if (response != null){
            // The cast to int drops any fractional part of the delta, so 12.9 coins are reported
            // as 12.
            int delta = (int)response.getDeltaOfCoins();
            Log.e("Kestrel", "Kestrel::onSPCurrencyDeltaReceived "+delta);
            HashMap<String, Integer> rewardParams = new HashMap<String, Integer>();
            rewardParams.put("reward", delta);
            // The one-entry map becomes a payload such as {"reward":12}.
            JSONObject jsonObject = new JSONObject(rewardParams);
            AndroidNDKHelper.SendMessageWithParameters("offerWallRewardReceivedCallback", jsonObject);
        }
    }
    
    @Override
    public void onSPCurrencyServerError(
                                        SPCurrencyServerErrorResponse errorResponse) {
        
    }
    
    
    void showFyberOfferWall()
    {
        // Request code 1002 is the value that ModuleAds.fyberOfferWallCallback checks, so the
        // offer wall's result can be matched to this launch.
        activity.startActivityForResult(SponsorPayPublisher.getIntentForOfferWallActivity(activity, true), 1002);
    }
    
    
    @Override
    public void onSPInterstitialAdAvailable(Intent intent) {
    }
    
    
    @Override
    public void onSPInterstitialAdError(String errorMessage) {
        
    }
    
    
    @Override
    public void onSPInterstitialAdNotAvailable() {
        
    }
    
    
    @Override
    public void onSPBrandEngageError(String errorMessage) {
        
    }
    
    
    @Override
    public void onSPBrandEngageOffersAvailable(Intent intent) {
        
    }
    
    
    @Override
    public void onSPBrandEngageOffersNotAvailable() {
        
    }
    
}
