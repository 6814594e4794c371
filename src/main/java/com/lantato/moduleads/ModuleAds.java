/*
 * Creates the six ad-network wrappers and routes requests from native code to them by network
 * name. initialize posts a Runnable to the UI thread that builds each wrapper, registers this
 * object with AndroidNDKHelper and only then publishes it in the static moduleAds field. The
 * static callbacks and lifecycle hooks reach the networks through that field and do nothing while
 * it is null. An offer wall result that arrives in that window is held in a static flag and
 * replayed at the end of initialization. updateAdsCacheStatus reports to native code which
 * networks have an ad ready.
 */
package com.lantato.moduleads;

import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.easyndk.classes.AndroidNDKHelper;
import com.lantato.commonmodule.ModuleCommon;
import com.sponsorpay.publisher.SponsorPayPublisher;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleAds {

    /**
     * Shared singleton that the static methods use to reach the network fields; it is set at the
     * end of the initialization Runnable.
     */
    private static ModuleAds moduleAds = null;
    public void initialize()
    {
        Log.e("","Success Module Ads initialize");
        
        // SDK setup runs on the UI thread, so the network fields are null until this Runnable
        // completes; the module takes messages and callbacks only once they exist.
        ModuleCommon._context.runOnUiThread(
                                     new Runnable() {
                                         public void run() {
                                             
                                             applovin = new AppLovinSetup();
                                             applovin.initAppLovin();
                                         
                                             nativex = new NativeXSetup();
                                             nativex.initNativeX(ModuleCommon._context);

                                             fyber = new FyberSetup();
                                             fyber.initFyber( ModuleCommon._context);
                                             
                                             adColony = new AdColonySetup();
                                             adColony.initAdColony(ModuleCommon._context);
                                         
                                             vungle = new VungleSetup();
                                             vungle.initVungle(ModuleCommon._context);
                                         
                                             chartboost = new ChartboostSetup();
                                             chartboost.initChartboost(ModuleCommon._context);
                                             
                                             // Registration comes after every wrapper is built, so
                                             // no incoming message finds a null network field.
                                             AndroidNDKHelper.AddNDKReceiver(ModuleAds.this, "ndk-receiver-ads-module");
                                             moduleAds = ModuleAds.this;
                                             // deliver an offer wall result that arrived before initialization
                                             if( fyberCallbackReceived == true )
                                             {
                                                 // The flag is cleared before the replay so the
                                                 // stored result is delivered once. The replayed call
                                                 // takes the delivery branch because moduleAds was
                                                 // set just above.
                                                 fyberCallbackReceived = false;
                                                 fyberOfferWallCallback(1002);
                                             }
                                         }
                                     });
        
    }
    
    AdColonySetup adColony;
    VungleSetup vungle;
    AppLovinSetup applovin;
    ChartboostSetup chartboost;
    NativeXSetup nativex;
    FyberSetup fyber;
    
    
    /**
     * Must run after initialization, because it reads every network field. It builds nine entries
     * from each wrapper's readiness check, with FlurryOfferWall always reported as true, and sends
     * the map as "setAdsCacheStatus".
     */
    public void updateAdsCacheStatus( JSONObject iObj)
    {
        HashMap<String, Boolean> cacheStatus = new HashMap<String, Boolean>();
        cacheStatus.put("VungleVideo",vungle.isVideoAdAvaiable());
        cacheStatus.put("AdColonyVideo",adColony.isVideoAdAvaiable());
        cacheStatus.put("AppLovinInterstitial",applovin.isInterstatialAdAvaiable());
        cacheStatus.put("AppLovinVideo",applovin.isVideoAdAvaiable());
        cacheStatus.put("ChartboostInterstitial",chartboost.isInterstatialAdAvaiable());
        cacheStatus.put("ChartboostVideo",chartboost.isVideoAdAvaiable());
        cacheStatus.put("NativeXInterstitial",nativex.isInterstatialAdAvaiable());
        cacheStatus.put("NativeXOfferWall",nativex.isOfferWallAvaiable());
        cacheStatus.put("FlurryOfferWall",true);
        JSONObject jsonObject = new JSONObject(cacheStatus);
        AndroidNDKHelper.SendMessageWithParameters("setAdsCacheStatus", jsonObject);
    }
    
    /**
     * getString throws JSONException when "network" is missing. Names are matched exactly and
     * case-sensitively, so "nativex" calls showNativeXAd, while "NativeX" or an unknown name shows
     * nothing.
     */
    public void showInterstitialAd( JSONObject iObj) throws JSONException
    {
        String networkName = iObj.getString("network");
        Log.e("Kestrel", "Kestrel::showInterstitialAd "+networkName);
        
        if( networkName.compareTo("chartboost") == 0)
            chartboost.showChartboostInterstatial();
        else if( networkName.compareTo("nativex") == 0)
            nativex.showNativeXAd();
        else if( networkName.compareTo("applovin") == 0)
            applovin.showApplovinInterstatial();
    }
    
    /**
     * Supports four networks. As with interstitials, an unmatched name falls through every branch
     * and plays no video.
     */
    public void showVideoAd( JSONObject iObj) throws JSONException
    {
        String networkName = iObj.getString("network");
        Log.e("Kestrel", "Kestrel::showVideoAd "+networkName);
        if( networkName.compareTo("chartboost") == 0)
            chartboost.showChartboostVideo();
        else if( networkName.compareTo("vungle") == 0)
            vungle.showVungleAd();
        else if( networkName.compareTo("adcolony") == 0)
            adColony.showAdColonyAd();
        else if( networkName.compareTo("applovin") == 0)
            applovin.showApplovinVideo();
    }
    
    /**
     * Only "nativex" and "fyber" open a wall; a Fyber result later comes back through
     * fyberOfferWallCallback.
     */
    public void showOfferWall( JSONObject iObj) throws JSONException
    {
        String networkName = iObj.getString("network");
        Log.e("Kestrel", "Kestrel::showOfferWall "+networkName);
        if( networkName.compareTo("nativex") == 0)
            nativex.showNativeXOfferWall();
        else if( networkName.compareTo("fyber") == 0)
            fyber.showFyberOfferWall();
    }
    
    /**
     * Set when an offer wall result arrives before moduleAds exists, and read at the end of the
     * initialization Runnable.
     */
    static boolean fyberCallbackReceived = false;
    /**
     * Results with any request code other than 1002 are ignored.
     */
    public static void fyberOfferWallCallback( int requestCode )
    {
        if( requestCode == 1002 )
        {
            // A result that arrives before the networks exist is remembered and delivered at the
            // end of the UI-thread block.
            if( ModuleAds.moduleAds == null )
                fyberCallbackReceived = true;
            else {
                // Asking for new coins with the Fyber wrapper as listener sends any earned delta
                // to native code through onSPCurrencyDeltaReceived. The close notice follows right
                // after.
                SponsorPayPublisher.requestNewCoins(ModuleCommon._context, ModuleAds.moduleAds.fyber);        
                AndroidNDKHelper.SendMessageWithParameters("offerWallClosedCallback", null);
            }
        }
        
    }
    
    /**
     * Each resume forwards to Chartboost and reruns initFyber, which starts the SDK again and
     * requests a fresh currency update. A RuntimeException from either call is logged rather than
     * thrown.
     */
    public static void onResume()
    {
        if( ModuleAds.moduleAds!= null)
        {
            try 
            {
                Chartboost.onResume( ModuleCommon._context );
                ModuleAds.moduleAds.fyber.initFyber(ModuleCommon._context);      
            }
            catch (RuntimeException e) {
                // String.valueOf turns a null message into the text "null" instead of failing.
                Log.d("Kestrel",String.valueOf(e.getLocalizedMessage()));
            }            
        }
        
    }
    
    /**
     * Like onResume and onDestroy, this forwards to Chartboost only after initialization has
     * published moduleAds.
     */
    public static void onPause()
    {
        if( ModuleAds.moduleAds!= null)
        {
            Chartboost.onPause( ModuleCommon._context );
        }
    }
    
    public static void onDestroy()
    {
        if( ModuleAds.moduleAds!= null)
        {
            Chartboost.onDestroy(ModuleCommon._context);    
        }
    }
    
    
}
