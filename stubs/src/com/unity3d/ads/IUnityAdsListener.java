package com.unity3d.ads;

/**
 * Stand-in for the reward video listener the game hands to UnityAds.initialize.
 */
public interface IUnityAdsListener {
	void onUnityAdsReady(String zone);

	void onUnityAdsStart(String zone);

	void onUnityAdsError(UnityAds.UnityAdsError error, String message);

	void onUnityAdsFinish(String zone, UnityAds.FinishState result);
}
