package it.ixtelix.WC2014;

import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebClient extends WebViewClient
{
	final WebActivity activity;

	WebClient(WebActivity activity)
	{
		super();
		this.activity = activity;
	}

	public void onPageFinished(WebView aview, String url)
	{
		super.onPageFinished(activity.webView, url);
		// Cookies are synced to persistent storage after every finished page.
		CookieSyncManager.getInstance().sync();
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Only a page not found closes the activity, and other errors leave the page open.
		if (errorCode == ERROR_FILE_NOT_FOUND)
		{
			// Finish the activity
			activity.finish();
		}
	}
}
