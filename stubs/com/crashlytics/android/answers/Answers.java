// Stand-in for Crashlytics' Answers kit (analytics): each event is logged as the kit would queue
// it for its server.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
	public static final String TAG = "Answers";

	public static Answers getInstance() {
		return Fabric.getKit(Answers.class);
	}

	public void logCustom(CustomEvent event) {
		Log.i(TAG, "event " + event);
	}
}
