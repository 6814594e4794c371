// Stand-in for Chartboost's SDK (an ad network): why an ad was not shown or a click not recorded.
package com.chartboost.sdk.Model;

public class CBError {
	public enum CBImpressionError {
	}

	public enum CBClickError {
	}
}
