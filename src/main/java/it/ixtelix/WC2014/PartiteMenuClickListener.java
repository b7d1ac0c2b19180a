package it.ixtelix.WC2014;

import android.view.View;

/**
 * Forwards every click to the wrapped matches activity's showInfo, with no checks and no other
 * state.
 */
class PartiteMenuClickListener implements View.OnClickListener {
	final PartiteActivity activity;
	
	PartiteMenuClickListener(PartiteActivity wrappedActivity) {
		activity=wrappedActivity;
	}

	@Override
	public void onClick(View v) {
		// Shows the section's info panel.
		activity.showInfo();
	}
	
}
