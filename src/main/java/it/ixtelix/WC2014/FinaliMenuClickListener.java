/*
 * Forwards every click to the wrapped finals activity's showInfo, with no checks and no other
 * state.
 */
package it.ixtelix.WC2014;

import android.view.View;

class FinaliMenuClickListener implements View.OnClickListener {
	final FinaliActivity activity;
	
	FinaliMenuClickListener(FinaliActivity wrappedActivity) {
		activity=wrappedActivity;
	}

	@Override
	public void onClick(View v) {
		// Shows the section's info panel.
		activity.showInfo();
	}
	
}
