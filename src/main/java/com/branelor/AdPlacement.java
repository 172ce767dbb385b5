/*
 * Holds a screen's two ad-placement codes, one for the top and one for the bottom, which are fixed
 * once the object is constructed.
 */
package com.branelor;

/**
 * A screen's ad placements: 8 is native ads, 100 the app-wide default.
 */
public class AdPlacement {

	private final int topAdPlacement;
	private final int bottomAdPlacement;

	public AdPlacement(int topAdPlacement, int bottomAdPlacement) {
		this.topAdPlacement = topAdPlacement;
		this.bottomAdPlacement = bottomAdPlacement;
	}

	public int getTopAdPlacement() {
		return topAdPlacement;
	}

	public int getBottomAdPlacement() {
		return bottomAdPlacement;
	}
}
