/*
 * Opens the match detail activity for a tapped game row, passing the row's match id text as an
 * intent extra.
 */
package it.ixtelix.WC2014;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class GiocoItemClickListener implements AdapterView.OnItemClickListener {
	final GiocoActivity activity;
	
	GiocoItemClickListener(GiocoActivity wrappedActivity) {
		activity=wrappedActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		// Taps are ignored while the info panel is visible; unlike the finals handler, the row
		// title is not checked.
		if(!activity.isInfoVisible()) {
			final TextView tmpText = (TextView)v.findViewById(R.id.gior_lblMatchId);
			final Intent intent = new Intent(activity, DettaglioPartiteActivity.class);
			final String packageName = activity.getPackageName();
			
			intent.putExtra(packageName + "matchId",tmpText.getText().toString());
	        
			activity.openActivity(intent, true, -1);
		}
	}
	
}
