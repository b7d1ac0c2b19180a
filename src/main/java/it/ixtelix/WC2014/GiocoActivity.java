/*
 * Shows every tournament match as a list row, with the user's saved result and prediction points.
 * Each row is a HashMap built by fillRow, and onResumeChanged pairs its keys with row view ids
 * through ResultsAdapter. getLayoutResId builds the screen, wires listeners, shows the help
 * overlay once and stores the banner height. onResumeChanged then rebuilds the adapter, loads
 * matches and scrolls to the latest one. When it gets alreadyResumed false it also attaches the
 * shared AdView from MainActivity and calls makeRoomForAd, and onPauseAction detaches that AdView
 * again.
 */
package it.ixtelix.WC2014;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdSize;

import it.ixtelix.WC2014.ads.GameResult;
import it.ixtelix.WC2014.ads.Match;
import it.ixtelix.WC2014.ads.Team;
import it.ixtelix.WC2014.ads.TournamentParser;
import it.ixtelix.WC2014.storage.AppData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class GiocoActivity extends BaseActivity {

	// Adv
	private AdView adView;
	/**
	 * Static, so it outlives this instance. It is cleared in onResumeChanged on a resume with
	 * alreadyResumed false while adLoaded is false, which limits that extra scroll to once for the
	 * class.
	 */
	private static boolean firstLaunch = true;
	private static boolean adLoaded=false;
	/**
	 * Raw list of Match from the tournament config. Index i here is row i in rows and list
	 * position i, which scrollToCurrentMatch relies on.
	 */
	ArrayList matches;
	ResultsAdapter adapter;
	/**
	 * Row maps handed to the adapter. onResumeChanged replaces this list before building the
	 * adapter, and loadMatches and releaseResources clear it in place.
	 */
	ArrayList rows;
	protected ListView listView = null;
	
	protected ImageView infoButton;

	RelativeLayout border;
	RelativeLayout infoContainer;

	protected BannerLayout bannerLayout;

	private static int adHeight;

	public GiocoActivity() {
		super(false);
	}

	/**
	 * Builds the view itself with setContentView and returns the same layout id. The border is
	 * sized before anything reads its layout params, because makeRoomForAd divides by their
	 * height.
	 */
	@Override
	protected int getLayoutResId() {
		setContentView(R.layout.gioco);

		border = findViewById(R.id.Bordo);

		infoContainer =  findViewById(R.id.ContenitoreInfo);

		LayoutSizer.sizeLayoutForPortrait(getApplicationContext(), border);

		infoButton = findViewById(R.id.gio_btnInfo);
		infoButton.setOnClickListener(new GiocoMenuClickListener(this));
		infoContainer.setOnClickListener(new GiocoHideBannerClickListener(this));
		
		// Initialize banner layout
		bannerLayout = findViewById(R.id.banner_layout);
		
		View view = findViewById(R.id.imgGameCenter);
		view.setOnClickListener(new GiocoSignInClickListener(this));

		// read settings
		SettingsStore ss = new SettingsStore();
		// A failed settings load is only printed, and the help checks below still run on the store
		// as it is.
		try {
			ss.loadSettings(this);
		} catch (Exception e) {
			e.printStackTrace();
		} 

		try {
			// Help for this screen is shown once: after showing it, the pending flag is saved as
			// false. Any exception here is ignored.
			if (ss.isHelpPending("ViewSeven")) {
				showInfo();
				ss.saveHelpSetting("ViewSeven", false, this);
			}

		} catch (Exception e) {

		}

		// Kept in a static field that makeRoomForAd later reads to size the ad area.
		adHeight=AdSize.SMART_BANNER.getHeightInPixels(this);


		adLoaded=false;

		if (ss.isHelpPending("ViewSeven")) {

			showInfo();
			try {
				ss.saveHelpSetting("ViewSeven", false, this);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return R.layout.gioco;
	}

	/**
	 * Makes the weight transfer in makeRoomForAd run once per instance. A second run would
	 * subtract from the list weight again.
	 */
	boolean adLayoutPending = true;
	int requestCode = 5001;
	/**
	 * Runs only while adLayoutPending is true, and clears it even when MainActivity.isAdFlagSet()
	 * is false, so a later call with the flag set does nothing. The weight is the ad height plus
	 * 20 percent, scaled as if the border were 1920 units tall: adHeight 50 and a border height of
	 * 960 give (50+10)*1920/960 = 120.
	 */
	@Override
	protected void makeRoomForAd() {
  		if (adLayoutPending) {
			if (MainActivity.isAdFlagSet()) {

				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)border.getLayoutParams();
				float scaledAdHeight=(adHeight+0.2f*adHeight)*1920;
				// Float division truncated to int. For example, an adHeight of 50 and a border
				// height of 1920 give (50+10)*1920/1920 = 60.
				int weight=(int)(scaledAdHeight/layoutParams.height);
				//calcolo altezza adView
				ListView listView=(ListView) findViewById(R.id.gio_lst01);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)listView.getLayoutParams();
				// The list loses the weight that the ad container receives; the container's weight
				// is set, not added to.
				params.weight -= weight;
				listView.setLayoutParams(params);

				RelativeLayout adLayout=(RelativeLayout) findViewById(R.id.Layout_adView);
				LinearLayout.LayoutParams paradv=(LinearLayout.LayoutParams) adLayout.getLayoutParams();
				paradv.weight=weight;

				adLayout.setLayoutParams(paradv);

				AppUtils.isAdBlocked();
			}
			adLayoutPending = false;
		}
	}

	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
	}

	@Override
	protected void onFocusGained() {
	}

	@Override
	protected void onFocusLost() {

	}

	/**
	 * Fills tempHashMap for match nMatch, and only type 0 selects a match. Home data come from
	 * teams[0] and away data from teams[1]. While the list is empty or a code is empty, the name
	 * is the TEAM string plus the 1-based match number and a or b, so index 4 gives TEAM 5a, shown
	 * with the team drawable. A known code must name a string resource as is and a drawable in
	 * lower case: code XYZ reads string XYZ and drawable xyz.
	 */
	private void fillRow(HashMap tempHashMap, int type, int nMatch) {
		tempHashMap.clear();

		Match match = null;

		switch (type) {
		case 0:
			match = (Match) matches.get(nMatch);
			break;
		default:
			break;
		}

		ArrayList teams = match.getTeams();

		// Squadra Casa
		String nomeCasa=getResources().getString(R.string.TEAM) + " " + (nMatch+1)+ "a";
		int imgCasa=getResources().getIdentifier("team", "drawable", getPackageName());
		String nomeTeamCasa="";
		String score="";
		if (!teams.isEmpty()) {
			if (!((Team) teams.get(0)).getCode().equals("")) {

				Team teamCasa = (Team)teams.get(0);
				int nIdTeamCasa = getResources().getIdentifier(teamCasa.getCode(),
						"string", getPackageName());
				nomeTeamCasa=teamCasa.getCode();
				nomeCasa=getResources().getString(nIdTeamCasa);
				score=teamCasa.getScore()+ "";

				imgCasa = getResources().getIdentifier(teamCasa.getCode().toLowerCase(),
						"drawable", getPackageName());
			}
		}

		tempHashMap.put("imageCasa", imgCasa);
		tempHashMap.put("SquadraCasa",nomeCasa);

		// Squadra Ospite
		String nomeTrasferta=getResources().getString(R.string.TEAM) + " " + (nMatch+1)+ "b";
		int imgTrasferta=getResources().getIdentifier("team", "drawable", getPackageName());
		String nomeTeamOspite="";
		String scoreOspite="";
		if (!teams.isEmpty()) {
			if (!((Team) teams.get(1)).getCode().equals("")) {
				Team teamOspite = (Team)teams.get(1);
				nomeTeamOspite=teamOspite.getCode();
				int nIdTeamOspite = getResources().getIdentifier(teamOspite.getCode(),
						"string", getPackageName());
				nomeTrasferta=getResources().getString(nIdTeamOspite);
				scoreOspite = teamOspite.getScore()+"";

				imgTrasferta = getResources().getIdentifier(teamOspite.getCode().toLowerCase(),
						"drawable", getPackageName());
			}
		}

		tempHashMap.put("imageOspite",imgTrasferta);

		tempHashMap.put("SquadraOspite", nomeTrasferta);



		String result ="";
		// A score of 999 on either side shows the match note instead of a score. The note language
		// follows the default locale's country: IT, DE, ES and FR each have their own note, and
		// any other country uses getNote.
		if (scoreOspite.equals("999") || score.equals("999")) {
			String country = Locale.getDefault().getCountry();
			if (country.equals("IT")) {
				result = match.getNoteIt();
			} else if (country.equals("DE")) {
				result = match.getNoteDe();
			} else if (country.equals("ES")) {
				result = match.getNoteEs();
			} else if (country.equals("FR")) {
				result = match.getNoteFr();	
			} else {
				result = match.getNote();
			}
			
			// keep only the text before the section sign
			int i = result.indexOf('\u00a7');
			if (i >= 0) {
				result = result.substring(0, i);
			}

			// A non-empty note is shown in orange. An empty one falls back to the divider string
			// in black.
			if (!result.equals("")) {
				tempHashMap.put("Risultato", result);
				tempHashMap.put("color", "#FF5300");
			} else {
				tempHashMap.put("Risultato", getResources().getString(R.string.divisorio));
				tempHashMap.put("color", "#000000");
			}

		} else {
			result=getResources().getString(R.string.divisorio);
			tempHashMap.put("Risultato",score+ " "+result+" "+scoreOspite);
			tempHashMap.put("color", "#000000");
		}

		
		String RisultatoMatch="n.p.";
		String ballWinner="";

		
		int score_id = getResources().getIdentifier("red", "drawable", getPackageName());
		
		

		//controllo se c'è un risultato per la partita
		GameResult gameResult = (GameResult) AppData.getStore(this).getEntries().get(match.getId());
		if ( gameResult!= null) {
				
			RisultatoMatch= "("+gameResult.getHomeGoals()+"-"+gameResult.getAwayGoals()+")";
			if (gameResult.getWinner().equals("1")) {
				ballWinner="1";
			}
			if (gameResult.getWinner().equals("2")) {
				ballWinner="2";
			}
		} 

		//verifico se è stato disputato
		String p="";
		// Points and the result drawable come from PredictionUtils only when both team codes are
		// known and neither score is 999. Otherwise the row shows 0p with the red drawable, and
		// viewResult is false.
		if (!nomeTeamCasa.equals("") && !nomeTeamOspite.equals("") && !score.equals("999") && !scoreOspite.equals("999")) {
			String points = AppUtils.formatNumber(PredictionUtils.getPredictionPoints(match, this), 0);
			p=points+"p";
			score_id = PredictionUtils.getResultDrawableId(match, this);
			tempHashMap.put("viewResult",  "true");
		} else {
			tempHashMap.put("viewResult",  "false");
			p="0p";
		}


		tempHashMap.put("NP",RisultatoMatch);
		tempHashMap.put("Score", p);
		tempHashMap.put("imgScore", score_id);
		tempHashMap.put("winnerBall", ballWinner);
		tempHashMap.put("Date", AppUtils.formatDate(match.getDate()));
		tempHashMap.put("idMatch", match.getId());
		
	}

	@Override
	protected boolean canNavigateBack() {
   		bannerLayout.openSection(1);
		return false;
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
		// from and to pair by position: the value under from[i] in each row map goes to view
		// to[i], so both arrays must keep the same length and order.
		String[] from = { "imageCasa", "imageOspite",  "Date", "Risultato", "SquadraCasa",
				"SquadraOspite", "idMatch", "color", "NP", "Score", "imgScore",  "winnerBall", "viewResult" };
		int[] to = {
				R.id.gior_imgSquadraCasa,
				R.id.gior_imgSquadraOspite,
				R.id.gior_lblDate, 
				R.id.gior_lblRisultato,
				R.id.gior_lblSquadraCasa,
				R.id.gior_lblSquadraOspite, 
				R.id.gior_lblMatchId,
				R.id.lblColor,
				R.id.gior_lblNP,
				R.id.gior_ScoreMatch,
				R.id.gior_imgScore,
				R.id.gior_winnerBall,
				R.id.gior_viewResult
		};
		// prepare the list of all records
		adapter = new ResultsAdapter(getApplicationContext(),
				rows, R.layout.gioco_row, from, to, this, R.id.imgBack, 240.0F);

		listView = (ListView) findViewById(R.id.gio_lst01);
		// setting the adapter to the listView
		listView.setAdapter(adapter);
        try {
			if (ss.isPersonalizationEnabled(this)) {
				ss.getBackImgCode().equals("DFT");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}  
                

		// Runs after the adapter is built because it clears rows and notifies the adapter. It also
		// runs before the scroll, which reads matches.
		loadMatches();
		
		listView.setOnItemClickListener(new GiocoItemClickListener(this));
		scrollToCurrentMatch(true);
		// When already resumed and AppUtils.consumeAdSkipped() returns false, data loading and an
		// interstitial ad are started; failures are only printed.
		if (alreadyResumed && !AppUtils.consumeAdSkipped()) {
			try {
				AppUtils.startDataLoad(this);
				bannerLayout.markAsCurrent();
				AppUtils.loadInterstitialAd(this);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		} else {
			bannerLayout.resetRefreshButton();	
		}
		
	    // Android refuses to add a view that still has a parent, which is why onPauseAction
	    // removes the AdView. Such failures are caught and logged.
	    if (!alreadyResumed) {
	    	if (!AppUtils.isAdBlocked() && MainActivity.getAdView() != null) {
	    		try {
	    			RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.Layout_adView);
	    			adLayout.addView(MainActivity.getAdView());

	    			// Performs the weight transfer only while adLayoutPending is still true.
	    			makeRoomForAd();
	    		} catch (Exception e) {
	    			Log.e("RIFRA", "--- AdView ----" + e.getMessage() + " ---- " + e.toString());
	    		}
	    	}
	    	
	  		bannerLayout.resizeRefreshButton();

	    	// Repeats the scroll once for the class, after the ad view and refresh button are in
	    	// place.
	    	if (firstLaunch) {
	    		if (!adLoaded) {
	    			scrollToCurrentMatch(true);
	    			firstLaunch=false;
	    		}
	    	}
	    }
	}
	
	@Override
	protected void onPauseAction() {
		((RelativeLayout) findViewById(R.id.Layout_adView)).removeView(MainActivity.getAdView());
	}
	
	/**
	 * With the game enabled, selects the row of the latest match. passed false, an empty latest id
	 * or no match with that id selects row 0. The loop has no break, so the last match with that
	 * id wins. Example: a latest id equal to the third match's id selects row 2.
	 */
	final void scrollToCurrentMatch(boolean passed) {
   		// scroll to the latest match
   		TournamentParser t = AppData.getConfig();

   		if (t.isGameEnabled()) {
   			int nMatch = 0;
   			if (passed) {
   		   		String latestId = t.getLatestMatchId();
   		   		
   		   		if (!latestId.equals("")) {
   					nMatch = 0;
   					for (Match m : (ArrayList<Match>) matches) {
   						if (m.getId().equals(latestId)) {
   							nMatch = matches.indexOf(m);
   						}
   					}
   				}
   			}
   			listView.setSelection(nMatch);
   		}
	}

	/**
	 * Replaces matches from the config and sets the points label, which shows an ellipsis while
	 * AppData.getPoints() is negative. It then rebuilds rows with one map per match in list order
	 * and notifies the adapter.
	 */
	private void loadMatches() {
		TournamentParser t = AppData.getConfig();

		this.matches = t.getAllMatches();


		TextView tvi = (TextView) findViewById(R.id.ScoreGame);
		if (AppData.getPoints() >= 0) {
			tvi.setText(getResources().getString(R.string.Points)+" "+AppData.getPoints());
		} else {
			tvi.setText(getResources().getString(R.string.Points)+" ...");
		}

		rows.clear();

		for (int i = 0; i < matches.size(); i++) {
			HashMap temp = new HashMap();

			fillRow(temp, 0, i);

			rows.add(temp);
		} 
		adapter.notifyDataSetChanged();

		listView.refreshDrawableState();

	}

	final boolean isInfoVisible() {
		return infoContainer.getVisibility() == View.VISIBLE;
	}

	@Override
	protected void releaseResources() {
		if (adView != null) {
			adView.destroy();
		}
		rows.clear();
	}

	/**
	 * Reloads this list, then forwards the reload to the screen BannerLayout reports as current,
	 * unless that is a GiocoActivity, so the call does not come back into this type.
	 */
	@Override
	public void reloadContent() {
   		bannerLayout.showRefreshButton();
		loadMatches();
		
	    Context contextAttuale = BannerLayout.getContextAttuale();
	    BaseActivity contextActivity = (BaseActivity) contextAttuale;
	    if (!(contextActivity instanceof GiocoActivity)) {  
	    	contextActivity.reloadContent();
	    }
	    
		scrollToCurrentMatch(true);
	}

	@Override
	public void refreshView() {
   		bannerLayout.showRefreshButton();
		AppUtils.showDownloadError(this);    

	}

	public void showInfo() {
		// update resources on screen
       	AppUtils.applyLocalizedBackground(this, infoContainer, (LinearLayout) findViewById(R.id.layout_info), listView, getPackageName(), "infogioco");
	 }
}
