package it.ixtelix.WC2014;

import android.view.View;

class GiocoMenuClickListener implements View.OnClickListener {
	final GiocoActivity activity;
	
	GiocoMenuClickListener(GiocoActivity wrappedActivity) {
		activity=wrappedActivity;
	}

	@Override
	public void onClick(View v) {
		// Hands the menu button to the activity's stacked-activity handling.
		activity.resumeStackedActivity();
	}
	
}
