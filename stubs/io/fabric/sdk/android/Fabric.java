// Stand-in for Fabric's SDK: keeps the kits that the app starts.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Records started kits without starting them, unlike Fabric, which initializes each kit.
 */
public class Fabric {
	private static final List<Kit> kits = new ArrayList<Kit>();

	public static Fabric with(Context context, Kit... started) {
		kits.addAll(Arrays.asList(started));
		return new Fabric();
	}

	public static <T extends Kit> T getKit(Class<T> type) {
		for (int i = kits.size() - 1; i >= 0; i--)
			if (type.isInstance(kits.get(i)))
				return type.cast(kits.get(i));
		return null;
	}
}
