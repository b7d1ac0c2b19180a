/*
 * On click, closes the matches activity through closeActivity, but only while its info panel is
 * hidden.
 */
package it.ixtelix.WC2014;

import android.view.View;

class PartiteRefreshClickListener implements View.OnClickListener {
	final PartiteActivity activity;
	
	PartiteRefreshClickListener(PartiteActivity wrappedActivity) {
		activity=wrappedActivity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isInfoVisible()) {
			activity.closeActivity();
		}
	}
	
}
