// Stand-in for Google's games sign-in base activity (the sign-in service is not rebuilt here):
// every start signs a local player in at once, with one games client per activity.
package com.google.b.a.a;

import android.app.Activity;

import com.google.android.gms.common.api.k;

public abstract class a extends Activity {
	private k client;

	public a(boolean flag) {
	}

	/** Sign-in failed. */
	public abstract void pauseHook();

	/** Sign-in succeeded. */
	public abstract void resumeHook();

	@Override
	protected void onStart() {
		super.onStart();
		if (client == null)
			client = new k();
		resumeHook();
	}

	public k getGameClient() {
		return client;
	}

	public boolean isSignedIn() {
		return client != null;
	}
}
