// Stand-in for AdColony's SDK (an ad network): a zone's ad became ready or not.
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {
	void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
