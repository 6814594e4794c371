// Stand-in for EasyNDK's AndroidNDKHelper, the bridge between the native cocos2d-x game and Java.
// The native game is not here: ReceiveCppMessage is the entry that it calls, and what is sent to
// it is written to the log, one line a message.
package com.easyndk.classes;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class AndroidNDKHelper {
	public static final String TAG = "AndroidNDKHelper";
	private static final Map<String, Object> receivers = new LinkedHashMap<String, Object>();

	public static void AddNDKReceiver(Object receiver, String groupName) {
		receivers.put(groupName, receiver);
	}

	/** A message from the native side: the public method of that name on a receiver runs with the params. */
	public static void ReceiveCppMessage(String methodName, JSONObject params) throws Exception {
		for (Object receiver : receivers.values()) {
			Method method;
			try {
				method = receiver.getClass().getMethod(methodName, JSONObject.class);
			} catch (NoSuchMethodException e) {
				continue;
			}
			try {
				method.invoke(receiver, params);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof Exception) throw (Exception) e.getCause();
				throw (Error) e.getCause();
			}
			return;
		}
		throw new NoSuchMethodException(methodName);
	}

	/** A message to the native side. */
	public static void SendMessageWithParameters(String methodName, JSONObject params) {
		Log.i(TAG, methodName + " " + params);
	}
}
