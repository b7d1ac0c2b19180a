/*
 * Click handler that builds a details link from the activity's package name and starts a view
 * intent for it. When the first start throws ActivityNotFoundException, it starts a second intent
 * with the web address instead.
 */
package it.ixtelix.WC2014;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens this app's store page, or the web store page when no store app handles market: links.
 */
class RateClickListener implements View.OnClickListener {
	final MainActivity activity;

	RateClickListener(MainActivity wrappedActivity) {
		activity=wrappedActivity;
	}

	@Override
	public void onClick(View v) {
		String appName = activity.getPackageName();
		try {
			// This first start throws when no installed app handles the market scheme; that
			// exception leads to the fallback below.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
		} catch (ActivityNotFoundException anfe) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
		}
	}

}
