/*
 * Opens the match detail activity for a tapped finals row, passing the row's match id text as an
 * intent extra.
 */
package it.ixtelix.WC2014;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class FinaliItemClickListener implements AdapterView.OnItemClickListener {
	final FinaliActivity activity;
	
	FinaliItemClickListener(FinaliActivity wrappedActivity) {
		activity=wrappedActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		// Acts only when the info panel is hidden and the row's title text is empty, so rows that
		// show a title do nothing.
		if(!activity.isInfoVisible() && ((String)((TextView)v.findViewById(R.id.finr_title)).getText()).equals("")) {
			final TextView tmpText = (TextView)v.findViewById(R.id.finr_lblMatchId);
			final Intent intent = new Intent(activity, DettaglioPartiteActivity.class);
			final String packageName = activity.getPackageName();
			
			// The extra key is the package name followed by "matchId", so the detail activity must
			// build the same key.
			intent.putExtra(packageName + "matchId",tmpText.getText().toString());
	        
			activity.openActivity(intent, true, -1);
		}
	}
	
}
