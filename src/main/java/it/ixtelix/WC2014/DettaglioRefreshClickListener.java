/*
 * Click handler that asks the wrapped detail activity to save its prediction, printing the stack
 * trace if saving throws.
 */
package it.ixtelix.WC2014;

import android.view.View;

class DettaglioRefreshClickListener implements View.OnClickListener {
	final DettaglioPartiteActivity activity;
	
	DettaglioRefreshClickListener(DettaglioPartiteActivity wrappedActivity) {
		activity=wrappedActivity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.savePrediction();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
