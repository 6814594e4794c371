// Stand-in for NativeX's monetization SDK (an ad network): what happened to an ad.
package com.nativex.monetization.enums;

public enum AdEvent {
	FETCHED, BEFORE_DISPLAY, DISMISSED, ERROR
}
