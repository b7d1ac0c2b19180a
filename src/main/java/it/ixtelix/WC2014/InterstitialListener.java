/*
 * Shows the static interstitial as soon as it loads, and once it is closed sets the flag that
 * makes AppUtils skip the next eligible interstitial.
 */
package it.ixtelix.WC2014;

import com.google.android.gms.ads.AdListener;

class InterstitialListener extends AdListener
{
	@Override
	public void onAdLoaded()
	{
		super.onAdLoaded();
		AppUtils.interstitialAd.show();
	}

	@Override
	public void onAdClosed()
	{
		super.onAdClosed();
		AppUtils.setAdSkipped(true);
	}
}
