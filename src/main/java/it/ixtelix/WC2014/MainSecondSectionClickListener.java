package it.ixtelix.WC2014;

import android.view.View;

/**
 * On click, calls the main activity's startBanner with 6; the other section handlers pass 3 and 7.
 */
class MainSecondSectionClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	MainSecondSectionClickListener(MainActivity wrappedActivity) {
		activity=wrappedActivity;
	}

	@Override
	public void onClick(View v) {
		activity.startBanner(6);
	}
	
}
