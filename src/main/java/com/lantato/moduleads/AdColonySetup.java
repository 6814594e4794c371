/*
 * Sets up AdColony rewarded video for one configured zone and shows it on request. initAdColony
 * must run first. It configures the SDK with the stored app id, forces landscape on non-tablets,
 * and creates the video ad object that showAdColonyAd and isVideoAdAvaiable use.
 */
package com.lantato.moduleads;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.easyndk.classes.AndroidNDKHelper;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.lantato.moduleconfigurationstorage.ModuleConfigurationStorage;

public class AdColonySetup implements AdColonyAdListener,AdColonyAdAvailabilityListener{
	
	public static final String ADCOLONY_APP_ID = "ADCOLONY_APP_ID";
	public static final String ADCOLONY_ZONE_ID = "ADCOLONY_ZONE_ID";
	/**
	 * Read once when the class loads, so the zone id must already be in configuration storage by
	 * then.
	 */
	public static final String adcolonyZoneId = ModuleConfigurationStorage.getValueForKey(ADCOLONY_ZONE_ID);
	
	Activity activity;
	AdColonyVideoAd adColony;
	
	public void initAdColony(final Activity pActivity)
	{
		activity = pActivity;
    	final String adcolonyAppId = ModuleConfigurationStorage.getValueForKey(ADCOLONY_APP_ID);
		AdColony.configure(pActivity, "version:1.0,store:amazon", adcolonyAppId, adcolonyZoneId);
		if (!AdColony.isTablet())
		{
			pActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		AdColony.addAdAvailabilityListener(this);

		adColony = new AdColonyVideoAd(adcolonyZoneId).withListener(this);
	}

	@Override
	public void onAdColonyAdAvailabilityChange(boolean available, String zoneId) 
	{
		
	}

	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd ad) 
	{
		Log.d("Tamsin", "Tamsin::onAdColonyAdAttemptFinished");

	    // Only an ad that actually played sends the close callback to native code.
	    if (ad != null && ad.shown())
	    {
	    	AndroidNDKHelper.SendMessageWithParameters("videoAdClosedCallback", null);
	    }
	}

	@Override
	public void onAdColonyAdStarted(AdColonyAd ad)
	{
		
	}
	
	void showAdColonyAd()
	{
		activity.runOnUiThread(new Runnable() {
		public void run() {
		// Either way the ad object is replaced by a new one for the same zone, so the next
		// readiness check uses a fresh ad.
		if(adColony.isReady())
		{
			adColony.show();
			adColony = new AdColonyVideoAd(adcolonyZoneId).withListener(AdColonySetup.this);
		}
		else 
		{
			adColony = new AdColonyVideoAd(adcolonyZoneId).withListener(AdColonySetup.this);
		}
		}});
	}
	
	boolean isVideoAdAvaiable()
	{
		return adColony.isReady();
	}
}
