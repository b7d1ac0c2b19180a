// Stand-in for Google's ad listener (the ad service is not rebuilt here).
package com.google.android.gms.ads;

/**
 * Has only two of Google's callbacks.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
