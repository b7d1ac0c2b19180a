/*
 * Advances the group index shared through BannerLayout and refills the matches list, unless the
 * info panel is visible.
 */
package it.ixtelix.WC2014;

import android.view.View;

import it.ixtelix.WC2014.storage.AppData;

class PartiteNextClickListener implements View.OnClickListener {
	final PartiteActivity activity;
	
	PartiteNextClickListener(PartiteActivity wrappedActivity) {
		activity=wrappedActivity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isInfoVisible()) {
			// Stops at the last group: with 8 group ids, the index can reach 7 but no further.
			if(BannerLayout.getNGirone()<AppData.getConfig().getGroupIds().size()-1) {
				BannerLayout.increaseNGirone();
				activity.fillList();
			}
		}
	}
	
}
