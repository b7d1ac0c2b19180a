/*
 * Shows the standings of one group at a time, one row per team, using the group index held
 * statically in BannerLayout. Back and forward buttons move that index within the config's group
 * list and reload; the matches button opens PartiteActivity for the same index. While the info
 * overlay is visible the navigation buttons do nothing, and tapping the overlay hides it.
 * getLayoutResId moves layout weight to the ad container when advertising is enabled. The shared
 * AdView is attached on every resume and removed on pause.
 */
package it.ixtelix.WC2014;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;

import it.ixtelix.WC2014.ads.Standing;
import it.ixtelix.WC2014.ads.TournamentParser;
import it.ixtelix.WC2014.storage.AppData;

import java.util.ArrayList;
import java.util.HashMap;

public class GironiActivity extends BaseActivity implements View.OnClickListener {

	ArrayList standings;
	ResultsAdapter adapter;
	ArrayList rows;
	protected ListView listView = null;

	protected ImageView prevButton;
	protected ImageView nextButton;
	protected ImageView matchesButton;
	protected ImageView infoButton;

	RelativeLayout border;
	RelativeLayout infoContainer;
	TextView title;

	protected BannerLayout bannerLayout;
    /**
     * Left at 0 and passed to openActivity when the matches screen is opened.
     */
    int requestCode;

	public GironiActivity() {
		super(false);
	}

	@Override
	protected int getLayoutResId() {
		setContentView(R.layout.gironi);

		border = findViewById(R.id.Bordo);

		infoContainer =  findViewById(R.id.ContenitoreInfo);

		LayoutSizer.sizeLayoutForPortrait(getApplicationContext(), border);

		// barra superiore
		prevButton = findViewById(R.id.girb_btnIndietro);
		nextButton = findViewById(R.id.girb_btnAvanti);
		matchesButton = findViewById(R.id.girb_btnPartite);
		infoButton = findViewById(R.id.gir_btnInfo);   

		title = findViewById(R.id.girb_title);

		findViewById(R.id.girb_btnIndietro).setOnClickListener(this);
		findViewById(R.id.girb_btnAvanti).setOnClickListener(this);
		findViewById(R.id.girb_btnPartite).setOnClickListener(this);
		findViewById(R.id.gir_btnInfo).setOnClickListener(this);
		// Every button and the overlay share onClick, which branches on the view id.
		infoContainer.setOnClickListener(this);

		// Initialize banner layout
		bannerLayout = findViewById(R.id.banner_layout);
		
		// read settings
		SettingsStore ss = new SettingsStore();
		try {
			ss.loadSettings(this);
		} catch (Exception e) {
			e.printStackTrace();
		} 

		// The ad weight transfer happens here, once per layout build, because makeRoomForAd is
		// empty on this screen. The computed weight is subtracted from the list and set on the ad
		// container.
		try {
			// Adv
			if (ss.isAdvertisingEnabled(this)) {
				int adHeight = AdSize.SMART_BANNER.getHeightInPixels(this);

				//calcolo altezza adView
				float scaledAdHeight=(adHeight+0.2f*adHeight)*1920;
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)border.getLayoutParams();
				
				// Truncated division. For example, an ad height of 50 and a border height of 1920
				// give 60, which is moved from the list weight to the ad container.
				int weight=(int)(scaledAdHeight/layoutParams.height);
				
				LinearLayout listLayout=(LinearLayout) findViewById(R.id.fin_lst02);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)listLayout.getLayoutParams();
				params.weight -= weight;
				listLayout.setLayoutParams(params);

				RelativeLayout adLayout=(RelativeLayout) findViewById(R.id.Layout_adView);
				LinearLayout.LayoutParams paradv=(LinearLayout.LayoutParams) adLayout.getLayoutParams();
				paradv.weight=weight;
				adLayout.setLayoutParams(paradv);

				AppUtils.isAdBlocked();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Help for this screen is shown once, then saved as no longer pending. Exceptions are
			// ignored.
			if (ss.isHelpPending("ViewSecond")) {

				showInfo();
				ss.saveHelpSetting("ViewSecond", false, this);
			}
		} catch (Exception e) {

		}

		return R.layout.gironi;
	}

	@Override
	protected void onFocusGained() {
		bannerLayout.resizeRefreshButton();
		
		
	}

	@Override
	protected void onFocusLost() {

	}

	/**
	 * Reads the group for the current BannerLayout index, so that index must lie within
	 * getGroupIds. rows is cleared in place and refilled, so onResumeChanged must have created
	 * rows and the adapter first.
	 */
	private void loadStandings() {

		TournamentParser t = AppData.getConfig();

		String groupId = (String) t.getGroupIds().get(BannerLayout.getNGirone());

		standings = t.getGroup(groupId).getStandings();

		rows.clear();

		String gName = "";
		title.setText("");
		// Indexes 0 to 7 map to letters A to H, so index 2 titles the list with the Group string
		// plus C. Any other index leaves the letter empty.
		switch (BannerLayout.getNGirone()) {
		case 0:
			gName = "A";
			break;
		case 1:
			gName = "B";
			break;
		case 2:
			gName = "C";
			break;
		case 3:
			gName = "D";
			break;
		case 4:
			gName = "E";
			break;
		case 5:
			gName = "F";
			break;
		case 6:
			gName = "G";
			break;
		case 7:
			gName = "H";
			break;
		}
		gName = getResources().getString(R.string.Group) + " " + gName;
		title.setText(gName);
		for (int i = 0; i < standings.size(); i++) {
			Standing s = (Standing) standings.get(i);

			HashMap temp = new HashMap();

			// A team id must name a drawable in lower case and a string resource as is.
			int n0 = getResources().getIdentifier(
					s.getTeamId().toLowerCase(),
					"drawable", getPackageName());
			temp.put("image", n0);

			int n1 = getResources().getIdentifier(s.getTeamId(),
					"string", getPackageName());
			String name = getResources().getString(n1);
			temp.put("name", name);

			// total points
			int pt= s.getWins()*3+s.getDraws();
			temp.put("Points",  pt);
			temp.put("mPlayed", s.getPlayed());
			temp.put("mWon", s.getWins());
			temp.put("mDrawn", s.getDraws());
			temp.put("mLost", s.getLosses());
			temp.put("GF", s.getGoalsFor());
			temp.put("GA", s.getGoalsAgainst());
			temp.put("idMatch", s.getTeamId());

			temp.put("color", "#000000");

			rows.add(temp);
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResumeChanged(boolean alreadyResumed) {
		bannerLayout.resetRefreshButton();
		// read settings
		SettingsStore ss = new SettingsStore();
		try {
			ss.loadSettings(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		rows = new ArrayList();
		String[] from = { "image", "name", "Points", "mPlayed", "mWon",
				"mDrawn", "mLost", "GF", "GA", "idMatch", "color" };
		int[] to = {
				R.id.girr_imgLogo,
				R.id.girr_lblSquadra,
				R.id.girr_lblPunti,
				R.id.girr_lblnGiocate,
				R.id.girr_lblnVinte,
				R.id.girr_lblnNulle,
				R.id.girr_lblnPerse,
				R.id.girr_lblnGolF,
				R.id.girr_lblnGolS,
				R.id.girr_lblMatchId,
				R.id.lblColor };
		// prepare the list of all records
		adapter = new ResultsAdapter(getApplicationContext(), rows,
				R.layout.gironi_row, from, to, this,R.id.imgBack,216.0F);

		// setting the adapter to the listView
		listView = (ListView) findViewById(R.id.gir_lst01);
		listView.setAdapter(adapter);

		// With no config loaded, the group navigation buttons are disabled and no standings load.
		if (AppData.getConfig()==null) {
			nextButton.setEnabled(false);
			prevButton.setEnabled(false);
		}
		else
			loadStandings();

		listView.setOnItemClickListener(new GironiItemClickListener(this));

		// When already resumed and consumeAdSkipped() returns false, the banner is marked current
		// and an interstitial is requested. Otherwise only the refresh button is reset.
		if (alreadyResumed && !AppUtils.consumeAdSkipped()) {
			try {
				bannerLayout.markAsCurrent();

				AppUtils.loadInterstitialAd(this);

			} catch (Exception e) {
				e.printStackTrace();
			} 
		} else {
			bannerLayout.resetRefreshButton();	
		}


    	// The ad view is added on every resume. onPauseAction removes it so it has no parent
    	// when the next screen adds it.
    	if (!AppUtils.isAdBlocked() && MainActivity.getAdView() != null) {
       		try {
   				RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.Layout_adView);
   				adLayout.addView(MainActivity.getAdView());
   				
   				makeRoomForAd();
   			} catch (Exception e) {
   				Log.e("RIFRA", "--- AdView ----" + e.getMessage() + " ---- " + e.toString());
   			}

       	}

	}

	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
	}

	private boolean isInfoVisible() {
		if (this.infoContainer.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	protected void onPauseAction() {
		((RelativeLayout) findViewById(R.id.Layout_adView)).removeView(MainActivity.getAdView());
	}

	/**
	 * The navigation cases do nothing while the info overlay is visible. Back stops at index 0 and
	 * forward stops at the last group: with 8 groups, forward from index 7 is ignored. The info
	 * button and the overlay itself work in any state.
	 */
	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
        case R.id.girb_btnIndietro:
               	if (!isInfoVisible()) {
        		if (BannerLayout.getNGirone() > 0) {
        			BannerLayout.decreaseNGirone();
            		loadStandings();
        		}
			}
			break;
        case R.id.girb_btnAvanti:
        	if (!isInfoVisible()) {
        		if (BannerLayout.getNGirone() < AppData.getConfig().getGroupIds().size() - 1) {
        			BannerLayout.increaseNGirone();
            		loadStandings();
        		}
			}
			break;
        case R.id.girb_btnPartite:
        	if (!isInfoVisible()) {
           		Intent _act = new Intent(this, PartiteActivity.class);
           		String activityName = getPackageName();
           		// The extra key is the package name followed by nGirone, so the receiving screen
           		// must build the same key.
           		_act.putExtra(activityName + "nGirone", BannerLayout.getNGirone());
           		openActivity(_act, true,  requestCode);
        	}
			
			break;
        case R.id.gir_btnInfo:
        	showInfo();
			break;
        case R.id.ContenitoreInfo:
        	infoContainer.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected boolean canNavigateBack() {
		bannerLayout.openSection(1);
		return false;
	}


	/**
	 * Reloads standings here, then forwards the reload to the current BannerLayout screen unless
	 * it is a GironiActivity, so the call does not come back into this type.
	 */
	@Override
	public void reloadContent() {
   		bannerLayout.showRefreshButton();
		loadStandings();
	    Context contextAttuale = BannerLayout.getContextAttuale();
	    BaseActivity contextActivity = (BaseActivity) contextAttuale;
	    if (!(contextActivity instanceof GironiActivity)) {  
	    	contextActivity.reloadContent();
	    }

	}

	@Override
	protected void releaseResources() {
		rows.clear();
	}

	/**
	 * Left empty because the ad container weight is set in getLayoutResId, so the call from
	 * onResumeChanged changes nothing.
	 */
	@Override
	protected void makeRoomForAd() {
		
	}
	
	@Override
	public void refreshView() {
   		bannerLayout.showRefreshButton();
		AppUtils.showDownloadError(this);    
	}

	public void showInfo() {
		// update resources on screen
        	AppUtils.applyLocalizedBackground(this, infoContainer, (LinearLayout) findViewById(R.id.layout_info), listView, getPackageName(), "infogironi");

	}
}
