// Stand-in for Google's ad listener (the ad service is not rebuilt here).
package com.google.android.gms.ads;

public abstract class AdListener {
	/** The ad has loaded. */
	public void a() {
	}

	/** The ad has closed. */
	public void b() {
	}
}
