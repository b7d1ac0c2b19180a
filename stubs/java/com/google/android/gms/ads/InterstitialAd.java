// Stand-in for Google's full-screen ad (the ad service is not rebuilt here): a load is reported
// as done, and showing the ad closes it at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Reports at once; Google's loads asynchronously over the network.
	 */
	public void loadAd(AdRequest request) {
		listener.onAdLoaded();
	}

	public void show() {
		listener.onAdClosed();
	}
}
