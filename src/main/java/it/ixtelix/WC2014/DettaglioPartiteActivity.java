/*
 * Shows the detail screen for one match and lets the user enter or review a score prediction for
 * it. getLayoutResId binds the views and looks up the match from the id in the launching intent,
 * so it must run before onResumeChanged. onResumeChanged rebuilds the whole screen each time from
 * the shared config, the locally stored user results and the current time: team names, flags,
 * scores, scorers, cards, a locale-specific note, and either an editable prediction row or a
 * points breakdown. Goal and winner buttons change only the on-screen labels and userPick.
 * savePrediction checks again that prediction is open, stores the result locally and then reports
 * it to a stats server through sendResultQuery.
 */
package it.ixtelix.WC2014;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import it.ixtelix.WC2014.ads.GameResult;
import it.ixtelix.WC2014.ads.Match;
import it.ixtelix.WC2014.ads.PlayedMatchChecker;
import it.ixtelix.WC2014.ads.Team;
import it.ixtelix.WC2014.storage.AppData;
import it.ixtelix.WC2014.storage.ResultStore;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.SAXException;

public class DettaglioPartiteActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Read from the intent extra keyed by package name + "matchId"; passed on unchanged to the
	 * statistics screen.
	 */
	String matchId;
	TextView team1Label;
	TextView team2Label;
	TextView dateLabel;
	TextView stadiumLabel;		
	TextView yellowCards1;
	TextView yellowCards2;
	TextView redCards1;
	TextView redCards2;
	TextView resultLabel;
	TextView goals1;
	TextView goals2;
	TextView finalGoals1;
	TextView finalGoals2;
	ImageView stadiumLayout;
	TextView titleLabel;
	/**
	 * First team's code, set only when that team has a non-empty code; onClick uses it as the
	 * string resource name for the title and, with "_t" appended, for the page url.
	 */
	String cupKey1;
	/**
	 * Second team's code; reset to "" on every resume, so a match with no known second team has no
	 * flag link.
	 */
	String cupKey2;
	ImageView tabIcon1;
	ImageView tabIcon2;
	ImageView tabIcon3;
	ImageView tabIcon4;
	RelativeLayout border;
	RelativeLayout yrContainer;
	RelativeLayout infoContainer;
	TextView cupButton1;
	TextView cupButton2;
	private AdView adView;
	private AdRequest adRequest;
    Match match;
    String stadiumName;
    TableRow predictionSubRow;
    TableRow predictionResRow;
    ImageView goalMinus1;
    ImageView goalPlus1;
    ImageView goalMinus2;
    ImageView goalPlus2;
    TextView predGoals1Label;
    TextView predGoals2Label;
    TextView predSquad1Label;
    TextView predSquad2Label;
    ImageView submitButton;
    TextView predTitleLabel;
    TextView predLabel;
    ImageView winButton1;
    ImageView winButton2;
    TextView tabTitle1;
    TextView tabTitle2;
    TextView tabTitle3;
    TextView tabTitle4;
    TextView tabTitle5;
    TextView tabPoints1;
    TextView tabPoints2;
    TextView tabPoints3;
    TextView tabPoints4;
    TextView tabPoints5;
    protected ImageView statsButton;
    protected ImageView yrButton;
    protected ImageView infoRetButton;
    /**
     * "" when no winner is chosen, otherwise "1" or "2"; stored with the prediction and drives the
     * two winner checkboxes.
     */
    String userPick;
    /**
     * True when the stage type is "F" and the stage code is not "A"; such matches also ask for a
     * winner and show a fourth points row.
     */
    boolean needsWinnerPick;
    boolean hasPrediction;
    /**
     * "" when the game is disabled, "_o" when the submit row is shown, "_c" otherwise; appended to
     * the info background name.
     */
    String infoSuffix;
    /**
     * Set during resume; false when the submit row is shown read-only, which keeps every goal
     * button disabled.
     */
    boolean canPredict;
    /**
     * Rebuilt on every resume and on every save, so openness is always judged against the current
     * time.
     */
    PlayedMatchChecker predictionMatch;
    /**
     * Starts as "" so openHighlights has a non-null url even before the first resume.
     */
    String highlightsUrl = "";
    
    public DettaglioPartiteActivity() {
    	super(false);
    }
    
    /**
     * Most taps in onClick are ignored while the info overlay is visible; the user must first
     * dismiss it by tapping the overlay.
     */
    private boolean isInfoVisible() {
    	return infoContainer.getVisibility() == View.VISIBLE;
    }
    
	/**
	 * Encodes each score as two characters, one per side, using the digit for 0-5 and "O" for
	 * anything above 5, so 7-2 becomes "O2". The outcome is "1" for a home win, "2" for an away
	 * win, "X" for a draw. For an insert the old fields are blank; for an update they carry the
	 * previous code and outcome, and nothing is sent when the encoded score has not changed.
	 */
	private void sendResultQuery(boolean isUpdate, int oldHomeGoals, int oldAwayGoals, int homeGoals, int awayGoals) {
    	String matchCode = match.getId();
		String oldCode = "";
		String oldRes = "";
		
		// The old code is built even for an insert and then discarded below.
		String oldSide = Integer.toString(oldHomeGoals);
		if (oldHomeGoals > 5) {
			oldSide = "O";
		}
		oldCode += oldSide;
		
		oldSide = Integer.toString(oldAwayGoals);
		if (oldAwayGoals > 5) {
			oldSide = "O";
		}
		oldCode += oldSide;
		
		if (isUpdate) {
	    	if (oldHomeGoals > oldAwayGoals)
	    		oldRes = "1";
	    	else if (oldHomeGoals < oldAwayGoals)
		   		oldRes = "2";
	    	else 
	    		oldRes = "X";
		}
		else {
	    	// An insert compares against "", and newCode always has two characters, so an insert
	    	// is always sent.
	    	oldCode = "";
	    	oldRes = "";
		}
		
		
		String newCode = "";
		String newSide = Integer.toString(homeGoals);
		if (homeGoals > 5) {
			newSide = "O";
		}
		
		newCode += newSide;
		newSide = Integer.toString(awayGoals);
		if (awayGoals > 5) {
			newSide = "O";
		}
		
		newCode += newSide;
		
		String newResult = "";
    	if (homeGoals > awayGoals)
    		newResult = "1";
    	else if (homeGoals < awayGoals)
    		newResult = "2";
    	else 
    		newResult = "X";
		
		// Compares encoded scores, not raw numbers: changing a prediction from 6-0 to 7-0 gives
		// "O0" both times, so no request is sent.
		if (!newCode.equals(oldCode)) {
			// Invio i dati del pronostico al server
	    	String pckg = AppUtils.class.getPackage().getName();
			
			// Strips the "it.ixtelix." prefix, so a package "it.ixtelix.WC2014" is sent as
			// "WC2014".
			if (pckg.startsWith("it.ixtelix."))
				pckg = pckg.substring("it.ixtelix.".length());
			
			String dataToSend = "";
			if (!isUpdate) {
				// For a new 2-1 prediction the payload is "<pkg>-<matchCode>-I-1-21"; changing 1-1
				// to 2-1 gives "<pkg>-<matchCode>-U-1-21-X-11".
				dataToSend = pckg + "-" + matchCode + "-" + "I" + "-" + newResult + "-" + newCode;
			}
			else {
				dataToSend = pckg + "-" + matchCode + "-" + "U" + "-" + newResult + "-" + newCode + "-" + oldRes + "-" + oldCode;
			}
			
			TextCodec codec = new TextCodec(dataToSend);
			String encoded = codec.encode();
			
			// The encoded payload travels as the single QRY query parameter of a GET request to
			// the stats submit url.
			String urlTemplate = AppUtils.getStatsSubmitUrl();			
			String requestUrl = urlTemplate + "?QRY=" + encoded;
			
            try {         
                // Above Gingerbread the thread policy is relaxed to permit everything, so the
                // blocking request below can run on the calling thread; the relaxed policy stays
                // set on that thread afterwards.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                // The response is not read; only the fact that the request ran matters here.
                DefaultHttpClient httpclient = new DefaultHttpClient(); 
                HttpGet httpPost = new HttpGet(requestUrl);                                 
                httpclient.execute(httpPost); 
                httpclient.getConnectionManager().shutdown();
            } 
            catch (ClientProtocolException e) {  
                // Failures are only logged; savePrediction has already stored the prediction
                // locally, so it stays saved whatever happens here.
                Log.d("HTTPCLIENT", e.getLocalizedMessage());
            } 
            catch (IOException e) {             
                Log.d("HTTPCLIENT", e.getLocalizedMessage());
            } 
		}
    }
    
    /**
     * For a match whose id starts with "Z" this returns true when g1 equals g2, so any draw such
     * as 1-1 counts. For other matches it compares g1 and g2 with the actual score of the related
     * match: related match ended 0-0 and g1=0, g2=0 gives true, while a missing or unplayed
     * related match keeps both sides at 999 and gives false.
     */
    private boolean isExactScore(int g1, int g2) {
    	boolean isExact = false;
    	
    	String mCode = match.getId();
    	if (mCode.startsWith("Z")) {
    		isExact = g1 == g2;
    	}
    	else {
    		// 999 is the value this class treats as "no score yet" throughout.
    		int gol1 = 999;
    		int gol2 = 999;
    		
    		String mId = match.getRelatedMatchId();
    		Match playedMatch = AppData.getConfig().findMatch(mId);
	    	if (playedMatch != null) {
	        	gol1 = playedMatch.getTeams().get(0).getScore();
	        	gol2 = playedMatch.getTeams().get(1).getScore();
	    	}

	    	if (gol1 != 999 && gol2 != 999 &&
	    		gol1 == g1 &&
	    		gol2 == g2)
	    		isExact = true;
    	}

    	return isExact;
    }
    
    /**
     * No sign-in handling is needed on this screen, so both callbacks are empty.
     */
    @Override
    public void onSignInFailed() { }
    
	@Override
	public void onSignInSucceeded() { }
	
	/**
	 * Besides returning the layout id, this sets the content view itself and does all one-time
	 * setup. bindViews must run before the submit listener is attached, because submitButton is
	 * assigned there, and match is looked up here, so every later use of match depends on this
	 * method having run.
	 */
	@Override
	protected int getLayoutResId() {
		// Inizializzo il layout
		this.setContentView(R.layout.dettaglio_partite);
		
	    border = (RelativeLayout)this.findViewById(R.id.Bordo);
	    LayoutSizer.sizeLayoutForPortrait(getApplicationContext(), border);
	    
	    yrContainer = (RelativeLayout)this.findViewById(R.id.ContenitoreYR);
	    
		// The launching intent must carry extras with this key; the same key format is used when
		// this screen starts StatisticheActivity.
		matchId = this.getIntent().getExtras().getString(getPackageName() + "matchId");
		bindViews();
		
		// The submit button is the only prediction control with its own listener; the others are
		// routed through onClick.
		submitButton.setOnClickListener(new DettaglioRefreshClickListener(this));
		
		match = AppData.getConfig().findMatch(matchId);
		
		SettingsStore settings = new SettingsStore();
		
		// A failure to load settings is only printed, and the ad check below still runs.
		try {
			settings.loadSettings(this);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		
	    try {
	    	if (settings.isAdvertisingEnabled(this)) {
	    		AppUtils.isAdBlocked();
	    	}
	    }
	    catch (Exception ex) {
	    	ex.printStackTrace();
	    }
		
		// The same layout that was already set as the content view above.
		return R.layout.dettaglio_partite;
	}

	/**
	 * Caches every view that onResumeChanged and onClick touch and makes this activity the click
	 * listener for the fixed buttons, dispatching by view id in onClick. The stadium image and the
	 * two flags get their listeners later, in onResumeChanged, once it is known whether they have
	 * something to open.
	 */
	private void bindViews() {
		team1Label = (TextView)findViewById(R.id.lblSquadra1);
		team2Label = (TextView)findViewById(R.id.lblSquadra2);
		dateLabel = (TextView)findViewById(R.id.lblData);
		stadiumLabel = (TextView)findViewById(R.id.lblStadio);		
		yellowCards1 = (TextView)findViewById(R.id.txtYC1);
		yellowCards2 = (TextView)findViewById(R.id.txtYC2);
		redCards1 = (TextView)findViewById(R.id.txtRC1);
		redCards2 = (TextView)findViewById(R.id.txtRC2);
		resultLabel = (TextView)findViewById(R.id.lblRisultato);
		
		
		goals1 = (TextView)findViewById(R.id.txtGol1);
		goals2 = (TextView)findViewById(R.id.txtGol2);
		titleLabel = (TextView)findViewById(R.id.titolo);
		
		infoContainer = (RelativeLayout)findViewById(R.id.ContenitoreInfo);
		
		predictionSubRow = (TableRow)findViewById(R.id.viewPredSub);
		predictionResRow = (TableRow)findViewById(R.id.viewPredRes);
		
		goalMinus1 = (ImageView)findViewById(R.id.btnPronMenoTeam1);
		goalPlus1 = (ImageView)findViewById(R.id.btnPronPiuTeam1);
		goalMinus2 = (ImageView)findViewById(R.id.btnPronMenoTeam2);
		goalPlus2 = (ImageView)findViewById(R.id.btnPronPiuTeam2);
		winButton1 = (ImageView)findViewById(R.id.btnPronWin1);
		winButton2 = (ImageView)findViewById(R.id.btnPronWin2);
		predGoals1Label = (TextView)findViewById(R.id.lblPronGol1);
		predGoals2Label = (TextView)findViewById(R.id.lblPronGol2);
		predSquad1Label = (TextView)findViewById(R.id.lblSq1);
		predSquad2Label = (TextView)findViewById(R.id.lblSq2);
		submitButton = (ImageView)findViewById(R.id.btnPronSubmit);
		predTitleLabel = (TextView)findViewById(R.id.lblTit);
		predLabel = (TextView)findViewById(R.id.lblPred);
		
		tabTitle1 = (TextView)findViewById(R.id.lblTabT1);
		tabTitle2 = (TextView)findViewById(R.id.lblTabT2);
		tabTitle3 = (TextView)findViewById(R.id.lblTabT3);
		tabTitle4 = (TextView)findViewById(R.id.lblTabT4);
		tabTitle5 = (TextView)findViewById(R.id.lblTabT5);
		
		tabIcon1 = (ImageView)findViewById(R.id.imgTabI1);
		tabIcon2 = (ImageView)findViewById(R.id.imgTabI2);
		tabIcon3 = (ImageView)findViewById(R.id.imgTabI3);
		tabIcon4 = (ImageView)findViewById(R.id.imgTabI4);
		
		tabPoints1 = (TextView)findViewById(R.id.lblTabP1);
		tabPoints2 = (TextView)findViewById(R.id.lblTabP2);
		tabPoints3 = (TextView)findViewById(R.id.lblTabP3);
		tabPoints4 = (TextView)findViewById(R.id.lblTabP4);
		tabPoints5 = (TextView)findViewById(R.id.lblTabP5);
		
		finalGoals1 = (TextView)findViewById(R.id.lblGolF1);
		finalGoals2 = (TextView)findViewById(R.id.lblGolF2);
		
		cupButton1 = (TextView)findViewById(R.id.txtCup1);
		cupButton2 = (TextView)findViewById(R.id.txtCup2);

		stadiumLayout = (ImageView)findViewById(R.id.Layout_Stadio);
		
		statsButton = (ImageView)findViewById(R.id.btnStats);
		yrButton = (ImageView)findViewById(R.id.btnYR);
		infoRetButton = (ImageView)findViewById(R.id.btnInfoRet);

		findViewById(R.id.btnChiudi).setOnClickListener(this);
		findViewById(R.id.btnStats).setOnClickListener(this);
		findViewById(R.id.btnMedia).setOnClickListener(this);
		findViewById(R.id.detp_layout_btnAR).setOnClickListener(this);
		findViewById(R.id.btnPronPiuTeam1).setOnClickListener(this);
		findViewById(R.id.btnPronMenoTeam1).setOnClickListener(this);
		findViewById(R.id.btnPronMenoTeam2).setOnClickListener(this);
		findViewById(R.id.btnPronPiuTeam2).setOnClickListener(this);
		findViewById(R.id.btnPronWin1).setOnClickListener(this);
		findViewById(R.id.btnPronWin2).setOnClickListener(this);
		yrButton.setOnClickListener(this);
		yrContainer.setOnClickListener(this);
		findViewById(R.id.btnInfoRet).setOnClickListener(this);
		infoContainer.setOnClickListener(this);

	}

	@Override
	protected void onPauseAction() {

	}
	
	/**
	 * Does nothing unless the match needs a winner pick. Each of "", "1" and "2" sets both icons,
	 * so the chosen side is checked and the other cleared; any other value leaves the icons as
	 * they were.
	 */
	private void updateWinnerIcons() {
		if (needsWinnerPick) {
    		if (userPick.equals("")) {
    			winButton1.setImageResource(R.drawable.chk_off);
    			winButton2.setImageResource(R.drawable.chk_off);
    		}
    		if (userPick.equals("1")) {
    			winButton1.setImageResource(R.drawable.chk_on);
    			winButton2.setImageResource(R.drawable.chk_off);
    		}
    		if (userPick.equals("2")) {
    			winButton1.setImageResource(R.drawable.chk_off);
    			winButton2.setImageResource(R.drawable.chk_on);
    		}
    	}
	}
	
	/**
	 * Reads both goal labels as they are shown; text that does not parse, such as "-" or "",
	 * counts as 0. The minus buttons are disabled and dimmed to alpha 127 on reaching 0, the plus
	 * buttons on reaching 20, and moving away from a limit re-enables the opposite button. For
	 * example a label of "19" and a plus tap gives 20 and disables plus.
	 */
	void onPredictionChange(int id) {
		String pr1st = this.predGoals1Label.getText().toString();
		String pr2st = this.predGoals2Label.getText().toString();
		
		int pr1, pr2;
		
		pr1 = 0;
		try {
			pr1 = Integer.valueOf(pr1st);
		}
		catch (Exception ex) { }
		
		pr2 = 0;
		try {
			pr2 = Integer.valueOf(pr2st);
		}
		catch (Exception ex) { }
		
		if (id == R.id.btnPronMenoTeam1) {
			goalPlus1.setEnabled(true);
			// Moving down always leaves room to go up again, so plus is re-enabled first.
			goalPlus1.setAlpha(255);
			pr1--;
			predGoals1Label.setText("" + pr1);

			if (pr1 == 0) {
				goalMinus1.setEnabled(false);
				goalMinus1.setAlpha(127);
			}
		}
		else if (id == R.id.btnPronPiuTeam1) {
			goalMinus1.setEnabled(true);
			goalMinus1.setAlpha(255);
			pr1++;
			predGoals1Label.setText("" + pr1);

			if (pr1 == 20) {
				goalPlus1.setEnabled(false);
				goalPlus1.setAlpha(127);
			}
		}
		else if (id == R.id.btnPronMenoTeam2) {
			goalPlus2.setEnabled(true);
			goalPlus2.setAlpha(255);
			pr2--;
			predGoals2Label.setText("" + pr2);

			if (pr2 == 0) {
				goalMinus2.setEnabled(false);
				goalMinus2.setAlpha(127);
			}
		}
		else if (id == R.id.btnPronPiuTeam2) {
			goalMinus2.setEnabled(true);
			goalMinus2.setAlpha(255);
			pr2++;
			predGoals2Label.setText("" + pr2);

			if (pr2 == 20) {
				goalPlus2.setEnabled(false);
				goalPlus2.setAlpha(127);
			}
		}
		else if (id == R.id.btnPronWin1) {
			// The winner changes only while prediction is open, but the icons are refreshed either
			// way so they match the current userPick.
			if (match.isPredictionOpen()) {
				userPick = "1";
			}
			
			updateWinnerIcons();
		}
		else if (id == R.id.btnPronWin2) {
			if (match.isPredictionOpen()) {
				userPick = "2";
			}
			
			updateWinnerIcons();
		}
	}
	
	@Override
	protected void onResumeChanged(boolean alreadyResumed) {
		try {
			// Starts disabled; it is enabled only once the first team turns out to have a code.
			statsButton.setEnabled(false);
			
			SettingsStore settings = new SettingsStore();
			settings.loadSettings(this);
			
			String mType = AppUtils.getStageType(match.getId());
			String mCode = AppUtils.getStageCode(match.getId());
			
			// For example stage type "F" with stage code "R" needs a winner, while "F" with "A"
			// does not.
			if (mType.equals("F") && !mCode.equals("A")) {
				needsWinnerPick = true;
			}
			else {
				needsWinnerPick = false;
			}
			
			hasPrediction = false;
			
			if (!AppData.getConfig().isGameEnabled()) {
				statsButton.setEnabled(false);
				statsButton.setVisibility(View.GONE);
			}
			
			String squad1Name = "";

			ArrayList<Team> teams = match.getTeams();
			Team team1 = null;
			Team team2 = null;
			int golSq1 = 999;
			int golSq2 = 999;
			
			String mtch = "";
			// The first character of the match id selects the title: "O", "Q", "S" and "Z" name
			// knockout rounds, and any other character is shown as a group name, so an id starting
			// with "C" gives the Group string followed by " C".
			String rnd = match.getId().substring(0, 1);
			if (rnd.equals("O"))
				mtch = getResources().getString(R.string.RoundOf16);
			else if (rnd.equals("Q"))
				mtch = getResources().getString(R.string.Quarter);
			else if (rnd.equals("S"))
				mtch = getResources().getString(R.string.Semifinal);
			else if (rnd.equals("Z"))
				mtch = getResources().getString(R.string.Final);
			else
				mtch = getResources().getString(R.string.Group)+" "+rnd;
			
			titleLabel.setText(mtch);
			dateLabel.setText(AppUtils.formatDate(match.getDate()));
			stadiumLabel.setText(match.getStadium());
			stadiumName = match.getStadium();
			stadiumLayout.setOnClickListener(this);

			// Chosen by the device's country, not its language, so any country other than IT, DE,
			// ES or FR gets the default note.
			String country = Locale.getDefault().getCountry();
			if (country.equals("IT")) {
				resultLabel.setText(match.getNoteIt());
			}
			else if (country.equals("DE")) {
				resultLabel.setText(match.getNoteDe());
			}
			else if (country.equals("ES")) {
				resultLabel.setText(match.getNoteEs());
			}
			else if (country.equals("FR")) {
				resultLabel.setText(match.getNoteFr());	
			}
			else {
				resultLabel.setText(match.getNote());
			}

			
			String codeName = "";
			String tempSq1Name = "";
			int resId;
			String name = "";
			
			// A non-empty list is taken to hold both teams, since the second section below reads
			// index 1.
			if (!teams.isEmpty()) {
				team1 = teams.get(0);
   		    	if (team1 != null && !team1.getCode().equals("")) {
   		    		codeName = team1.getCode();
   		    		name = team1.getCode();
   		    		cupKey1 = team1.getCode();
   		    		golSq1 = team1.getScore();
   		    		
   		    		statsButton.setEnabled(true);
   		    	}	    	
			}
    
	    	// Placeholder for an unknown team: the "TEAM" string plus a number. In stages other
	    	// than "A" and "-" the numbers are swapped, so the first team reads "... 2" and the
	    	// second "... 1".
	    	name = "TEAM";
	    	resId = getResources().getIdentifier(name, "string", getPackageName());
	    	if (!AppUtils.getStageCode(match.getId()).equals("A") && !AppUtils.getStageCode(match.getId()).equals("-"))
	    		tempSq1Name = getResources().getString(resId) + " 2";
	    	else 
	    		tempSq1Name = getResources().getString(resId) + " 1";

	    	if (team1 != null && !team1.getCode().equals("")) {
	    		// The team code doubles as the string resource name for the team's display name,
	    		// and in lower case as the drawable name for its flag.
	    		resId = getResources().getIdentifier(codeName, "string", getPackageName());
	    		squad1Name = getResources().getString(resId);
	    	}
	    	else {
	    		squad1Name = tempSq1Name;
	    	}

        	team1Label.setText(squad1Name);
        	
        	// Imposto l'icona della squadra
        	resId = getResources().getIdentifier(codeName.toLowerCase(), "drawable", getPackageName());
        	// With an empty code getIdentifier returns 0, and a background resource of 0 clears
        	// the flag image.
        	cupButton1.setBackgroundResource(resId);
        	
        	if (!codeName.equals(""))
        		cupButton1.setOnClickListener(this);
        	
        	boolean isPlayedMatch = false;
        	
    		if (team1 != null && !team1.getCode().equals(""))
    			golSq1 = team1.getScore();
    		else
    			golSq1 = 999;
    		
    		// isPlayedMatch ends up reflecting the last team that is processed: if the second team
    		// exists its score decides, so a first score of 2 with a second score of 999 leaves it
    		// false.
    		if (team1 != null && team1.getScore() != 999)
    			isPlayedMatch = true;

    		String yellowCardsText1 = "";
    		String redCardsText1 = "";
    		if (team1 != null) {
	    		// Scorer and card strings use "§" as a line separator.
	    		String goals = team1.getScorers().replace("§", "\n");
	    		goals1.setText(goals);
	    		
	    		yellowCardsText1 = team1.getYellowCards().replace("§", "\n");
	    		yellowCards1.setText(yellowCardsText1);
	    		
	    		redCardsText1 = team1.getRedCards().replace("§", "\n");
	    		redCards1.setText(redCardsText1);

	    		// A non-empty trophy puts a marker character on the flag button; the same
	    		// character marks the predicted winner in the result row.
	    		if (!team1.getTrophy().equals(""))
	    			cupButton1.setText("\ue131");
	    		else
	    			cupButton1.setText("");
	    		
	    		if (team1.getScore() == 999) {
	    			finalGoals1.setText("");
	    			isPlayedMatch = false;
	    		}
	    		else {
	    			finalGoals1.setText("" + team1.getScore());
	    			isPlayedMatch = true;
	    		}
    		}
        	
    		// When the match has no stadium, the "<code>_st" string resource of the first team is
    		// shown instead.
    		if (stadiumLabel.getText().equals("")) {
    			if (!codeName.equals("")) {
		    		resId = getResources().getIdentifier(codeName + "_st", "string", this.getPackageName());
		    		String st = getResources().getString(resId);
		    		
    				stadiumLabel.setText(st);
    			}
    		}
    		
    		String country2Name = "";    		
			if (!teams.isEmpty()) {
	    		team2 = teams.get(1);
   		    	if (team2 != null && !team2.getCode().equals("")) {
   		    		golSq2 = team2.getScore();	
   		    	}	    	
			}
	    				    	
		    name = "TEAM";
		    if (!AppUtils.getStageCode(match.getId()).equals("A") && !AppUtils.getStageCode(match.getId()).equals("-")) {
		    	resId = getResources().getIdentifier(name, "string", getPackageName());
		    	country2Name = getResources().getString(resId) + " 1";	
		    }
		    else {
		    	resId = getResources().getIdentifier(name, "string", getPackageName());
		    	country2Name = getResources().getString(resId) + " 2";
		    }

		    cupKey2 = "";
		    if (team2 != null && !team2.getCode().equals("")) {
				name = team2.getCode();
				resId = getResources().getIdentifier(name, "string", getPackageName());
				country2Name = getResources().getString(resId);
				cupKey2 = team2.getCode();
			}
		    
		    team2Label.setText(country2Name);
		    
		    // Imposto l'icona della squadra
		    resId = getResources().getIdentifier(cupKey2.toLowerCase(), "drawable", getPackageName());
		    cupButton2.setBackgroundResource(resId);
		    if (!cupKey2.equals(""))
		    	cupButton2.setOnClickListener(this);
		     
		    String yellowCardsText2 = "";
		    String redCardsText2 = "";
		    if (team2 != null) {
		    	String goals = team2.getScorers().replace("§", "\n");
		    	goals2.setText(goals);
		    	
		    	yellowCardsText2 = team2.getYellowCards().replace("§", "\n");
		    	yellowCards2.setText(yellowCardsText2);

		    	redCardsText2 = team2.getRedCards().replace("§", "\n");
		    	redCards2.setText(redCardsText2);
		    	
		    	if (!team2.getTrophy().equals(""))
		    		cupButton2.setText("\ue131");
		    	else
		    		cupButton2.setText("");
		    	
		    	if (team2.getScore() == 999) {
		    		finalGoals2.setText("");
		    		isPlayedMatch = false;
		    	}
		    	else {
		    		finalGoals2.setText("" + team2.getScore());
		    		isPlayedMatch = true;
		    	}
		    }
		    
		    
		    // Trasformo lo spazio ca-capo del subtitolo della partita
		    String resStr = (String)resultLabel.getText();
		    // The note was set raw above, so its "§" separators are turned into line breaks only
		    // here.
		    resultLabel.setText(resStr.replace("§", "\n"));
		    
		    highlightsUrl = match.getHighlightsUrl();
		    
		    // The help overlay is shown once: the pending flag is cleared right after showing it.
		    if (settings.isHelpPending("ViewFifth")) {
				this.showInfo();
				settings.saveHelpSetting("ViewFifth", false, this);
			}
		    
		    
		    
	        // The user's earlier prediction for this match, keyed by match id; null when there is
	        // none or the store has no entries.
	        HashMap<String, GameResult> userResults = AppData.getStore(this).getEntries();
	        GameResult prevResult = null;
	        if (userResults != null)
	        	prevResult = userResults.get(this.match.getId());
		    
		    
		    if (AppData.getConfig().isGameEnabled()) {
			    boolean addChampion = false;
			    
		        // Stabilisco se abilitare o no il pronostico:
		        // Se la partita e' giocata -> disabilitare
		    	Date d = new Date();
		    	// mNow is the number of whole minutes until kickoff, negative after it. The
		    	// checker is consulted only when a final score is missing and more than 5 minutes
		    	// remain; kickoff in 3 minutes closes prediction and leaves predictionChecked
		    	// false.
		    	int mNow = (int)((match.getDate().getTime() - d.getTime()) / (60 * 1000));
		    	if ((finalGoals1.getText().equals("") || finalGoals2.getText().equals("")) && mNow > 5) {
	    			predictionMatch = new PlayedMatchChecker(this.match, this);
	    			if (predictionMatch == null) {
	    				match.setPredictionOpen(false);
	    				match.setPredictionChecked(false);
	    			}
	    			else {
		    			boolean prd = predictionMatch.isOpenForPrediction(match);
		    			match.setPredictionOpen(prd);
		    			match.setPredictionChecked(true);	
	    			}
		    	}
		    	else {
		    		match.setPredictionOpen(false);
		    		match.setPredictionChecked(false);
		    	}
		    	
		    	// Fare le stesse cose di qualunque partita quando c'e' il campione
		        if (AppUtils.getStageType(match.getId()).equals("F") && AppUtils.getStageCode(match.getId()).equals("R")) {
		    		String mId = match.getRelatedMatchId();
		    		Match playedMatch2 = AppData.getConfig().findMatch(mId);
		    		
			        Team sq1 = playedMatch2.getTeams().get(0);
			        Team sq2 = playedMatch2.getTeams().get(1);
			        
			        if (sq1.getScore() == 999 && sq2.getScore() == 999) {
			        	match.setPredictionOpen(false);
			        	addChampion = true;
			        }
		        }
		        
		        // Starts true; only the read-only branches below clear it.
		        canPredict = true;
		        if (match.isPredictionOpen()) {
		        	yrButton.setEnabled(false);
		        	predictionSubRow.setVisibility(View.VISIBLE);
		        	predictionResRow.setVisibility(View.GONE);
		        }
		        else {
		        	yrButton.setEnabled(true);
		        	// The cards overlay button is enabled only when at least one of the four card
		        	// texts is non-empty.
		        	if (yellowCardsText1.equals("") && yellowCardsText2.equals("") &&
		        		redCardsText1.equals("") && redCardsText2.equals("")) {
		        		yrButton.setEnabled(false);
		        	}
		        	else {
		        		yrButton.setEnabled(true);
		        	}
		        	// Se partita non pronosticabile -> vedere il pronostico
		        	if (match.isPredictionChecked()) {
		        		if (golSq1 == 999 && golSq2 == 999) {
					        predictionSubRow.setVisibility(View.VISIBLE);
					        predictionResRow.setVisibility(View.GONE);
		        			canPredict = false;
		        		}
		        		else {        			
		        			predictionSubRow.setVisibility(View.GONE);
		        			predictionResRow.setVisibility(View.VISIBLE);
		        		}
		        	}
		        	else {
		        	    	Date di = new Date();
		        	    	Date st = match.getDate();
		        	        
		        	        // Ore trascorse dall'inizio della partita
		        	        int mins = (int)((di.getTime() - st.getTime()) / (60 * 60 * 1000));
		        	        if (mins >= 2) {
		        	        	predictionSubRow.setVisibility(View.GONE);
		        				predictionResRow.setVisibility(View.VISIBLE);
		        	        }
		        			else {
		        				predictionSubRow.setVisibility(View.VISIBLE);
		        				predictionResRow.setVisibility(View.GONE);
		        				canPredict = false;
		        			}
		        		}
		        	}
		        
		        // Every control is first locked, dimmed and cleared; the canPredict branch below
		        // re-enables only what applies, so this reset must come first.
		        if (predictionSubRow.getVisibility() != View.GONE) {
		        	goalMinus1.setEnabled(false);
		        	goalMinus1.setAlpha(127);
		        	goalPlus1.setEnabled(false);
		        	goalPlus1.setAlpha(127);
		        	goalMinus2.setEnabled(false);
		        	goalMinus2.setAlpha(127);
		        	goalPlus2.setEnabled(false);
		        	goalPlus2.setAlpha(127);
		        	winButton1.setVisibility(View.GONE);
		        	winButton1.setEnabled(false);
		        	winButton1.setAlpha(127);
		        	winButton2.setVisibility(View.GONE);
		        	winButton2.setEnabled(false);
		        	winButton2.setAlpha(127);
		        	predictionSubRow.setEnabled(false);
		        	submitButton.setEnabled(false);
		        	submitButton.setVisibility(View.VISIBLE);
		        	predTitleLabel.setText(this.getString(R.string.YouBet));
		        	
		        	predGoals1Label.setText("");
		        	predGoals2Label.setText("");
		        	// Cleared so updateWinnerIcons never sees a pick left over from an earlier
		        	// resume.
		        	userPick = "";
		        	
	        	 	predGoals1Label.setVisibility(View.VISIBLE);
	        		predGoals2Label.setVisibility(View.VISIBLE);
	    		    predSquad1Label.setText(codeName);
	    		    predSquad2Label.setText(cupKey2);
		        	
		            // A stored prediction is shown as saved; without one the labels start at 0-0
		            // when prediction is open and show "-" when it is closed.
		            if (prevResult != null) {
		            	predGoals1Label.setText("" + prevResult.getHomeGoals());
		            	predGoals2Label.setText("" + prevResult.getAwayGoals());
		            	userPick = prevResult.getWinner();
		            	updateWinnerIcons();
		            }
		            else {
			            if (match.isPredictionOpen()) {
			            	predGoals1Label.setText("0");
			            	predGoals2Label.setText("0");
			            	userPick = "";
			            	updateWinnerIcons();
			            }
			            else {
			            	predGoals1Label.setText("-");
			            	predGoals2Label.setText("-");
			            }
		            }
		            
	            	// The winner boxes appear either when prediction is open with nothing stored
	            	// and isExactScore(0, 0) holds, which for a "Z" match is always true, or when
	            	// the stored prediction already names a winner.
	            	if (needsWinnerPick) {
	            		if ((match.isPredictionOpen() && prevResult == null && isExactScore(0, 0)) ||
		            	    (prevResult != null && !prevResult.getWinner().equals(""))) {
		            		winButton1.setVisibility(View.VISIBLE);
		            		winButton1.setEnabled(true);
		            		winButton2.setVisibility(View.VISIBLE);
		            		winButton2.setEnabled(true);		            		
		            	}
	            	}
		            
	            	// After the match, with a stored prediction and non-empty scorer text for the
	            	// first team, the box of the side not picked is hidden, leaving only the
	            	// chosen winner.
	            	if (needsWinnerPick && !match.isPredictionOpen())
	            		if (!goals1.getText().equals("") && prevResult != null) {
	            			// La partita e' finita, e' presente un pronostico
	            			// Mostro il vincitore
			            	if (prevResult.getWinner().equals("1")) {
			            		winButton2.setVisibility(View.GONE);
			            		winButton2.setEnabled(false);
			            	}
			            	if (prevResult.getWinner().equals("2")) {
			            		winButton1.setVisibility(View.GONE);
			            		winButton1.setEnabled(false);	    
			            	}
	            		}
	            	
	            	// A minus button starts enabled only when the stored goals for that side are
	            	// above 0, since 0 is the lower limit; the plus buttons always start enabled.
	            	if (canPredict) {
		            	if (prevResult != null) {
		            		if (prevResult.getHomeGoals() > 0) {
		            			goalMinus1.setEnabled(true);
		            			goalMinus1.setAlpha(255);
		            		}
		            		else {
				            	goalMinus1.setEnabled(false);
				            	goalMinus1.setAlpha(127);
		            		}
		            	}
		            	else {
		            		// Disattivare
			            	goalMinus1.setEnabled(false);
			            	goalMinus1.setAlpha(127);
		            	}
		            	goalMinus1.setVisibility(View.VISIBLE);
		            	
		            	goalPlus1.setAlpha(255);
		            	goalPlus1.setEnabled(true);
		            	goalPlus1.setVisibility(View.VISIBLE);
		            	
		            	if (prevResult != null) {
		            		if (prevResult.getAwayGoals() > 0) {
				            	goalMinus2.setEnabled(true);
				            	goalMinus2.setAlpha(255);
		            		}
		            		else {
				            	goalMinus2.setEnabled(false);
				            	goalMinus2.setAlpha(127);
		            		}
		            	}
		            	else {
		            		// Disattivare
		            		goalMinus2.setEnabled(false);
		            		goalMinus2.setAlpha(127);
		            	}
		            	goalMinus2.setVisibility(View.VISIBLE);
		            	
		            	goalPlus2.setAlpha(255);
		            	goalPlus2.setEnabled(true);
		            	goalPlus2.setVisibility(View.VISIBLE);
		            	
		                submitButton.setEnabled(true);
		            	submitButton.setVisibility(View.VISIBLE);
	            	}
	            	else {
	            		// Three locked titles: the final-return lock, no prediction made, or the
	            		// user's existing bet.
	            		if (addChampion) {
	            			predTitleLabel.setText(this.getString(R.string.PredLockedFinalReturn));
	            		}
	            		else
	            		{
		            		if (prevResult == null)
		            			predTitleLabel.setText(this.getString(R.string.n_p_));
		            		else
		            			predTitleLabel.setText(this.getString(R.string.YourBet));

	            		}
	            	}
		        }
		        
		        // The result row starts with every line at 0 and a red icon; the real values are
		        // filled in only for a closed, played match that has a stored prediction.
		        if (predictionResRow.getVisibility() != View.GONE) {        	
		            if (needsWinnerPick)
		            	predictionResRow.setBackgroundResource(R.drawable.table_w);
		            else
		            	predictionResRow.setBackgroundResource(R.drawable.table);
		            
		        	predictionResRow.setVisibility(View.VISIBLE);
		        	predLabel.setText(this.getString(R.string.n_p_));
		        	
		        	tabTitle1.setText(this.getString(R.string.X12));
		        	tabTitle2.setText(this.getString(R.string.PredGolH) + " " + codeName);
		        	tabTitle3.setText(this.getString(R.string.PredGolV) + " " + cupKey2);
		        	if (needsWinnerPick) {
		        		tabTitle4.setText(this.getString(R.string.PredWinner));
		        		tabTitle4.setVisibility(View.VISIBLE);
		        	}
		        	else {
		        		tabTitle4.setText("");
		        		tabTitle4.setVisibility(View.INVISIBLE);
		        	}
		        	tabTitle5.setText(R.string.PredTot);

		        	tabPoints1.setText("0");
		        	tabPoints2.setText("0");
		        	tabPoints3.setText("0");
		        	if (needsWinnerPick) {
			        	tabPoints4.setText("0");
			        	tabPoints4.setVisibility(View.VISIBLE);
		        	}
		        	else {
			        	tabPoints4.setText("");
			        	tabPoints4.setVisibility(View.GONE);
		        	}
		        	tabPoints5.setText("0");
		        	
		        	tabIcon1.setImageResource(R.drawable.red);
		        	tabIcon2.setImageResource(R.drawable.red);
		        	tabIcon3.setImageResource(R.drawable.red);
		        	if (needsWinnerPick) {
		        		tabIcon4.setImageResource(R.drawable.red);
		        		tabIcon4.setVisibility(View.VISIBLE);
		        	}
		        	else {
		        		tabIcon4.setVisibility(View.GONE);
		        	}
		        	
		        	if (!match.isPredictionOpen() && isPlayedMatch && prevResult !=null) {
		        		// The returned code is read as three one-character flags: a first
		        		// character "S" awards the exact-score points; a second character "W"
		        		// awards the winner bonus and "-" hides that icon; a third character of
		        		// "H" or "*" awards the home partial points and "V" or "*" the visitor
		        		// partial points.
		        		String prediction = PredictionUtils.getPredictionCode(match, this);
		            	
			        	String predCode1 = prediction.substring(0, 1);
			        	String predCode2 = prediction.substring(1, 2);
			        	String predCode3 = prediction.substring(2, 3);
			            
		        		String predSq1 = "";
		        		String predSq2 = "";
		        		
		        		// The marker character goes next to the picked winner's code, so winner
		        		// "1" with a 2-1 prediction shows "<code1><marker> 2-1 <code2>".
		        		if (prevResult.getWinner().equals(""))
		        			predSq1 = codeName;
		        		if (prevResult.getWinner().equals(""))
		        			predSq2 = cupKey2;
		        		
		        		if (prevResult.getWinner().equals("1"))
		        			predSq1 = codeName + "\ue131";
		        		if (prevResult.getWinner().equals("1"))
		        			predSq2 = cupKey2;
		        		
		        		if (prevResult.getWinner().equals("2"))
		        			predSq2 = "\ue131" + cupKey2;
		        		if (prevResult.getWinner().equals("2"))
		        			predSq1 = codeName;
		
		            	predLabel.setText(predSq1 + " " + prevResult.getHomeGoals() + "-" + prevResult.getAwayGoals() + " " + predSq2);
		            	
		            	if (predCode1.equals("S")) {
		            		tabPoints1.setText("" + AppUtils.getExactScorePoints());
		            		tabIcon1.setImageResource(R.drawable.green);
		            	}
		            	else {
		            		tabPoints1.setText("0");
		            		tabIcon1.setImageResource(R.drawable.red);
		            	}
		            	
		            	if (predCode3.equals("H") || predCode3.equals("*")) {
		            		tabPoints2.setText("" + AppUtils.getPartialPoints());
		            		tabIcon2.setImageResource(R.drawable.green);
		            	}
		            	else {
		            		tabPoints2.setText("0");
		            		tabIcon2.setImageResource(R.drawable.red);
		            	}
		            	
		            	if (predCode3.equals("V") || predCode3.equals("*")) {
		            		tabPoints3.setText("" + AppUtils.getPartialPoints());
		            		tabIcon3.setImageResource(R.drawable.green);
		            	}
		            	else {
		            		tabPoints3.setText("0");
		            		tabIcon3.setImageResource(R.drawable.red);
		            	}
		            	
		            	if (needsWinnerPick) {
		            		tabPoints4.setVisibility(View.VISIBLE);
		            		tabIcon4.setVisibility(View.VISIBLE);
		                	if (predCode2.equals("W")) {
		                		tabPoints4.setText("" + AppUtils.getResultBonusPoints());
		                		tabIcon4.setImageResource(R.drawable.green);
		                	}
		                	else if (predCode2.equals("-")) {
		                		tabIcon4.setVisibility(View.GONE);
		                	}
		                	else {
		                		tabPoints4.setText("0");
		                		tabIcon4.setImageResource(R.drawable.red);
		                	}
		            	}
		            	else {
		            		tabPoints4.setVisibility(View.GONE);
		            		tabIcon4.setVisibility(View.GONE);
		            	}
		            	
	
		            	// The total comes from a separate call, not from adding up the rows shown
		            	// above.
		            	int s = PredictionUtils.getPredictionPoints(match, this);
		            	tabPoints5.setText("" + s);
		            }
		        }
		    }
	        
	        // Runs after the prediction rows are configured, so a showInfo call here would pick
	        // its suffix from the final row visibility.
	        if (settings.isHelpPending("ViewFifth")) {
				this.showInfo();
				settings.saveHelpSetting("ViewFifth", false, this);
			}

		}
		catch (Exception ex) {
			ex.printStackTrace();
		}


		// Runs even if the block above threw, because it is outside that try. It runs only
		// on a return from pause and only when consumeAdSkipped returns false.
		if (alreadyResumed && !AppUtils.consumeAdSkipped()) {
			try {
				AppUtils.startDataLoad(this);
				AppUtils.loadInterstitialAd(this);
			}
			catch (Exception ex) {
			  ex.printStackTrace();
			}
		}
	}

	/**
	 * Picks the localized overlay background from whether the prediction submit row is visible:
	 * with the game enabled and that row shown the name is "infodettaglio_o". Tapping the overlay
	 * hides it again through onClick.
	 */
	public void showInfo() {
		infoSuffix = "";
		
		if (AppData.getConfig().isGameEnabled()) {
			if (predictionSubRow.getVisibility() != View.GONE)
				infoSuffix = "_o";
			else
				infoSuffix = "_c";
		}

		AppUtils.applyLocalizedBackground(this, infoContainer, null, null, this.getPackageName(), "infodettaglio" + infoSuffix);
	}
	
	/**
	 * A banner is requested only when ads are not blocked; adView is kept so releaseResources can
	 * destroy it.
	 */
	@Override
	protected void onFocusGained() {
		if (!AppUtils.isAdBlocked()) {
			adView = (AdView)this.findViewById(R.id.AdView);
			adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}

	@Override
	protected void onFocusLost() {

	}

	/**
	 * Dispatches by view id. Close, statistics, the other statistics button and the cards overlay
	 * do nothing while the info overlay is visible; the stadium, flag, highlights and prediction
	 * buttons react regardless.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		
		if (id == R.id.btnChiudi) {
			if (!isInfoVisible()) {
				this.closeActivity();
			}
		}
		else if (id == R.id.btnStats) {
			if (!isInfoVisible()) {
				this.openStatistics();
				
				// Both statistics buttons open the same screen, passing matchId under the
				// package-prefixed key that getLayoutResId reads.
				Intent intent = new Intent(this, StatisticheActivity.class);
				String pack = this.getPackageName();
				intent.putExtra(pack + "matchId", matchId);
				
				this.openActivity(intent, false, -1);
			}
		}
		else if (id == R.id.detp_layout_btnAR) {
			if (!isInfoVisible()) {
				Intent intent = new Intent(this, StatisticheActivity.class);
				String pack = this.getPackageName();
				intent.putExtra(pack + "matchId", matchId);
				
				this.openActivity(intent, false, -1);
			}
		}
		else if (id == R.id.btnYR) {
			if (!isInfoVisible()) {
				yrContainer.setVisibility(View.VISIBLE);
			}
		}
		else if (id == R.id.ContenitoreYR) {
			if (!isInfoVisible()) {
				yrContainer.setVisibility(View.GONE);
			}
		}
		else if (id == R.id.btnInfoRet) {
			showInfo();
		}
		else if (id == R.id.ContenitoreInfo) {
			infoContainer.setVisibility(View.GONE);
		}
		else if (id == R.id.Layout_Stadio) {
			Intent intent = new Intent(this, WebActivity.class);
			String pack = this.getPackageName();
			// The title is taken before the name is rewritten, so it shows the readable stadium
			// name.
			intent.putExtra(pack + "title", this.stadiumName);
			
			// Turns the stadium name into a string resource name: "Arena, City" becomes
			// "Arena,_City" and then "Arena_City". The field itself is rewritten, which a later
			// tap leaves unchanged since no spaces remain.
			stadiumName = stadiumName.replaceAll(" ", "_");
			stadiumName = stadiumName.replaceAll(",_", "_");
			
			String stadiumUrl = getResources().getString(getResources().getIdentifier(stadiumName, "string", this.getPackageName()));
			intent.putExtra(pack + "url", stadiumUrl);

			this.openActivity(intent, false, -1);
		}
		else if (id == R.id.txtCup1) {
			Intent intent = new Intent(this, WebActivity.class);
			String pack = this.getPackageName();
			
			// cupKey1 names the string resource for the title and "<key>_t" the one for the url;
			// the flag only has this listener when that key was set.
			String cupName = getResources().getString(getResources().getIdentifier(cupKey1, "string", this.getPackageName()));
			intent.putExtra(pack + "title", cupName);
			
			String cupUrl = getResources().getString(getResources().getIdentifier(cupKey1 + "_t", "string", this.getPackageName()));
			intent.putExtra(pack + "url", cupUrl);

			this.openActivity(intent, false, -1);
		}
		else if (id == R.id.txtCup2) {
			Intent intent = new Intent(this, WebActivity.class);
			String pack = this.getPackageName();
			
			String cupName = getResources().getString(getResources().getIdentifier(cupKey2, "string", this.getPackageName()));
			intent.putExtra(pack + "title", cupName);
			
			String cupUrl = getResources().getString(getResources().getIdentifier(cupKey2 + "_t", "string", this.getPackageName()));
			intent.putExtra(pack + "url", cupUrl);

			this.openActivity(intent, false, -1);
		}
		else if (id == R.id.btnPronMenoTeam1 ||
				 id == R.id.btnPronPiuTeam1 ||
  			     id == R.id.btnPronMenoTeam2 ||
  			     id == R.id.btnPronPiuTeam2 ||
  			     id == R.id.btnPronWin1 ||
  			     id == R.id.btnPronWin2) {
  			// These buttons only edit the labels and userPick; nothing is stored until
  			// savePrediction runs.
  			this.onPredictionChange(view.getId());
  		}
		else if (id == R.id.btnMedia) {
			openHighlights();
		}
	}

	/**
	 * Back closes the screen unless the info overlay is showing, and false is returned in every
	 * case, since the closing is done here.
	 */
	@Override
	protected boolean canNavigateBack() {
		if (!isInfoVisible()) {
			this.closeActivity();
		}
		return false;
	}

	@Override
	public void reloadContent() {
		
	}

	@Override
	protected void releaseResources() {
    	// adView stays null when focus was never gained with ads allowed.
    	if (adView != null)
    		adView.destroy();
	}

	@Override
	protected void makeRoomForAd() {
	
	}
	
	/**
	 * Whether prediction is open is checked again at submit time. If it has closed, the screen is
	 * redrawn with alreadyResumed false, so no ad or data load starts.
	 */
	public void savePrediction() throws IOException, InterruptedException, NoSuchAlgorithmException, ExecutionException, TimeoutException, ParserConfigurationException, SAXException {
		predictionMatch = new PlayedMatchChecker(this.match, this);
		boolean prd = predictionMatch.isOpenForPrediction(match);
		if (!prd) {
			this.onResumeChanged(false);
		}
		else {
			boolean showResult = true;
			// When prediction is open, the labels hold numbers set on resume or by the goal
			// buttons.
			int pr1 = Integer.parseInt(this.predGoals1Label.getText().toString());
			int pr2 = Integer.parseInt(this.predGoals2Label.getText().toString());

			// A predicted score that makes isExactScore true needs a winner: in a "Z" match a 1-1
			// prediction with no pick shows the error dialog and saves nothing.
			if (needsWinnerPick && isExactScore(pr1, pr2) && userPick.equals("")) {
				// In caso di pareggio occorre indicare il vincitore:
				// mostro un messaggio di errore
				showResult = false;

				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle(R.string.PredErrorTitle);
				alert.setMessage(R.string.PredErrorMess);
				alert.setPositiveButton("Ok", null);
				alert.show();
			}

			if (showResult) {
				ResultStore store = AppData.getStore(this);
	    		HashMap<String, GameResult> results = store.getEntries();
	        	GameResult prev = null;
	
	        	if (results != null)
	        		prev = results.get(match.getId());
			
	    		boolean isUpdate = false;
	    		int previousSq1 = 0;
	    		int previousSq2 = 0;
	    		
	    		// A stored prediction turns this into an update, and its goals let sendResultQuery
	    		// send the old score alongside the new one.
	    		if (prev != null) {
	    			isUpdate = true;
	    			previousSq1 = prev.getHomeGoals();
	    			previousSq2 = prev.getAwayGoals();
	    		}
	    		
				// Stored locally before the network report, so the prediction is kept even if the
				// report fails; the report then runs synchronously on this thread.
				store.addResult(this.match, pr1, pr2, userPick, false, this);
				
				sendResultQuery(isUpdate, previousSq1, previousSq2, pr1, pr2);
				
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle(AppUtils.getBlankKey());
				alert.setMessage(R.string.PredOKMess);
				alert.setPositiveButton("Ok", null);
				alert.show();
			}
		}
	}

	@Override
	public void refreshView() {
		
	}
	
	public void openStatistics() {
	}
	
	/**
	 * Uses the url taken from the match on the last resume.
	 */
	void openHighlights() {
		AppUtils.showDisclaimerDialog(this, highlightsUrl, "Highlights");
	}
}
