/*
 * Lets native code, through an NDK receiver registered under a fixed name, open a system chooser
 * that shares plain text built from the caller's "ShareURL" value.
 */
package com.lantato.androidxplatformshare;

import android.content.Intent;
import android.text.Html;
import android.util.Log;

import com.easyndk.classes.AndroidNDKHelper;
import com.lantato.commonmodule.ModuleCommon;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleXPlatformShare {

	/**
	 * Request code that tags the chooser's result when it comes back to the activity.
	 */
	public static final int XPLATFORMSHARE_RESULTCODE = 1100;

	public void initialize(){
		Log.e("","Success ModuleXPlatformShare initialize");
		AndroidNDKHelper.AddNDKReceiver(ModuleXPlatformShare.this, "ndk-receiver-xplatformshare-module");

	}


	public void showShareScreen(JSONObject params) throws JSONException {
		Log.d("","ModuleXPlatformShare::showShareScreen");
		// getString throws JSONException if "ShareURL" is missing, so no intent is built.
		String ParamShareURL = params.getString("ShareURL");

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TITLE, "This Game is Amazing!");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out this Amazing Slots game: ");
		// Html.fromHtml parses the value, so any markup in it is turned into styled text.
		sharingIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(ParamShareURL));
		ModuleCommon._context.startActivityForResult(Intent.createChooser(sharingIntent, "Share using"),XPLATFORMSHARE_RESULTCODE);

	}

}
