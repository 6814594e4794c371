/*
 * Gives the native game its activity: onCreate stores it in the static _context, which
 * CommonModuleUtils reads for resources and the package name. It then loads configuration.json
 * from the assets into ModuleConfigurationStorage, and only then initialises the share,
 * installation, rate, ads, billing, notification and analytics modules. Later lifecycle callbacks
 * are forwarded to billing, ads and analytics. An activity result is offered to billing first and
 * falls through to the ads module's offer-wall callback.
 */
package com.lantato.commonmodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.lantato.androidxplatformshare.ModuleXPlatformShare;
import com.lantato.inapppurchase.InAppPurchaseHandler;
import com.lantato.installationdetection.ModuleInstallationDetection;
import com.lantato.localnotification.ModuleLocalNotification;
import com.lantato.moduleads.ModuleAds;
import com.lantato.moduleanalytics.ModuleAnalytics;
import com.lantato.moduleconfigurationstorage.ModuleConfigurationStorage;
import com.lantato.modulerate.ModuleRate;

import java.io.InputStream;
import java.util.Scanner;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * The game's activity: creates every module that the native game talks to and hands each one the
 * activity's lifecycle and results.
 */
public class ModuleCommon extends Cocos2dxActivity {
	/**
	 * Name of the file read from the APK's assets, not from storage, in readConfiguration.
	 */
	public static final String CONFIGURATION_FILE = "configuration.json";

	/**
	 * Holds the latest created instance and is null until the first onCreate; it is static so
	 * modules with no reference to the activity can still reach resources.
	 */
	public static Activity _context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before any module initialises, because CommonModuleUtils.getIdentifier
		// dereferences it.
		_context = this;
		FacebookSdk.sdkInitialize(getApplicationContext());

		// The settings come first: modules read their keys while they initialise.
		ModuleConfigurationStorage storage = new ModuleConfigurationStorage();
		storage.initialize();
		// When the asset is missing or unreadable, an empty object is loaded, so every key is
		// absent rather than startup failing.
		storage.loadConfiguration(readConfiguration());

		new ModuleXPlatformShare().initialize();
		new ModuleInstallationDetection().initialize();
		new ModuleRate().initialize();
		new ModuleAds().initialize();
		InAppPurchaseHandler.initialize();
		ModuleLocalNotification.initialize();
		ModuleAnalytics.initialize();
		ModuleAnalytics.initializeAnalytics();
	}

	/**
	 * The "\A" delimiter matches only the start of input, so next() returns the whole file as one
	 * string. A missing file, an empty file (no token) and malformed JSON are all caught, logged
	 * and turned into an empty object.
	 */
	private JSONObject readConfiguration() {
		try (InputStream in = getAssets().open(CONFIGURATION_FILE); Scanner scanner = new Scanner(in, "UTF-8")) {
			return new JSONObject(scanner.useDelimiter("\\A").next());
		} catch (Exception e) {
			Log.e("ModuleCommon", "Unable to read " + CONFIGURATION_FILE, e);
			return new JSONObject();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		InAppPurchaseHandler.start();
	}

	/**
	 * Analytics is started on each resume and paused on each pause, so the two calls stay paired
	 * with the foreground time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		InAppPurchaseHandler.resume();
		ModuleAds.onResume();
		ModuleAnalytics.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		InAppPurchaseHandler.pause();
		ModuleAds.onPause();
		ModuleAnalytics.pause();
	}

	@Override
	protected void onDestroy() {
		// Billing and ads release their resources here; analytics gets no call on destroy.
		super.onDestroy();
		InAppPurchaseHandler.destroy();
		ModuleAds.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// InAppPurchaseHandler reads the result's data, which a result may lack.
		if (data != null && InAppPurchaseHandler.onActivityResult(requestCode, resultCode, data))
			return;
		// Every result billing does not claim reaches this callback with only its request code,
		// and so does every result with null data.
		ModuleAds.fyberOfferWallCallback(requestCode);
	}
}
