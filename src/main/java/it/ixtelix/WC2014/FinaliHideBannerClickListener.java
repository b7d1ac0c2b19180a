/*
 * On click, hides the finals activity's info panel, then scrolls its list to the current match,
 * passing true.
 */
package it.ixtelix.WC2014;

import android.view.View;

class FinaliHideBannerClickListener implements View.OnClickListener {
	final FinaliActivity activity;
	
	FinaliHideBannerClickListener(FinaliActivity wrappedActivity) {
		activity=wrappedActivity;
	}

	@Override
	public void onClick(View v) {
		activity.infoContainer.setVisibility(View.GONE);
		activity.scrollToCurrentMatch(true);
	}
	
}
