package it.ixtelix.WC2014;

import android.view.View;

class PartiteMenuClickListener implements View.OnClickListener {
	final PartiteActivity activity;
	
	PartiteMenuClickListener(PartiteActivity wrappedActivity) {
		activity=wrappedActivity;
	}

	@Override
	public void onClick(View v) {
		// Hands the menu button to the activity's stacked-activity handling.
		activity.resumeStackedActivity();
	}
	
}
