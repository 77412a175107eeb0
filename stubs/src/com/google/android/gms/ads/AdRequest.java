package com.google.android.gms.ads;

/**
 * Stand-in for the ad network's request: it carries nothing, since no ad server is reached here.
 */
public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
