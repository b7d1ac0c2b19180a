package it.ixtelix.WC2014;

import com.google.android.gms.ads.AdListener;

class InterstitialListener extends AdListener
{
	@Override
	public void a()
	{
		super.a();
		AppUtils.interstitialAd.a();
	}

	@Override
	public void b()
	{
		super.b();
		// The next eligible loadInterstitialAd call will skip loading an ad.
		AppUtils.setAdSkipped(true);
	}
}
