/*
 * Resizes the screen for a banner ad once it has loaded, by moving layout weight from
 * WebActivity's web view to the ad container. It works only while the activity's adLayoutPending
 * flag is set, and it clears that flag. It reads and writes the activity's fields directly.
 */
package it.ixtelix.WC2014;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;

class AdLayoutListener extends AdListener
{
	final WebActivity	activity;

	AdLayoutListener(WebActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onAdLoaded()
	{
		super.onAdLoaded();

		if (activity.adLayoutPending)
		{
			RelativeLayout.LayoutParams borderLayoutParams = (RelativeLayout.LayoutParams) activity.borderLayout.getLayoutParams();
			// adHeight plus 20%, scaled from 1920 to the layout height. adHeight 50 with height
			// 960 gives 60*1920/960 = 120.
			int adWeight = (int) ((WebActivity.adHeight + 0.2f * WebActivity.adHeight) * 1920.0f / borderLayoutParams.height);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) activity.webView.getLayoutParams();
			// The ad's weight is subtracted from the web view's current weight rather than set
			// outright. Running this twice would shrink the web view twice, so the pending flag is
			// cleared below.
			lp.weight -= adWeight;
			activity.webView.setLayoutParams(lp);

			RelativeLayout adRLayout = (RelativeLayout) activity.findViewById(R.id.Layout_adView);
			LinearLayout.LayoutParams adLp = (LinearLayout.LayoutParams) adRLayout.getLayoutParams();
			adLp.weight = adWeight;
			adRLayout.setLayoutParams(adLp);

			activity.adLayoutPending = false;
		}
	}
}
