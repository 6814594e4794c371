/*
 * Initializes the Vungle SDK with the configured app id and plays a video when one is playable.
 * When an ad ends, its listener sends "videoAdClosedCallback" to native code on the GL thread. The
 * SDK object comes from VunglePub.getInstance and is shared.
 */
package com.lantato.moduleads;

import android.app.Activity;
import android.util.Log;

import com.easyndk.classes.AndroidNDKHelper;
import com.lantato.commonmodule.ModuleCommon;
import com.lantato.moduleconfigurationstorage.ModuleConfigurationStorage;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class VungleSetup {
	public static final String VUNGLE_APP_ID = "VUNGLE_APP_ID";
	
	final VunglePub vunglePub = VunglePub.getInstance(); 
	static VungleSetup instance; // so we can access it from other methods
	Activity m_activity;
	public void initVungle(Activity pActivity)
	{
		m_activity = pActivity;
		instance = this;
		String vungle_app_id = ModuleConfigurationStorage.getValueForKey(VUNGLE_APP_ID);
		vunglePub.init(pActivity, vungle_app_id);
		// Field initializers run before any method, so vungleListener already exists when it is
		// registered here.
		vunglePub.setEventListeners(vungleListener);
	}
	
	public void showVungleAd()
	{
	    // When no ad is playable, the call neither plays anything nor sends a message.
	    if( vunglePub.isAdPlayable())
		vunglePub.playAd();
	}
	
	boolean isVideoAdAvaiable()
	{
	    return vunglePub.isAdPlayable();
	}

	private final EventListener vungleListener = new EventListener() {
	    @Override
	    public void onVideoView(boolean isCompletedView, int watchedMillis,
	                            int videoDurationMillis) {
	        
	    }
	    
	    @Override
	    public void onAdUnavailable(String reason) {
	        
	    }
	    
	    @Override
	    public void onAdStart() {
	        
	    }
	    
	    @Override
	    public void onAdEnd(boolean wasCallToActionClicked) {
	        Log.e("Kestrel", "Kestrel::Ads::VUNGLE Completed.. Cross Clicked");
	        ((ModuleCommon)ModuleCommon._context).runOnGLThread( new Runnable() { public void run() {
	            AndroidNDKHelper.SendMessageWithParameters("videoAdClosedCallback",null);    
	        }});
	    }
	    
	    @Override
	    public void onAdPlayableChanged(boolean isAdPlayable) {

	        if( isAdPlayable)
	        {
	            Log.e("Kestrel", "Kestrel::Ads::VUNGLE adReady");
	        }
	    }
	};


}
