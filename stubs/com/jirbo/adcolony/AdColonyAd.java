// Stand-in for AdColony's SDK (an ad network): one ad, and whether it was shown.
package com.jirbo.adcolony;

public class AdColonyAd {
	boolean shown = false;

	public boolean shown() {
		return shown;
	}
}
