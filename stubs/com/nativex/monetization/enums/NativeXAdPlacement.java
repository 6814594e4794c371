// Stand-in for NativeX's monetization SDK (an ad network): the placements, by name.
package com.nativex.monetization.enums;

public enum NativeXAdPlacement {
	Game_Launch("Game Launch"), Store_Open("Store Open");

	private final String placementName;

	NativeXAdPlacement(String placementName) {
		this.placementName = placementName;
	}

	@Override
	public String toString() {
		return placementName;
	}
}
