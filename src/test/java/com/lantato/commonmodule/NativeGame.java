package com.lantato.commonmodule;

import static org.robolectric.Shadows.shadowOf;

import com.easyndk.classes.AndroidNDKHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The native game's side of the bridge in tests: it starts the game, sends messages and reads the answers. */
public class NativeGame {
	/** Starts the game on a device without Google Play services. */
	public static ActivityController<ModuleCommon> launch() {
		// Binding the advertising-id service fails, as it would on a device without Google Play
		// services.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
		// setup() drives the activity through create, start and resume, so every module is
		// initialised.
		return Robolectric.buildActivity(ModuleCommon.class).setup();
	}

	public static void send(String method, String json) throws Exception {
		// Calls the bridge directly on the test thread, so exceptions reach the test.
		AndroidNDKHelper.ReceiveCppMessage(method, new JSONObject(json));
	}

	/** The parameters of each message of that name sent to the native game, oldest first. */
	public static List<String> answers(String name) {
		List<String> answers = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AndroidNDKHelper.TAG))
			if (item.msg.startsWith(name + " "))
				answers.add(item.msg.substring(name.length() + 1));
		return answers;
	}
}
