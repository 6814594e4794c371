// Stand-in for Crashlytics' Answers kit (analytics): a named event with its attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEvent {
	private final String eventName;
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();

	public CustomEvent(String eventName) {
		this.eventName = eventName;
	}

	public CustomEvent putCustomAttribute(String key, String value) {
		attributes.put(key, value);
		return this;
	}

	@Override
	public String toString() {
		return eventName + " " + attributes;
	}
}
