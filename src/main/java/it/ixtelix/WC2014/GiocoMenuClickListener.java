/*
 * Forwards every click to the wrapped game activity's showInfo, with no checks and no other state.
 */
package it.ixtelix.WC2014;

import android.view.View;

class GiocoMenuClickListener implements View.OnClickListener {
	final GiocoActivity activity;
	
	GiocoMenuClickListener(GiocoActivity wrappedActivity) {
		activity=wrappedActivity;
	}

	@Override
	public void onClick(View v) {
		// Shows the section's info panel.
		activity.showInfo();
	}
	
}
