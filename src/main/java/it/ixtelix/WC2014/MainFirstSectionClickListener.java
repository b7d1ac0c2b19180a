package it.ixtelix.WC2014;

import android.view.View;

/**
 * On click, calls the main activity's startBanner with 3; the other section handlers pass 6 and 7.
 */
class MainFirstSectionClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	MainFirstSectionClickListener(MainActivity wrappedActivity) {
		activity=wrappedActivity;
	}

	@Override
	public void onClick(View v) {
		activity.startBanner(3);
	}
	
}
