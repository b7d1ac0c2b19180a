/*
 * Steps the group index shared through BannerLayout back by one and refills the matches list,
 * unless the info panel is visible.
 */
package it.ixtelix.WC2014;

import android.view.View;

class PartitePreviousClickListener implements View.OnClickListener {
	final PartiteActivity activity;
	
	PartitePreviousClickListener(PartiteActivity wrappedActivity) {
		activity=wrappedActivity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isInfoVisible()) {
			// Index 0 is the first group, so it never goes below it.
			if (BannerLayout.getNGirone()>0) {
				BannerLayout.decreaseNGirone();
				activity.fillList();
			}
		}
	}
	
}
