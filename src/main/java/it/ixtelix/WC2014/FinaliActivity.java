/*
 * Shows the knockout matches (round of 16, quarterfinals, semifinals, final) in one list, with a
 * title row before each stage. On resume the screen builds a ResultsAdapter over matchRows.
 * loadMatchRows fills those rows from AppData.getConfig() through fillMatchRow, which turns each
 * Match into a map whose keys the adapter binds to row views, and scrollToCurrentMatch selects the
 * row of the latest match. getLayoutResId sets the layout, finds the info panel and banner, shows
 * help once and records the ad height, and onResumeChanged relies on all of these. The shared
 * AdView from MainActivity is attached on the first resume and removed on pause.
 */
package it.ixtelix.WC2014;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;

import it.ixtelix.WC2014.ads.Match;
import it.ixtelix.WC2014.ads.Team;
import it.ixtelix.WC2014.ads.TournamentParser;
import it.ixtelix.WC2014.storage.AppData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class FinaliActivity extends BaseActivity {
	protected BannerLayout bannerLayout;
	protected ImageView infoButton;

	protected ListView matchList = null;
	ResultsAdapter matchAdapter;
	ArrayList matchRows;
	RelativeLayout rootLayout;
	RelativeLayout infoContainer;

	/**
	 * Filled by loadMatchRows from the tournament config; fillMatchRow and scrollToCurrentMatch
	 * index into them, so they must be loaded first.
	 */
	ArrayList roundOf16Matches, quarterMatches, semifinalMatches, finalMatches;

	// AdMob
	private static int adHeight;

	/**
	 * Static flags: the first-load scroll in onResumeChanged happens once per process, while
	 * firstLoad is true and refreshing is false.
	 */
	private static boolean firstLoad = true;
	private static boolean refreshing = false;

	public FinaliActivity() {
		super(false);
	}

	/**
	 * Clears map and refills it from the match at index in the stage picked by token (0 round of
	 * 16, 1 quarterfinal, 2 semifinal, 3 final). A team without a code shows the placeholder "TEAM
	 * n" plus a side letter and the generic team drawable.
	 */
	private void fillMatchRow(HashMap map, int token, int index) {
		map.clear();
		ArrayList squads;
		Match match;

		switch (token) {
		case 0:
			match = (Match) roundOf16Matches.get(index);
			break;
		case 1:
			match = (Match) quarterMatches.get(index);
			break;
		case 2:
			match = (Match) semifinalMatches.get(index);
			break;
		case 3:
			match = (Match) finalMatches.get(index);
			break;
		default:
			match = null;
			break;
		}

		map.put("titleFinali", "");

		squads = match.getTeams();

		// Example: index 2 gives "TEAM 3a" at home and "TEAM 3b" as guest. From index 8 the
		// letters swap, so index 9 gives "TEAM 2b" and "TEAM 2a".
		int iMatch = index % 8 + 1;

		String homeScore = "";
		String guestScore = "";

		String idxFlag = "a";
		String nidxFlag = "b";

		if (index + 1 >= 9) {
			idxFlag = "b";
			nidxFlag = "a";
		}

		String teamH = getResources().getString(R.string.TEAM)
				+ " " + String.valueOf(iMatch) + idxFlag;

		int imgH = getResources().getIdentifier("team", "drawable",
				getPackageName());

		// The team code is used as a string resource name and, lowercased, as a drawable name. A
		// non-empty team list must hold at least two teams, because the guest side reads index 1.
		if (!squads.isEmpty() && !((Team) squads.get(0)).getCode().equals("")) {
			Team squadH = (Team) squads.get(0);
			int teamIdxH = getResources().getIdentifier(
					squadH.getCode(), "string", getPackageName());
			teamH = getResources().getString(teamIdxH);
			homeScore = String.valueOf(squadH.getScore());

			imgH = getResources().getIdentifier(
					squadH.getCode().toLowerCase(AppUtils.getLocale()), "drawable",
					getPackageName());
		}

		map.put("imageCasa", imgH);
		map.put("SquadraCasa", teamH);

		String teamG = getResources().getString(R.string.TEAM)
				+ " " + String.valueOf(iMatch) + nidxFlag;
		int imgG = getResources().getIdentifier("team", "drawable",
				getPackageName());

		if (!squads.isEmpty() && !((Team) squads.get(1)).getCode().equals("")) {
			Team squadG = (Team) squads.get(1);
			int teamIdxG = getResources().getIdentifier(
					squadG.getCode(), "string", getPackageName());
			teamG = getResources().getString(teamIdxG);
			guestScore = String.valueOf(squadG.getScore());

			imgG = getResources().getIdentifier(
					squadG.getCode().toLowerCase(), "drawable", getPackageName());
		}

		map.put("imageOspite", imgG);
		map.put("SquadraOspite", teamG);

		// A score of "999" on either side means no result, and the match note is shown instead.
		// When neither team has a code both scores are "", so the row shows the divider between
		// empty scores, in black.
		if (!(homeScore.equals("999") || guestScore.equals("999"))) {
			String result = homeScore
					+ " "
					+ getResources().getString(R.string.divisorio) + " "
					+ guestScore;
			map.put("Risultato", result);
			// black
			map.put("color", "#000000");
		} else {
			String result = "";
			// The note is chosen by the device country, not its language: Italian on a device
			// whose country is CH gets the default note.
			String lnCode = Locale.getDefault().getCountry();

			if (lnCode.equals("IT")) {
				result = match.getNoteIt();
			} else if (lnCode.equals("DE")) {
				result = match.getNoteDe();
			} else if (lnCode.equals("ES")) {
				result = match.getNoteEs();
			} else if (lnCode.equals("FR")) {
				result = match.getNoteFr();
			} else {
				result = match.getNote();
			}

			// Only the text before the first "§" is kept: a note "abc§def" shows "abc".
			int idx = result.indexOf("§");

			if (idx >= 0) {
				result = result.substring(0, idx);
			}

			if (!result.equals("")) {
				map.put("Risultato", result);
				// arancio
				map.put("color", "#FF5300");
			} else {
				map.put("Risultato", getResources().getString(R.string.divisorio));
				// nero
				map.put("color", "#000000");
			}

		}

		// Every match row also carries its date and id; the id is bound to a row view as well.
		map.put("Date", AppUtils.formatDate(match.getDate()));
		map.put("idMatch", match.getId());
	}

	boolean adLayoutPending = true;

	@Override
	protected void makeRoomForAd() {
		// Runs once per instance.
		if (adLayoutPending) // do it only once
		{
			// Only when MainActivity reports its ad flag is space taken from the list; otherwise
			// the call just marks the work as done.
			if (MainActivity.isAdFlagSet()) {

				// ADMOB Layout
				RelativeLayout layout = (RelativeLayout) findViewById(R.id.Bordo);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout
						.getLayoutParams();

				// adjust for a 1920 reference layout
				int deltaHeight = (int) (1920 * (adHeight + 0.2f * adHeight) / params.height);

				ListView ll = (ListView) findViewById(R.id.fin_lst01);
				LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) ll.getLayoutParams();

				// Example: with adHeight 100 and Bordo 1600 px high, deltaHeight = 1920 * 120 /
				// 1600 = 144, so the list loses 144 weight units and the ad area gets 144.
				p.weight -= deltaHeight;
				ll.setLayoutParams(p);

				RelativeLayout l = (RelativeLayout) findViewById(R.id.Layout_adView);
				p = (LinearLayout.LayoutParams) l.getLayoutParams();
				p.weight = deltaHeight;
				l.setLayoutParams(p);

				AppUtils.isAdBlocked();
			}

			adLayoutPending = false;
		}
	}

	final void scrollToCurrentMatch(boolean fromConfig) {
		// setting della posizione corrente: with no match found, -1 plus the title row added below
		// gives row 0
		int matchPos = -1;
		int section = 0;
		String curActiveId = "";

		TournamentParser tn = AppData.getConfig();
		boolean started = tn.isGameEnabled();

		// The list is only scrolled when the game is enabled and fromConfig is true; otherwise the
		// selection is left as it is.
		if (started && fromConfig) {
			curActiveId = tn.getLatestMatchId();

			if (!curActiveId.equals("")) {
				Match m;

				// The loops do not stop at a hit, so if an id appears more than once the last
				// match found wins.
				for (Iterator<Match> it = roundOf16Matches.iterator(); it.hasNext();) {
					m = it.next();
					if (m.getId().equals(curActiveId)) {
						matchPos = roundOf16Matches.indexOf(m);
						section = 0;
					}
				}

				for (Iterator<Match> it = quarterMatches.iterator(); it.hasNext();) {
					m = it.next();
					if (m.getId().equals(curActiveId)) {
						matchPos = roundOf16Matches.size() + quarterMatches.indexOf(m);
						section = 1;
					}
				}

				for (Iterator<Match> it = semifinalMatches.iterator(); it.hasNext();) {
					m = it.next();
					if (m.getId().equals(curActiveId)) {
						matchPos = roundOf16Matches.size() + quarterMatches.size() + semifinalMatches.indexOf(m);
						section = 2;
					}
				}

				for (Iterator<Match> it = finalMatches.iterator(); it.hasNext();) {
					m = it.next();
					if (m.getId().equals(curActiveId)) {
						matchPos = roundOf16Matches.size() + quarterMatches.size() + semifinalMatches.size()
								+ finalMatches.indexOf(m);
						section = 3;
					}
				}
			}

			// section + 1 adds one row per title row of the preceding stages and the match's own.
			matchPos += section + 1;
			// Example: with 8 round-of-16 and 4 quarterfinal matches, the second quarterfinal
			// gives 8 + 1 = 9, plus section 1 + 1, so row 11. The rows are title 0, matches 1 to
			// 8, title 9, then quarterfinals 10 and 11.
			matchList.setSelection(matchPos);
		}
	}

	/**
	 * Reloads the four stage lists and rebuilds matchRows in place, in the same stage order that
	 * scrollToCurrentMatch counts on. Title rows hold only titleFinali and color, and a stage with
	 * no matches still gets its title row.
	 */
	private void loadMatchRows() {
		roundOf16Matches = AppData.getConfig().getRoundOf16Matches();
		quarterMatches = AppData.getConfig().getQuarterfinalMatches();
		semifinalMatches = AppData.getConfig().getSemifinalMatches();
		finalMatches = AppData.getConfig().getFinalMatches();

		// The adapter holds this same list, so it is cleared and refilled rather than replaced,
		// then the adapter is told the data changed.
		matchRows.clear();

		int maxTOFRounds = roundOf16Matches.size();
		int maxQuarterRounds = quarterMatches.size();
		int maxSemiRounds = semifinalMatches.size();
		int maxFinalRounds = finalMatches.size();

		// each stage starts with a title row
		for (int i = 0; i < maxTOFRounds + 1; i++) {
			HashMap map = new HashMap<String, String>();

			if (i >= 1) {
				fillMatchRow(map, 0, i-1);
			} else {
				map.put("titleFinali", getResources().getString(R.string.RoundOf16));
				map.put("color", "#000000");
			}

			matchRows.add(map);
		}

		for (int i = 0; i < maxQuarterRounds + 1; i++) {
			HashMap map = new HashMap<String, String>();

			if (i >= 1) {
				fillMatchRow(map, 1, i -1);
			} else {
				map.put("titleFinali", getResources().getString(R.string.Quarter));
				map.put("color", "#000000");
			}

			matchRows.add(map);
		}

		for (int i = 0; i < maxSemiRounds + 1; i++) {
			HashMap map = new HashMap<String, String>();

			if (i >= 1) {
				fillMatchRow(map, 2, i -1);
			} else {
				map.put("titleFinali", getResources().getString(R.string.Semifinal));
				map.put("color", "#000000");
			}

			matchRows.add(map);
		}

		for (int i = 0; i < maxFinalRounds + 1; i++) {
			HashMap map = new HashMap<String, String>();

			if (i >= 1) {
				fillMatchRow(map, 3, i -1);
			} else {
				map.put("titleFinali", getResources().getString(R.string.Final));
				map.put("color", "#000000");
			}
			matchRows.add(map);
		}

		matchAdapter.notifyDataSetChanged();
		matchList.refreshDrawableState();
	}

	final boolean isInfoVisible() {
		return infoContainer.getVisibility() == View.VISIBLE;
	}

	@Override
	protected void onResumeChanged(boolean alreadyResumed) {
		bannerLayout.resetRefreshButton();

		SettingsStore ss = new SettingsStore();
		try {
			ss.loadSettings(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A new list and a new adapter are made on every resume. The from and to arrays are
		// parallel: the i-th key is bound to the i-th view id.
		matchRows = new ArrayList();
		String[] from = new String[] { "imageCasa", "imageOspite", "Date",
				"Risultato", "SquadraCasa", "SquadraOspite", "idMatch", "color", "titleFinali" };
		int[] to = new int[] { R.id.finr_imgSquadraCasa,
				R.id.finr_imgSquadraOspite, R.id.finr_lblDate,
				R.id.finr_lblRisultato, R.id.finr_lblSquadraCasa,
				R.id.finr_lblSquadraOspite, R.id.finr_lblMatchId,
				R.id.lblColor, R.id.finr_title };

		// Inizializzazione tabellone
		matchAdapter = new ResultsAdapter(
				getApplicationContext(), matchRows,
				R.layout.finali_row, from, to, this, R.id.imgBack, 240);
		matchList = (ListView) findViewById(R.id.fin_lst01);
		matchList.setAdapter(matchAdapter);

		boolean pfDefault;

		try {
			pfDefault = ss.isPersonalizationEnabled(this);

			if (pfDefault) {
				pfDefault = ss.getBackImgCode().equals("DFT");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Refresh tabellone valori
		loadMatchRows();

		matchList.setOnItemClickListener(new FinaliItemClickListener(this));

		// Scrolls on every resume; on a first resume it may scroll again further down.
		scrollToCurrentMatch(true);

		// Returning to a screen already resumed starts a new data load, unless
		// AppUtils.consumeAdSkipped reports that this resume should skip it.
		if (alreadyResumed && !AppUtils.consumeAdSkipped()) {
			try {
				AppUtils.startDataLoad(this);

				// Runs before loadInterstitialAd, so getBannerLayoutAttuale() returns this banner while
				// the update runs.
				bannerLayout.markAsCurrent();

				AppUtils.loadInterstitialAd(this);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			bannerLayout.resetRefreshButton();
		}

		// Only on the first resume: the shared AdView is attached and the list gives up room for
		// it, and failures are only logged.
		if (!alreadyResumed) {

			if (!AppUtils.isAdBlocked() && MainActivity.getAdView() != null) {
				try {
					((RelativeLayout) findViewById(R.id.Layout_adView)).addView(MainActivity.getAdView());
					makeRoomForAd();
				} catch (Exception e) {
					Log.e("WC2014", "--- AdView ----" + e.getMessage() + " ---- " + e.toString());
				}

			}

			// Sizes the banner's progress bar from this activity's Bordo layout.
			bannerLayout.resizeRefreshButton();

			if (firstLoad && !refreshing) {
				scrollToCurrentMatch(true);
				firstLoad = false;
			}
		}
	}

	@Override
	public void onSignInSucceeded() {

	}

	@Override
	public void onSignInFailed() {

	}

	@Override
	protected int getLayoutResId() {
		// The layout is set here as well as returned, so the views found below already exist.
		setContentView(R.layout.finali);

		rootLayout = (RelativeLayout) findViewById(R.id.Bordo);
		infoContainer = (RelativeLayout) findViewById(R.id.ContenitoreInfo);
		LayoutSizer.sizeLayoutForPortrait(this.getApplicationContext(), rootLayout);

		infoButton = (ImageView) findViewById(R.id.fin_btnInfo);
		infoButton.setOnClickListener(new FinaliMenuClickListener(this));

		infoContainer.setOnClickListener(new FinaliHideBannerClickListener(this));

		bannerLayout = (BannerLayout) findViewById(R.id.banner_layout);

		SettingsStore ss = new SettingsStore();

		try {
			ss.loadSettings(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		boolean isViewEnabled = false;

		try {
			// The "ViewFourth" help panel is shown once; the flag is then saved as false.
			isViewEnabled = ss.isHelpPending("ViewFourth");
			if (isViewEnabled) {
				showInfo();
				ss.saveHelpSetting("ViewFourth", false, this);
			}
		} catch (Exception e) {

		}

		// AdMob
		adHeight = AdSize.SMART_BANNER.getHeightInPixels(this); // Get Ad size
		refreshing = false;

		if (ss.isHelpPending("ViewFourth")) {
			showInfo();
			try {
				ss.saveHelpSetting("ViewFourth", false, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return R.layout.finali;
	}

	@Override
	protected void onPauseAction() {
		RelativeLayout layoutAd = (RelativeLayout) findViewById(R.id.Layout_adView);
		// The AdView is shared between screens and a View can have only one parent, so it is
		// detached on every pause.
		layoutAd.removeView(MainActivity.getAdView());
	}

	// shows the info panel of this section
	public void showInfo() {
		// Uses the localized "infofinali" background for the info panel.
		AppUtils.applyLocalizedBackground(this, infoContainer, (LinearLayout) findViewById(R.id.layout_info), matchList, this.getPackageName(), "infofinali");
	}

	@Override
	protected void onFocusGained() {
	}

	@Override
	protected void onFocusLost() {

	}

	@Override
	protected boolean canNavigateBack() {
		// Back opens home through the banner.
		bannerLayout.openSection(1);
		return false;
	}

	@Override
	public void reloadContent() {
		bannerLayout.showRefreshButton();
		loadMatchRows();
		// The shared context belongs to the most recently built banner. The instanceof check keeps
		// this from calling back into a FinaliActivity, which would recurse.
		BaseActivity activity = (BaseActivity) BannerLayout.getContextAttuale();

		if (!(activity instanceof FinaliActivity)) {
			activity.reloadContent();
		}

		// After a reload the list is scrolled back to the latest match.
		scrollToCurrentMatch(true);
	}

	@Override
	public void refreshView() {
		// Restores the refresh button and shows a download error message.
		bannerLayout.showRefreshButton();
		AppUtils.showDownloadError(this);
	}

	@Override
	protected void releaseResources() {
		// Liberazione risorse
		matchRows.clear();

	}
}
