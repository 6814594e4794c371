/*
 * Forwards custom analytics events from the native side to four SDKs: Facebook app events,
 * AppsFlyer, Flurry and Fabric Answers. initialize creates the shared instance and registers it as
 * an NDK receiver on the analytics channel. initializeAnalytics then sets up each SDK with keys
 * read from ModuleConfigurationStorage, so the configuration must already be loaded. start and
 * pause mark Facebook app activation. postCustomEvent copies each event parameter into every SDK's
 * own container and logs the same event to each SDK in turn.
 */
package com.lantato.moduleanalytics;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.easyndk.classes.AndroidNDKHelper;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.lantato.commonmodule.ModuleCommon;
import com.lantato.moduleconfigurationstorage.ModuleConfigurationStorage;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ModuleAnalytics 
{
	public static final String 		APPFLYER_KEY = "APPFLYER_KEY";
	public static final String 		FLURRY_ID = "FLURRY_ID";
	
	public static AppEventsLogger logger  = null;
	
	public static ModuleAnalytics m_instance = null;
	
	public static void initialize()
	{
		if(m_instance == null)
		{
			m_instance = new ModuleAnalytics();	
		}
		
		// Registration runs on every call, even when the instance already existed.
		AndroidNDKHelper.AddNDKReceiver(m_instance, "ndk-receiver-analytics-module");
	}
	
	public static void initializeAnalytics()
	{
		logger = AppEventsLogger.newLogger(ModuleCommon._context);
		
		// getValueForKey returns an empty string when the key is absent, so the SDK is then set up
		// with an empty key.
		String appflyer_id = ModuleConfigurationStorage.getValueForKey(APPFLYER_KEY);
		AppsFlyerLib.setAppsFlyerKey(appflyer_id);
		
		//  fall back to HTTP
		AppsFlyerLib.setUseHTTPFalback(true);

		AppsFlyerLib.sendTracking(ModuleCommon._context);
	
		String appFlurry_id = ModuleConfigurationStorage.getValueForKey(FLURRY_ID);
		FlurryAgent.setLogEnabled(false);
		FlurryAgent.init(ModuleCommon._context, appFlurry_id);
		
		Fabric.with(ModuleCommon._context, new Answers());
		
		FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
	}
	
	public static void start()
	{
		AppEventsLogger.activateApp(ModuleCommon._context);
	}
	
	public static void pause()
	{
		AppEventsLogger.deactivateApp(ModuleCommon._context);
	}
	
	/**
	 * Expects a payload such as {"eventName":"spin","eventParams":{"bet":5}}. Each parameter value
	 * is read with getString, so 5 arrives in every SDK as the string "5".
	 */
	public void postCustomEvent(JSONObject data) throws PackageManager.NameNotFoundException
	{
		// Any exception ends the method silently. Because the SDK calls run in order, a failure in
		// one stops the event from reaching the SDKs after it.
		try
		{
			String eventKey = data.getString("eventName");
			JSONObject paramsDict = data.getJSONObject("eventParams");
			
			Bundle parameters = new Bundle();
			Map<String, Object> eventMapAppsFlyer = new HashMap<String, Object>();
			Map<String, String> eventMapFlurry = new HashMap<String, String>();
			
			CustomEvent customEvent = new CustomEvent(eventKey);
			
			Iterator<String> iterator = paramsDict.keys();
			while(iterator.hasNext())
			{
				String key = iterator.next();
				String value = paramsDict.getString(key);
				
				parameters.putString(key, value);
				eventMapAppsFlyer.put(key, value);
				eventMapFlurry.put(key, value);
				
				customEvent.putCustomAttribute(key, value);
				
				Log.i(key,"Tester1 Key");
				Log.i(value,"Tester1 Value");
				
			}
			// logger is null until initializeAnalytics runs.
			logger.logEvent( eventKey, parameters);
			AppsFlyerLib.trackEvent( ModuleCommon._context, eventKey, eventMapAppsFlyer);
			FlurryAgent.logEvent(eventKey, eventMapFlurry);
			
			Answers.getInstance().logCustom(customEvent);
		}
		catch( Exception ex)
		{
			
		}
		
	}
	
}
