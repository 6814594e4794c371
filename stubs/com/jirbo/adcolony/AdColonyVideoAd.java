// Stand-in for AdColony's SDK (an ad network): a video ad of a zone. Showing a ready one plays it
// and the user closes it at once.
package com.jirbo.adcolony;

public class AdColonyVideoAd extends AdColonyAd {
	private final String zoneId;
	private AdColonyAdListener listener;

	public AdColonyVideoAd(String zoneId) {
		this.zoneId = zoneId;
	}

	public AdColonyVideoAd withListener(AdColonyAdListener listener) {
		this.listener = listener;
		return this;
	}

	public boolean isReady() {
		return !shown && AdColony.readyZones.contains(zoneId);
	}

	public void show() {
		if (isReady()) {
			shown = true;
			listener.onAdColonyAdStarted(this);
		}
		listener.onAdColonyAdAttemptFinished(this);
	}
}
