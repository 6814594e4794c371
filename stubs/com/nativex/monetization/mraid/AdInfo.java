// Stand-in for NativeX's monetization SDK (an ad network): the ad of a placement; these ads play no sound.
package com.nativex.monetization.mraid;

public class AdInfo {
	private final String placement;

	public AdInfo(String placement) {
		this.placement = placement;
	}

	public String getPlacement() {
		return placement;
	}

	public boolean willPlayAudio() {
		return false;
	}
}
