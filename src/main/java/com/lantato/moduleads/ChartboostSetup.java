/*
 * Drives Chartboost interstitial and rewarded video ads. initChartboost calls onCreate with the
 * shared activity, and onCreate posts to the UI thread to start the SDK with stored credentials
 * and install the shared delegate. It then calls onStart, which posts a second runnable that
 * caches an interstitial at "Default" and rewarded videos at "Default" and "Home Screen". The show
 * methods and availability checks look only at those locations. The delegate re-caches ads after
 * they close and sends close messages to native code.
 */
package com.lantato.moduleads;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.easyndk.classes.AndroidNDKHelper;
import com.lantato.commonmodule.ModuleCommon;
import com.lantato.moduleconfigurationstorage.ModuleConfigurationStorage;

public class ChartboostSetup
{
	public static final String CHARTBOOST_APP_ID = "CHARTBOOST_APP_ID";
	public static final String CHARTBOOST_APP_SIGN = "CHARTBOOST_APP_SIGN";
	
	/**
	 * Shared by every instance. The should callbacks return true, so every request and display is
	 * allowed.
	 */
	private static ChartboostDelegate delegate = new ChartboostDelegate()
    {
		@Override
		public boolean shouldRequestInterstitial(String location) 
		{
			return true;
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) 
		{
			return true;
		}

		@Override
		public void didCacheInterstitial(String location) 
		{
		}

		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error)
		{
			Log.d("RLOG", "ChartBoost error = " + error);
		}

		@Override
		public void didDismissInterstitial(String location) 
		{
			// Dismissal is what tells native code the interstitial is done.
			AndroidNDKHelper.SendMessageWithParameters("interstatialAdClosedCallback", null);
		}
		
		@Override
		public void didCloseInterstitial(String location) 
		{
			// Re-caches the closed location only when nothing is already cached there, keeping one
			// interstitial ready.
			if(!Chartboost.hasInterstitial(location))
			{
				Chartboost.cacheInterstitial(location);
			}
		}

		@Override
		public void didClickInterstitial(String location) {
			
		}

		@Override
		public void didDisplayInterstitial(String location) {
			
		}

		@Override
		public boolean shouldRequestMoreApps(String location) {
			return true;
		}

		@Override
		public boolean shouldDisplayMoreApps(String location) {
			return true;
		}

		@Override
		public void didFailToLoadMoreApps(String location,
				CBError.CBImpressionError error) {
			
		}

		@Override
		public void didCacheMoreApps(String location) {
			
		}

		@Override
		public void didDismissMoreApps(String location) {
			
		}

		@Override
		public void didCloseMoreApps(String location) {
			
		}

		@Override
		public void didClickMoreApps(String location) {
			
		}

		@Override
		public void didDisplayMoreApps(String location) {
			
		}

		@Override
		public void didFailToRecordClick(String uri, CBError.CBClickError error) {
			
		}

		@Override
		public boolean shouldDisplayRewardedVideo(String location) {
			return true;
		}

		@Override
		public void didCacheRewardedVideo(String location) {
			
		}

		@Override
		public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
			Log.d("RLOG", "ChartBoost error = "+location + error);
		}

		@Override
		public void didDismissRewardedVideo(String location) {
			AndroidNDKHelper.SendMessageWithParameters("videoAdClosedCallback", null);
		}

		@Override
		public void didCloseRewardedVideo(String location) {
			// Unlike interstitials, the rewarded video is re-cached unconditionally on close.
			Chartboost.cacheRewardedVideo(location);
		}

		@Override
		public void didClickRewardedVideo(String location) {
			
		}

		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			
		}

		@Override
		public void didDisplayRewardedVideo(String location) {
			
		}

		@Override
		public void willDisplayVideo(String location) {
			
		}
	 };
     
	public void initChartboost(final Activity pActivity)
	{
	     ChartboostSetup.onCreate(ModuleCommon._context);
	}
 
     public static void onCreate(final Activity pActivity) 
     {
 		pActivity.runOnUiThread(new Runnable() 
 		{
			public void run() 
			{
				String CHARTBOOST_APP_ID_VALUE = ModuleConfigurationStorage.getValueForKey(CHARTBOOST_APP_ID);
				String CHARTBOOST_APP_SIGN_VALUE = ModuleConfigurationStorage.getValueForKey(CHARTBOOST_APP_SIGN);
		        Chartboost.startWithAppId(pActivity,CHARTBOOST_APP_ID_VALUE, CHARTBOOST_APP_SIGN_VALUE);
		        Chartboost.setImpressionsUseActivities(true);
		        Chartboost.onCreate(pActivity);
		        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		        Chartboost.setDelegate(delegate);
		        // Posted from inside the UI-thread runnable, so the caching work runs after the
		        // SDK setup above finishes.
		        ChartboostSetup.onStart(pActivity);
			}
		});
     }
     
     public static void onStart(final Activity pActivity)
     {
 		pActivity.runOnUiThread(new Runnable() 
 		{
			public void run() 
			{
		        Chartboost.onStart(pActivity);
			    // Notify the beginning of a user session for Chartboost interstitial ads
		        if(!Chartboost.hasInterstitial("Default"))
				{
		        	Chartboost.cacheInterstitial("Default");
				}

				if(!Chartboost.hasRewardedVideo("Default"))
				{
					Chartboost.cacheRewardedVideo("Default");
				}
				
				if(!Chartboost.hasRewardedVideo("Home Screen"))
				{
					Chartboost.cacheRewardedVideo("Home Screen");
				}

     		}
     	});
        
     }
	
	void showChartboostInterstatial()
	{
		if(Chartboost.hasInterstitial("Default"))
		{
			Chartboost.showInterstitial("Default");
			// Requests the next interstitial right after showing, so a later call has one loading.
			Chartboost.cacheInterstitial("Default");
		}
	}

	void showChartboostVideo()
	{
		// "Default" is tried first, and "Home Screen" is used only when Default has none, the same
		// locations isVideoAdAvaiable checks. If neither is cached, nothing is shown.
		if(Chartboost.hasRewardedVideo("Default"))
		{
			Chartboost.showRewardedVideo("Default");
		}		
		else if(Chartboost.hasRewardedVideo("Home Screen"))
		{
			Chartboost.showRewardedVideo("Home Screen");
		}
	}

	boolean isInterstatialAdAvaiable()
	{
		return Chartboost.hasInterstitial("Default");
	}

	boolean isVideoAdAvaiable() 
	{
		return Chartboost.hasRewardedVideo("Default")|| Chartboost.hasRewardedVideo("Home Screen");
	}
}
