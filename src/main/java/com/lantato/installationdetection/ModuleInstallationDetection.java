/*
 * Answers native-side queries about which app packages are installed on the device and replies
 * through the NDK message bridge. initialize stores the activity from the shared module context
 * and registers this object as a receiver under its channel name. Each public query method then
 * reads package names from the incoming JSON, checks each one with isPackageInstalled, and posts a
 * JSON reply under its own message name.
 */
package com.lantato.installationdetection;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.easyndk.classes.AndroidNDKHelper;
import com.lantato.commonmodule.ModuleCommon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleInstallationDetection {

	Activity activity;

	public void initialize() {
		Log.e("", "Success Module Ads initialize");
		activity = ModuleCommon._context;
		
		AndroidNDKHelper.AddNDKReceiver(this, "ndk-receiver-installationdetection-module");
	}
	
	/**
	 * Reports true unless the package manager throws NameNotFoundException for the name. It needs
	 * initialize to have run so that activity is set.
	 */
	private boolean isPackageInstalled(String packagename) {
	      PackageManager packageManager = activity.getPackageManager();
	      boolean installed = true;
	      try
	      {
	         packageManager.getPackageInfo(packagename,PackageManager.GET_ACTIVITIES);
	      }
	      catch (PackageManager.NameNotFoundException e)
	      {
	         installed=false;
	      }

	      return installed;
	 }
	
	public void isGameInstalled(JSONObject params) throws JSONException
	{
		String packageName = params.getString("packageName");
		boolean isInstalled = isPackageInstalled(packageName);
		JSONObject status = new JSONObject();
		
		status.put("isInstalled", isInstalled);
		status.put("packageName", packageName);
		
		AndroidNDKHelper.SendMessageWithParameters("isGameInstalledStatus", status);
	}
	
	/**
	 * A duplicate is counted each time it appears, so ["a","a"] with a installed gives 2. An empty
	 * array replies with 0.
	 */
	public void checkNumerOfGameInstalled(JSONObject params) throws JSONException
	{
		JSONArray packageNames = params.getJSONArray("packageNames");
		int numberOfGamesInstalled = 0;
		
		for (int i =0; i < packageNames.length(); ++i){
			String packageName = packageNames.getString(i);
			if(isPackageInstalled(packageName))
				++numberOfGamesInstalled;
		}
		
		JSONObject status = new JSONObject();
		
		status.put("numberOfGamesInstalled", numberOfGamesInstalled);
		
		AndroidNDKHelper.SendMessageWithParameters("numberOfGameInstalledStatus", status);
	}
	
	public void checkListOfGameInstalled(JSONObject params) throws JSONException
	{
		JSONArray packageNames = params.getJSONArray("packageNames");
		JSONObject status = new JSONObject();
		
		for (int i =0; i < packageNames.length(); ++i){
			String packageName = packageNames.getString(i);
			boolean isInstalled = isPackageInstalled(packageName);

			// The reply maps each package name to its status. A repeated name overwrites its
			// earlier key, so duplicates yield one entry.
			status.put(packageName, isInstalled);
		}
		
		AndroidNDKHelper.SendMessageWithParameters("checkListOfGameInstalledStatus", status);
	}
}
