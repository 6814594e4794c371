// Stand-in for Chartboost's SDK (an ad network): its logging levels.
package com.chartboost.sdk.Libraries;

public class CBLogging {
	public enum Level {
		ALL
	}
}
