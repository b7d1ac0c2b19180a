/*
 * Opens a web activity for a tapped group row, reading a title and a URL from string resources
 * named by the row's hidden id text.
 */
package it.ixtelix.WC2014;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class GironiItemClickListener implements AdapterView.OnItemClickListener {
	final GironiActivity activity;
	
	GironiItemClickListener(GironiActivity wrappedActivity) {
		activity=wrappedActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		final TextView tmpText = (TextView)v.findViewById(R.id.girr_lblMatchId);
		final Intent intent = new Intent(activity, WebActivity.class);
		final String packageName = activity.getPackageName();
		final String url = (String) tmpText.getText();
		// The row text is a resource name: that string gives the title, and the same name with
		// "_u" appended gives the URL. If either name has no resource, getIdentifier returns 0 and
		// getString throws.
		intent.putExtra(packageName + "title",activity.getResources().getString(activity.getResources().getIdentifier(url, "string", activity.getPackageName())));
        intent.putExtra(packageName + "url",activity.getResources().getString(activity.getResources().getIdentifier(url+"_u", "string", activity.getPackageName())));
        
        activity.startActivity(intent);
	}
	
}
