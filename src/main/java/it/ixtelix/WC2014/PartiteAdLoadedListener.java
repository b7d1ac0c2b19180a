package it.ixtelix.WC2014;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;

class PartiteAdLoadedListener extends AdListener {
	
	final PartiteActivity activity;
	
	PartiteAdLoadedListener(PartiteActivity wrappedActivity) {
		activity=wrappedActivity;
	}
	
    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    	
        // adLayoutPending is cleared at the end, so the weights are adjusted once per reset of the
        // flag.
        if (activity.adLayoutPending) {
	    	final RelativeLayout.LayoutParams borderLayoutParams = (RelativeLayout.LayoutParams) activity.border.getLayoutParams();
	    	// Height plus 20 %, scaled by 1920 over the border height. Example: adHeight 50 and
	    	// height 100 give 1920 * 60 / 100 = 1152.
	    	final int adBorderHeight = (int)(1920 * (PartiteActivity.adHeight+0.2f*PartiteActivity.adHeight) / borderLayoutParams.height);
	    	
	    	//segmento lista
	    	final LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams)activity.listView.getLayoutParams();
        	// The list loses exactly the weight the ad view is given.
        	listParams.weight=listParams.weight-adBorderHeight;
    		activity.listView.setLayoutParams(listParams);
        	
        	//segmento adView
	    	final RelativeLayout relView = (RelativeLayout) activity.findViewById(R.id.Layout_adView);
	    	final LinearLayout.LayoutParams adParams = (LinearLayout.LayoutParams)relView.getLayoutParams();
        	// The ad weight is set outright, not added, so repeated runs do not grow it.
        	adParams.weight=adBorderHeight;
	    	relView.setLayoutParams(adParams);
    		
    		activity.adLayoutPending=false;
        }
    }
}
