/*
 * Opens the match detail activity for a tapped matches row, passing the row's match id text as an
 * intent extra.
 */
package it.ixtelix.WC2014;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class PartiteItemClickListener implements AdapterView.OnItemClickListener {
	final PartiteActivity activity;
	
	PartiteItemClickListener(PartiteActivity wrappedActivity) {
		activity=wrappedActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		if(!activity.isInfoVisible()) {
			final TextView tmpText = (TextView)v.findViewById(R.id.parr_lblMatchId);
			final Intent intent = new Intent(activity, DettaglioPartiteActivity.class);
			final String packageName = activity.getPackageName();
			
			intent.putExtra(packageName + "matchId",tmpText.getText().toString());
	        
			// Passes false where the finals and game handlers pass true; all three pass -1 as the
			// last argument.
			activity.openActivity(intent, false, -1);
		}
	}
	
}
