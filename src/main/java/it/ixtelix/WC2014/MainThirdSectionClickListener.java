package it.ixtelix.WC2014;

import android.view.View;

/**
 * On click, calls the main activity's startBanner with 7; the other section handlers pass 3 and 6.
 */
class MainThirdSectionClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	MainThirdSectionClickListener(MainActivity wrappedActivity) {
		activity=wrappedActivity;
	}

	@Override
	public void onClick(View v) {
		activity.startBanner(7);
	}
	
}
