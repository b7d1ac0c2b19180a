/*
 * Shows a titled web page in a portrait WebView with JavaScript and zoom enabled. getLayoutResId
 * does the setup: it sets the layout, sizes the border to 2:3 and reads title and url from the
 * intent extras. It then loads the page and checks once through SettingsStore whether ads are
 * enabled. A banner ad is requested whenever focus returns, unless AppUtils reports ads blocked.
 * Rotation resizes the border through LayoutSizer.
 */
package it.ixtelix.WC2014;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdSize;

@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends BaseActivity {

	protected ImageView closeButton;
	TextView titleView;
	WebView webView;
	/**
	 * Static, so every instance shares it; it holds this device's SMART_BANNER height in pixels.
	 */
	static int adHeight;
	RelativeLayout borderLayout;
	private AdView adView;
	private AdRequest adRequest;
	boolean adLayoutPending = true;
	
	public WebActivity()
	{
		super(false);
	}

	private void loadPage(String title, String url)
	{
		titleView.setText(title);
		webView.loadUrl(url);
		webView.requestFocus();
	}

	@Override
	protected int getLayoutResId()
	{			
		// The content view must be set before the findViewById calls below, which return null
		// otherwise.
		setContentView(R.layout.web);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		borderLayout = (RelativeLayout)findViewById(R.id.Bordo);

		LayoutSizer.sizeLayoutForPortrait(getApplicationContext(), borderLayout);		

		// Creates the CookieSyncManager singleton that the WebView's cookie syncing relies on.
		CookieSyncManager.createInstance(getBaseContext());
		
		webView = (WebView) findViewById(R.id.webview);

		WebChromeClient webChromClient = new WebChromeClient();

		webView.setWebChromeClient(webChromClient);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webSettings.setBuiltInZoomControls(true);

		// Keys are the package name followed by "title" or "url", for example
		// "it.ixtelix.WC2014url"; with no extras, b is null and getString throws.
		Bundle b = getIntent().getExtras();
		
		String title = b.getString(getPackageName()+"title");
		
		String url = b.getString(getPackageName()+"url");
		
		
		closeButton = (ImageView)findViewById(R.id.web_btnClose);
		titleView = (TextView)findViewById(R.id.web_title);
		
		// WebClient receives page navigation callbacks; titleView is already found, as loadPage
		// needs.
		WebViewClient webViewClient = new WebClient(this);
		
		webView.setWebViewClient(webViewClient);

		loadPage(title, url);
		
		findViewById(R.id.web_Layout_btnClose).setOnClickListener(new CloseClickListener(this)); 

		// ADS

		adHeight = AdSize.SMART_BANNER.getHeightInPixels(this);
		// Settings failures are only printed, so the page still shows.
		try
		{
			SettingsStore ss = new SettingsStore();
			
			ss.loadSettings(this);
			
			if (ss.isAdvertisingEnabled(this))
			{		
				AppUtils.isAdBlocked();
			}
				
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}		


		return R.layout.web;
	}

	@Override
	public void onSignInFailed()
	{

	}

	@Override
	public void onSignInSucceeded() {

	}

	@Override
	protected void onPauseAction() {

	}

	@Override
	protected void onFocusGained()
	{
		// ADS
		
		if (!AppUtils.isAdBlocked())
		{
		
			// The ad request is rebuilt on every focus gain, and AdLayoutListener receives its
			// load events.
			adView = (AdView)findViewById(R.id.AdView);
	
			adRequest = new AdRequest.Builder().build();
	
			adView.setAdListener(new AdLayoutListener(this));
			
			adView.loadAd(adRequest);
		}
		
	}

	
	@Override
	protected void onFocusLost()
	{

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		DisplayMetrics dm = getResources().getDisplayMetrics();

		// Orientation is taken from current display metrics: wider than tall gets the 3:2
		// landscape sizing.
		if (dm.widthPixels > dm.heightPixels)
		{
			LayoutSizer.sizeLayoutForLandscape(getApplicationContext(), borderLayout);
		}
		else
		{
			LayoutSizer.sizeLayoutForPortrait(getApplicationContext(), borderLayout);
		}

		borderLayout.invalidate();	
	}

	@Override
	protected boolean canNavigateBack() {
		// Back always closes this activity.
		closeActivity();
		return false;
	}

	@Override
	public void makeRoomForAd() {

	}

	@Override
	protected void releaseResources()
	{
		// adView is set only in onFocusGained, so it stays null when ads are blocked or focus
		// never arrived.
		if (adView != null)
			adView.destroy();
	}


	@Override
	public void refreshView() {


	}

	@Override
	public void reloadContent() {

	}


	@Override
	protected void onResumeChanged(boolean alreadyResumed)
	{
		// The interstitial loads only on a return from pause.
		if (alreadyResumed)
		{
			AppUtils.loadInterstitialAd(this);
		}		
	}
	
}
