package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the interstitial ad: a load succeeds at once and show() consumes it, so the game
 * asks for the next one as it would with the real network. Nothing is displayed.
 */
public class InterstitialAd {
	String strAdUnitId;
	boolean bLoaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) {
		strAdUnitId = id;
	}

	public void loadAd(AdRequest request) {
		bLoaded = true;
	}

	public boolean isLoaded() {
		return bLoaded;
	}

	public void show() {
		bLoaded = false;
	}
}
