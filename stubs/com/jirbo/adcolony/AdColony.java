// Stand-in for AdColony's SDK (an ad network, not rebuilt here): configure requests a video ad for
// each zone, which the network keeps ready.
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class AdColony {
	static final Set<String> readyZones = new LinkedHashSet<String>();
	private static Activity activity;

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
		AdColony.activity = activity;
		readyZones.addAll(Arrays.asList(zoneIds));
	}

	public static boolean isTablet() {
		return activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
		for (String zone : readyZones)
			listener.onAdColonyAdAvailabilityChange(true, zone);
	}
}
