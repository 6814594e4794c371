/*
 * Wraps AppLovin incentivized video and interstitial ads for the shared activity. initAppLovin
 * initializes the SDK, creates the video object and starts a preload with this class as the load
 * listener, which only logs results. It must run before showApplovinVideo or isVideoAdAvaiable.
 * The listener fields are handed to the video's show call, and closing either ad type sends a
 * matching close message to native code.
 */
package com.lantato.moduleads;

import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.easyndk.classes.AndroidNDKHelper;
import com.lantato.commonmodule.ModuleCommon;

import java.util.Map;

public class AppLovinSetup implements AppLovinAdLoadListener{

	AppLovinIncentivizedInterstitial appLovinVideo;
	
	/**
	 * Every reward outcome is only logged; no reward message reaches native code from here.
	 */
	AppLovinAdRewardListener adRewardListener = new AppLovinAdRewardListener()
	{

		@Override
		public void userRewardVerified(AppLovinAd appLovinAd, Map map) 
		{
			Log.e("Tamsin","Tamsin::Ads::APPLOVIN userRewardVerified");
		}

		@Override
		public void userOverQuota(AppLovinAd appLovinAd, Map map) 
		{
			Log.e("Tamsin","Tamsin::Ads::APPLOVIN userOverQuota");
		}

		@Override
		public void userRewardRejected(AppLovinAd appLovinAd, Map map) 
		{
			Log.e("Tamsin","Tamsin::Ads::APPLOVIN userRewardRejected");
		}

		@Override
		public void validationRequestFailed(AppLovinAd appLovinAd, int responseCode) {
			Log.e("Tamsin","Tamsin::Ads::APPLOVIN validationRequestFailed");
		}

		@Override
		public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
			Log.e("Tamsin","Tamsin::Ads::APPLOVIN userDeclinedToViewAd");
		}	
	};
	
	AppLovinAdVideoPlaybackListener adVideoPlaybackListener = new AppLovinAdVideoPlaybackListener()
	{
		
		@Override
		public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) 
		{
		}
		
		@Override
		public void videoPlaybackBegan(AppLovinAd appLovinAd) 
		{
		}
	};
	
	/**
	 * adHidden is where native code learns that a video ended, via videoAdClosedCallback.
	 */
	AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener()
	{
		
		@Override
		public void adHidden(AppLovinAd appLovinAd) 
		{
			Log.e("Tamsin","Tamsin::VideoAds::APPLOVIN adDismissed");
			AndroidNDKHelper.SendMessageWithParameters("videoAdClosedCallback", null);
		}
		
		@Override
		public void adDisplayed(AppLovinAd appLovinAd) 
		{
			Log.e("Tamsin","Tamsin::VideoAds::APPLOVIN adDisplayed");
		}
	};
	
	AppLovinAdClickListener  adClickListener = new  AppLovinAdClickListener()
	{

		@Override
		public void adClicked(AppLovinAd appLovinAd) 
		{
		}
	};
	
	public void initAppLovin()
	{
		AppLovinSdk.initializeSdk(ModuleCommon._context);
		appLovinVideo = AppLovinIncentivizedInterstitial.create(ModuleCommon._context);
		appLovinVideo.preload(this);
	}

	@Override
	public void adReceived(AppLovinAd ad) {
		Log.e("Tamsin","Tamsin::Ads::APPLOVIN adReceived");
	}


	@Override
	public void failedToReceiveAd(int errorCode) {
		Log.e("Tamsin","Tamsin::Ads::APPLOVIN failedToReceiveAd " + errorCode);
	}

	void showApplovinInterstatial()
	{
		// Interstitial readiness is checked statically on the context rather than on a stored
		// object. A new dialog is built for each show.
		if (AppLovinInterstitialAd.isAdReadyToDisplay(ModuleCommon._context))
		{
			AppLovinSdk sdk = AppLovinSdk.getInstance(ModuleCommon._context);
			AppLovinInterstitialAdDialog adDialog = AppLovinInterstitialAd.create(sdk,ModuleCommon._context);
			adDialog.setAdDisplayListener(new AppLovinAdDisplayListener() 
			{
				@Override
				public void adHidden(AppLovinAd ad) 
				{
					Log.e("Tamsin","Tamsin::Ads::APPLOVIN interstitial adHidden");
					// Uses a different message name from the video close, so native code can tell
					// the two apart.
					AndroidNDKHelper.SendMessageWithParameters("interstatialAdClosedCallback", null);
				}

				@Override
				public void adDisplayed(AppLovinAd ad) 
				{
					Log.e("Tamsin","Tamsin::Ads::APPLOVIN interstitial adDisplayed");
				}
			});
			adDialog.show();
		}
	}
	
	void showApplovinVideo()
	{
		if(appLovinVideo.isAdReadyToDisplay())
		{
			appLovinVideo.show(ModuleCommon._context,adRewardListener,
					adVideoPlaybackListener, adDisplayListener, adClickListener);
			// A preload runs after showing as well as when no ad is ready, so a later call has an
			// ad loading. If nothing is ready, this call shows nothing and only starts loading.
			appLovinVideo.preload(this);
		}
		else
		{
			appLovinVideo.preload(this);
		}
	}

	boolean isInterstatialAdAvaiable()
	{
		return AppLovinInterstitialAd.isAdReadyToDisplay(ModuleCommon._context);
	}
	
	boolean isVideoAdAvaiable()
	{
		return appLovinVideo.isAdReadyToDisplay();
	}
}
