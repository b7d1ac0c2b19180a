// Stand-in for Google's games sign-in base activity (the sign-in service is not rebuilt here):
// every start signs a local player in at once, with one games client per activity.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity {
	private GoogleApiClient client;

	public BaseGameActivity(boolean flag) {
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	@Override
	protected void onStart() {
		super.onStart();
		if (client == null)
			client = new GoogleApiClient();
		// Never calls onSignInFailed; Google's helper calls it when sign-in fails.
		onSignInSucceeded();
	}

	public GoogleApiClient getApiClient() {
		return client;
	}

	public boolean isSignedIn() {
		return client != null;
	}
}
