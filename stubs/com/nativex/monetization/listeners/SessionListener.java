// Stand-in for NativeX's monetization SDK (an ad network): the session's start.
package com.nativex.monetization.listeners;

public interface SessionListener {
	void createSessionCompleted(boolean success, boolean enableCredits, String message);
}
