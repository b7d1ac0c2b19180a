/*
 * On click, hides the game activity's info panel, then scrolls its list to the current match,
 * passing true.
 */
package it.ixtelix.WC2014;

import android.view.View;

class GiocoHideBannerClickListener implements View.OnClickListener {
	final GiocoActivity activity;
	
	GiocoHideBannerClickListener(GiocoActivity wrappedActivity) {
		activity=wrappedActivity;
	}

	@Override
	public void onClick(View v) {
		activity.infoContainer.setVisibility(View.GONE);
		activity.scrollToCurrentMatch(true);
	}
	
}
