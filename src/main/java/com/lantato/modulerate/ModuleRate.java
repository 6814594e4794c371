/*
 * Opens a mail composer for user feedback, with the app name as the subject and a body listing the
 * app version, device model and OS level. It then tells the native side "setRatingDone", passing
 * mailData back unchanged. initialize must run first, because it sets the activity that every
 * later call uses.
 */
package com.lantato.modulerate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.easyndk.classes.AndroidNDKHelper;
import com.lantato.commonmodule.ModuleCommon;

import org.json.JSONObject;

public class ModuleRate extends Activity{
	private Activity appActivity = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }
    
    public void initialize()
    {
    	Log.e("", "Success Rate common initialize");
    	
    	AndroidNDKHelper.AddNDKReceiver(this, "ndk-receiver-rate-module");
    	// The context stored here, not this Activity, is used for the package manager, resources
    	// and startActivity.
    	appActivity		= ModuleCommon._context;
    }
    
    public void sendFeedbackByMail( JSONObject mailData ) throws PackageManager.NameNotFoundException
    {
    	Log.e("", "Success Rate common sendFeedbackByMail");
    	
    	
    	// Reads the installed versionName. NameNotFoundException is passed to the caller, and then
    	// neither the mail nor the callback happens.
    	PackageInfo pInfo = appActivity.getPackageManager().getPackageInfo(appActivity.getPackageName(), 0);
    	String version = pInfo.versionName;
    	String deviceName = Build.MODEL;
    	int osVersion = android.os.Build.VERSION.SDK_INT;
    	
    	// ACTION_SENDTO with a mailto URI limits the chooser to mail apps.
    	Intent mailToAction = new Intent(Intent.ACTION_SENDTO);

    	String uriText = "mailto:support@company.example";

    	Uri uri = Uri.parse(uriText);
    	
    	mailToAction.setData(uri);
    	mailToAction.putExtra(Intent.EXTRA_SUBJECT, appActivity.getResources().getString(R.string.app_name));
    	// With version 1.2 on SDK 23, the body reads "Version : 1.2", "Device : <model>", "OS :
    	// Android 23", "Platform : Android", one per line.
    	mailToAction.putExtra(Intent.EXTRA_TEXT, "Version : "+version+"\nDevice : "+deviceName+"\nOS : Android "+osVersion+"\nPlatform : Android");
    	
    	try {
    		appActivity.startActivity(mailToAction);
    	} catch (ActivityNotFoundException e) {
    		Log.e("", "No mail app for sendFeedbackByMail");
    	}
    	
    	// Sent even when no mail app was found, because the catch above only logs.
    	AndroidNDKHelper.SendMessageWithParameters("setRatingDone", mailData);
    }
}
