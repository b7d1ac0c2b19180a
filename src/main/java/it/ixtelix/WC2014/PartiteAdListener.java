package it.ixtelix.WC2014;

import com.google.android.gms.ads.AdListener;

class PartiteAdListener extends AdListener {
	
	final MainActivity activity;
	
	PartiteAdListener(MainActivity wrappedActivity) {
		activity=wrappedActivity;
	}
	
    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // The flag is set first, so any read of adFlag during makeRoomForAd sees
        // true.
        MainActivity.adFlag = true;
        ((BaseActivity) BannerLayout.getContextAttuale()).makeRoomForAd();
    }
}
