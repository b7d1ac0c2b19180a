/*
 * Runs the app's home screen: it builds the layout, wires the section and rate buttons, starts the
 * data download and the banner and interstitial ads, and keeps the last-update label current.
 * getLayoutResId does all the setup, so bannerLayout and dateUpdate must be assigned before
 * onResumeChanged, showLastUpdate or reloadContent run. The ad view, ad flag and date label are
 * static, so every instance shares them and each new creation replaces them; getAdView and
 * isAdFlagSet expose them to other classes. Sign-in callbacks and activity results keep
 * GameCenterHelper's signed-in flag in step with the base activity.
 */
package it.ixtelix.WC2014;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import it.ixtelix.WC2014.gamecenter.GameCenterHelper;

public class MainActivity  extends BaseActivity {
	
	/* *
	 * Init Visual Elements
	 * */
	
	//Text Views
	private static TextView dateUpdate = null;
	
	// Image Views
	protected ImageView homeLogo, facebookButton, twitterButton, instrumentButton;
	
	// Gestione Pubblicità
	private static AdRequest adRequest;
	/**
	 * Static and only assigned when AppUtils.isAdBlocked() is false, so getAdView returns the
	 * banner built by the latest creation that had ads, or null if none did.
	 */
	private static AdView adView;
	protected BannerLayout bannerLayout;
	protected HouseLayout houseLayout;

	RelativeLayout borderLayout;

    final int resultRequestCode = 9001;
    final int secondRequestCode = 9002;
			
	static boolean adFlag = false;

	public MainActivity() {
		super(true);
	}

	// Apre l'activity della sezione indicata
	void startBanner(int nSez)
	{
		BannerLayout.setBannerLayoutAttuale(null);
		startActivity(BannerLayout.buildSectionIntent(this,nSez));
	}

	public static AdView getAdView() {
		return adView;
	}

	public static boolean isAdFlagSet() {
		return adFlag;
	}		
	
	@Override
	protected void onResumeChanged(boolean alreadyResumed) {
	
	bannerLayout.reopenSection();

    // On the first resume, or when AppUtils.consumeAdSkipped() returns true, only the refresh
    // button and the date label are reset. Later resumes restart the data load, mark the banner
    // current or reset its button based on the result, and request another interstitial.
    if (!alreadyResumed || AppUtils.consumeAdSkipped())
    	{
    	bannerLayout.resetRefreshButton();
    	showLastUpdate();
    	return;
    	}
    else
    	{
    	try {
			if(!AppUtils.startDataLoad(this))
				bannerLayout.resetRefreshButton();
			else
				bannerLayout.markAsCurrent();
			
			AppUtils.loadInterstitialAd(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	}
    
	}
	
	@Override
	public void onSignInFailed() {
		GameCenterHelper.setSignedIn(false);
	}
	
	@Override
	public void onSignInSucceeded() {

		GameCenterHelper.setSignedIn(true);
		// The API client is handed over only on success; on failure only the flag is cleared.
		GameCenterHelper.setClient(getApiClient());
	}
	
	@Override
	protected int getLayoutResId() {
		
		// Sets the content view here and returns the same id; every findViewById below depends on
		// this call coming first.
		setContentView(R.layout.main);

		GameCenterHelper.setActivity(this);

		borderLayout = (RelativeLayout)findViewById(R.id.Bordo);
		LayoutSizer.sizeLayoutForPortrait(getApplicationContext(),borderLayout);
		
		try {
			// A failure to copy the default data is only logged, and setup goes on.
			AppUtils.copyDefaultData(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		homeLogo = (ImageView)findViewById(R.id.home_logo);
		
		/* *
		 * Buttons
		 * */
		
		facebookButton = (ImageView)findViewById(R.id.bnfacebook);
		twitterButton = (ImageView)findViewById(R.id.bntwitter);
		instrumentButton = (ImageView)findViewById(R.id.bninstrument);
		instrumentButton.setOnClickListener(new MainFirstSectionClickListener(this));
				
		findViewById(R.id.bnRate).setOnClickListener(new RateClickListener(this));
		facebookButton.setOnClickListener(new MainSecondSectionClickListener(this));
		twitterButton.setOnClickListener(new MainThirdSectionClickListener(this));
		bannerLayout =(BannerLayout)findViewById(R.id.banner_layout);
		houseLayout =(HouseLayout)findViewById(R.id.HouseAds_layout);
		
		// dateUpdate is static and is replaced on every creation. showLastUpdate reads it,
		// so it must be assigned before that call.
		dateUpdate = (TextView) findViewById(R.id.DateUpdate);
		
		// Same load-then-mark sequence as later resumes, run once at creation before the date
		// label is filled.
		if (!AppUtils.startDataLoad(this))
			bannerLayout.resetRefreshButton();
		else 
			bannerLayout.markAsCurrent();
		
		showLastUpdate();
		
		AppUtils.loadInterstitialAd(this);
		
		if(!AppUtils.isAdBlocked()){
			
			// A fresh smart banner replaces the static one on each creation, and adFlag is cleared
			// before loading so isAdFlagSet reports false until something sets it again.
			adView = new AdView(this);
			adRequest = new AdRequest.Builder().build();
			adFlag = false;
			adView.setAdListener(new PartiteAdListener(this));
			adView.setAdSize(AdSize.SMART_BANNER);				
				adView.setAdUnitId(getString(R.string.appID));
			adView.loadAd(adRequest);
		}

		return R.layout.main;
	}
	
	@Override
	protected void onPauseAction() {

	}
	
	public void showLastUpdate() {		
		// Both dateUpdate and bannerLayout are assigned in getLayoutResId, so this must not run
		// before it.
		dateUpdate.setText(bannerLayout.loadLastUpdate(this));
	}

	@Override
	protected void onFocusGained() {
		bannerLayout.resizeRefreshButton();
	}

	@Override
	protected void onFocusLost() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// After the base class handles the result, the shared flag is copied from isSignedIn() so
		// GameCenterHelper matches the current sign-in state.
		if (isSignedIn())
			GameCenterHelper.setSignedIn(true);
		else
			GameCenterHelper.setSignedIn(false);		
		
	}

	@Override
	protected boolean canNavigateBack() {
		return true;
	}

	@Override
	public void reloadContent() {
		
		bannerLayout.showRefreshButton();
		showLastUpdate();

		// Forwards the reload to the activity that BannerLayout holds as current, unless that is a
		// MainActivity, which has just refreshed itself above.
		BaseActivity b = (BaseActivity)BannerLayout.getContextAttuale();
		if (!(b instanceof MainActivity)){
			b.reloadContent();
			}
	}

	@Override
	protected void releaseResources() {
		// Only the static ad view is destroyed; it is null when no banner was ever built.
		if(adView!=null)
			adView.destroy();
		
	}

	@Override
	protected void makeRoomForAd() {
		
	}

	@Override
	public void refreshView() {
		bannerLayout.showRefreshButton();
		AppUtils.showDownloadError(this);
	}

}
