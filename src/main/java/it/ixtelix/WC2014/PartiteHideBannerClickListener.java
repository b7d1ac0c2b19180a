/*
 * On click, hides the matches activity's info panel; unlike the finals and game handlers, it does
 * not scroll.
 */
package it.ixtelix.WC2014;

import android.view.View;

class PartiteHideBannerClickListener implements View.OnClickListener {
	final PartiteActivity activity;
	
	PartiteHideBannerClickListener(PartiteActivity wrappedActivity) {
		activity=wrappedActivity;
	}

	@Override
	public void onClick(View v) {
		activity.infoContainer.setVisibility(View.GONE);
	}
	
}
