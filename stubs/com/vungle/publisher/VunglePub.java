// Stand-in for Vungle's publisher SDK (an ad network, not rebuilt here): init fetches a video ad,
// which is playable until played; playing it shows it and the user closes it at once.
package com.vungle.publisher;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class VunglePub {
	private static final VunglePub instance = new VunglePub();
	private List<EventListener> listeners = Arrays.asList();
	private boolean playable = false;

	public static VunglePub getInstance() {
		return instance;
	}

	public void init(Context context, String appId) {
		// The ad is playable before init returns here; Vungle fetches it later, asynchronously.
		setPlayable(true);
	}

	public void setEventListeners(EventListener... eventListeners) {
		listeners = Arrays.asList(eventListeners);
	}

	public boolean isAdPlayable() {
		return playable;
	}

	public void playAd() {
		if (!playable)
			return;
		setPlayable(false);
		for (EventListener listener : listeners) {
			listener.onAdStart();
			listener.onVideoView(true, 0, 0);
			listener.onAdEnd(false);
		}
	}

	private void setPlayable(boolean isPlayable) {
		playable = isPlayable;
		for (EventListener listener : listeners)
			listener.onAdPlayableChanged(isPlayable);
	}
}
