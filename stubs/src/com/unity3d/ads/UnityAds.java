package com.unity3d.ads;

import android.app.Activity;

/**
 * Stand-in for the reward video service: once initialized a video is ready, and showing it
 * reports its start and its completed finish to the listener. No video is played.
 */
public class UnityAds {
	public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

	public enum FinishState { ERROR, SKIPPED, COMPLETED }

	static IUnityAdsListener listener = null;
	static String strZone;

	public static void initialize(Activity activity, String zone, IUnityAdsListener l) {
		strZone = zone;
		listener = l;
		listener.onUnityAdsReady(zone);
	}

	public static boolean isReady() {
		return listener != null;
	}

	public static void show(Activity activity) {
		if (listener == null) return;
		listener.onUnityAdsStart(strZone);
		listener.onUnityAdsFinish(strZone, FinishState.COMPLETED);
	}
}
