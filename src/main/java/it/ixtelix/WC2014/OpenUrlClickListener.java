/*
 * Dialog button listener that opens a URL in WebActivity. The title and url go into the intent as
 * extras keyed by the package name followed by "title" or "url". The context must be a
 * BaseActivity, because the intent goes through openActivity's stack handling with a requestCode
 * of -1, so no result is requested.
 */
package it.ixtelix.WC2014;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class OpenUrlClickListener implements android.content.DialogInterface.OnClickListener
{
	private final Context context;
	private final String title;
	private final String url;

	OpenUrlClickListener(Context context, String title, String url)
	{
		this.context = context;
		this.title = title;
		this.url = url;
	}

	public void onClick(DialogInterface arg0, int arg1)
	{
		BaseActivity bActivity = (BaseActivity) context;
		Intent webIntent = new Intent(context, WebActivity.class);
		String packageName = bActivity.getPackageName();
		webIntent.putExtra(packageName + "title", title);
		webIntent.putExtra(packageName + "url", url);
		bActivity.openActivity(webIntent, false, -1); 
	}
}
