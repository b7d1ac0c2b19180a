// Stand-in for Google's ad size (the ad service is not rebuilt here): only the smart banner,
// whose height follows the screen's height as the real one does.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	/** Height in pixels: 32 dp up to 400 dp of screen height, 50 dp up to 720 dp, else 90 dp. */
	public int getHeightInPixels(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float screenDp = dm.heightPixels / dm.density;
		int heightDp = screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
		return (int) (heightDp * dm.density);
	}
}
