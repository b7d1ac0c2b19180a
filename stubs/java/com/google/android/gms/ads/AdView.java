// Stand-in for Google's ad banner view (the ad service is not rebuilt here): it shows nothing
// and reports every request as a loaded ad to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Reports a loaded ad at once; Google's AdView loads asynchronously and reports later.
	 */
	public void loadAd(AdRequest request) {
		if (listener != null)
			listener.onAdLoaded();
	}

	public void destroy() {
		listener = null;
	}
}
