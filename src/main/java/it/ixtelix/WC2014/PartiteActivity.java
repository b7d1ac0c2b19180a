/*
 * Shows one group's match list: the group index held by BannerLayout selects a group from
 * AppData's configuration, and fillList turns each match into a row map for ResultsAdapter.
 * getLayoutResId wires the layout, navigation buttons and first-time help; onResumeChanged then
 * rebuilds the rows, the adapter and the list on every resume before it may restart the data load.
 * The keys put into each row map must match the from array in onResumeChanged, because the adapter
 * binds them by name to the view ids in to. A banner ad is requested on each focus gain, and
 * releaseResources destroys it and empties the rows.
 */
package it.ixtelix.WC2014;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import it.ixtelix.WC2014.ads.Match;
import it.ixtelix.WC2014.ads.Team;
import it.ixtelix.WC2014.ads.TournamentParser;
import it.ixtelix.WC2014.storage.AppData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

@SuppressLint("NewApi")
public class PartiteActivity extends BaseActivity {
	
	// Layouts ed oggetti grafici
	protected ListView listView = null;
	/**
	 * infoContainer holds the help overlay; whether it is visible decides what the back action
	 * does.
	 */
	RelativeLayout border, infoContainer;
	
	// Buttons
	protected ImageView closeButton, infoButton, nextButton, prevButton;
	TextView title;
	
	ResultsAdapter adapter;
	
	/**
	 * Static, so all instances share it; set in getLayoutResId to the smart banner height for this
	 * device.
	 */
	static int adHeight;
	
	// Pubblicità
	private AdView adView;
	private AdRequest adRequest;
	
	// Collezioni sull'elenco partite del girone
	ArrayList matches;
	/**
	 * rows holds one HashMap per match and is the list ResultsAdapter reads, so fillList clears
	 * and refills it in place while the adapter is attached.
	 */
	ArrayList rows;
	boolean adLayoutPending=true;
	
	
	// Boolean getter of info
	final boolean isInfoVisible() {
		return infoContainer.getVisibility() == View.VISIBLE;
	}

	public PartiteActivity() {
		super(false);
	}
	
	final void fillList(){

		 // The group index is read twice from BannerLayout: here to pick the group id, and below
		 // to pick the title letter.
		 String nGirone = (String) AppData.getConfig().getGroupIds().get(BannerLayout.getNGirone());
		 matches=AppData.getConfig().getGroup(nGirone).getMatches();
		 rows.clear();
		 
		 String zGroup = "";
		 title.setText("");
		 
		 // Indexes 0 to 7 give letters A to H, e.g. index 2 gives the Group string plus " C"; any
		 // other index leaves the letter empty, so the title ends in a bare space.
		 switch(BannerLayout.getNGirone()){
		 case 0: zGroup = "A"; break;
		 case 1: zGroup = "B"; break;
		 case 2: zGroup = "C"; break;
		 case 3: zGroup = "D"; break;
		 case 4: zGroup = "E"; break;
		 case 5: zGroup = "F"; break;
		 case 6: zGroup = "G"; break;
		 case 7: zGroup = "H"; break;
		 }
		 
		 zGroup=getResources().getString(R.string.Group) + " " + zGroup;
		  
		 title.setText(zGroup);

		 // Each match needs at least two team entries: entry 0 is shown as the home team and entry
		 // 1 as the away team.
		 for(int i=0;i<matches.size();i++)
		 {
			 HashMap map= new HashMap();
			 
			 ArrayList	aT=((Match)matches.get(i)).getTeams();

			 String homeScore;
			 
			// Which team first?
			 Team Home=(Team) aT.get(0);
			 String localizedName= "2131165295 " + i + "1" ;
			 Match Partita=(Match) matches.get(i);
			 
			 // A non-empty code needs a string resource of the same name and a lowercase drawable.
			 // An empty code shows the "team" drawable with an empty score.
			 if (!Home.getCode().equals(""))
			 {
				int resID = getResources().getIdentifier(Home.getCode() , "string",
						    getPackageName());
				localizedName=getResources().getString(resID);

				// The score is kept as a string so it can be compared with "999" below.
				homeScore= "" + Home.getScore();
				int image = getResources().getIdentifier(Home.getCode().toLowerCase(), "drawable",
					    getPackageName());
				 
				map.put("imageCasa", image);
				
			 }
			 else
			 {
			 		int image = getResources().getIdentifier("team", "drawable",
			 				getPackageName());
			 		homeScore = "";
				
					map.put("imageCasa", image);
			}
			 map.put("SquadraCasa", localizedName);
			 
			// Now the other team
			 Team Away = (Team) aT.get(1);
			 String localizedNameAway= "2131165295 " + i + "1" ;
			 String awayScore;
			 
			 if (!Away.getCode().equals(""))
			 {
				int resID = getResources().getIdentifier(Away.getCode() , "string",
						    getPackageName());
				localizedNameAway=getResources().getString(resID);
				
				awayScore= "" + Away.getScore();
				int image = getResources().getIdentifier(Away.getCode().toLowerCase(), "drawable",
					    getPackageName());
				 
				map.put("imageOspite", image);
			 }
			 else
			 {
				 int image = getResources().getIdentifier("team", "drawable",
					    getPackageName());
				 awayScore = "";
				 map.put("imageOspite", image);
			}
			 map.put("SquadraOspite", localizedNameAway);
			 
			
			 // A result line is built only when neither score string is "999". Empty scores from
			 // teams with no code pass this test, so such a match shows the divider with blanks
			 // around it, in black.
			 if (!homeScore.equals("999") && !awayScore.equals("999"))
			 {
				String	risultato = homeScore + " "  + 
					getResources().getString(R.string.divisorio)+ " "+awayScore;
			 
				map.put("Risultato", risultato);
				map.put("color", "#000000");
			 }
			 else
			 {
				// Otherwise the note is chosen by the default locale's country: IT, DE, ES and FR
				// have their own notes, and any other country uses the plain note.
				String rtTxt = Locale.getDefault().getCountry();
				String omtd = "";
				 
				if (rtTxt.equals("IT"))
				{
					omtd  = Partita.getNoteIt();
				}
				 else if (rtTxt.equals("DE"))
					 omtd=Partita.getNoteDe();
				 else if (rtTxt.equals("ES"))
					 omtd=Partita.getNoteEs();
				 else if (rtTxt.equals("FR"))
					 omtd=Partita.getNoteFr();
				 else
				 	 omtd=Partita.getNote();
				
				int pos = omtd.indexOf("\u00A7");
					
				omtd = pos >=0 ? omtd.substring(0, pos) : omtd;
				
				// A non-empty note takes the place of the score in orange (#FF5300); an empty one
				// falls back to the divider in black.
				if (!omtd.equals(""))
				{
					map.put("Risultato", omtd);
					map.put("color", "#FF5300");
				}
				else
				{
					String risultato = getResources().getString(R.string.divisorio);
					map.put("Risultato", risultato);
					map.put("color", "#000000");
				}			 
			 }
			 
			map.put("Date", AppUtils.formatDate(Partita.getDate()));
		
			// The match id travels in the row so that it is bound to parr_lblMatchId along with
			// the rest of the row.
			map.put("idMatch",Partita.getId());
			 
			rows.add(map);
		
			// The adapter is notified after each added row, not once after the loop.
			adapter.notifyDataSetChanged();
			listView.refreshDrawableState();
	  }
	}
	
	@Override
	protected void onResumeChanged(boolean alreadyResumed) {
	
	// Settings are loaded on every resume; a load failure is only logged.
	SettingsStore settings = new SettingsStore();
	try {
		settings.loadSettings(this);
	} catch (Exception e) {
		e.printStackTrace();
	}
	    
	try {
		 if(settings.isPersonalizationEnabled(this))
			 settings.getBackImgCode().equals("DFT");
	} catch (Exception e) {
		e.printStackTrace();
	}
	
    // rows and the adapter are built again on each resume, so the list follows the configuration
    // as it is at that moment.
    rows=new ArrayList();
    
    String[] from=new String[]{"imageCasa","imageOspite","Date","Risultato","SquadraCasa","SquadraOspite","idMatch","color"};
    int[] to=new int[]{R.id.parr_imgSquadraCasa,R.id.parr_imgSquadraOspite,R.id.parr_lblDate,R.id.parr_lblRisultato,R.id.parr_lblSquadraCasa,R.id.parr_lblSquadraOspite,R.id.parr_lblMatchId,R.id.lblColor};
	adapter=new ResultsAdapter(this.getApplicationContext(),rows,R.layout.partite_row,from,to,this,R.id.imgBack,240);
	
	listView = (ListView) findViewById(R.id.par_lst01);
    listView.setAdapter(adapter);
    // fillList needs rows, adapter, listView and the title from getLayoutResId already in place,
    // so it has to stay after them.
    fillList();
    closeButton = (ImageView)findViewById(R.id.parb_btnChiudi);
    findViewById(R.id.parb_Layout_btnChiudi).setOnClickListener(new PartiteRefreshClickListener(this));
    listView.setOnItemClickListener(new PartiteItemClickListener(this));

    // The first resume, or one where AppUtils.consumeAdSkipped() is true, stops once the list is
    // drawn; only later resumes restart the data load and the interstitial.
    if (!alreadyResumed || AppUtils.consumeAdSkipped())
    	
    	return;
    else
    	{
    	
    	try {
				AppUtils.startDataLoad(this);
				AppUtils.loadInterstitialAd(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	}

	
	}
	
	@Override
	public void onSignInFailed() {
		
	}
	
	@Override
	public void onSignInSucceeded() {

	}
	
	@Override
	protected int getLayoutResId() {
		
		// Sets the content view here and returns the same id; the lookups below depend on it.
		setContentView(R.layout.partite);

		/* *
		 * Layouts 
		 * */
		border = (RelativeLayout)findViewById(R.id.Bordo);
		infoContainer = (RelativeLayout)findViewById(R.id.ContenitoreInfo);
		LayoutSizer.sizeLayoutForPortrait(getApplicationContext(),border);
		
		/* *
		 * Titoletto
		 * */	
		 
        title=(TextView)findViewById(R.id.parb_title);
        
		/* *
		 * Buttons
		 * */
		
		prevButton = (ImageView)findViewById(R.id.parb_btnIndietro);
		nextButton = (ImageView)findViewById(R.id.parb_btnAvanti);
		infoButton = (ImageView)findViewById(R.id.par_btnInfo);
		
		findViewById(R.id.parb_Layout_btnIndietro).setOnClickListener(new PartitePreviousClickListener(this));
		findViewById(R.id.parb_Layout_btnAvanti).setOnClickListener(new PartiteNextClickListener(this));
		infoButton.setOnClickListener(new PartiteMenuClickListener(this));
		infoContainer.setOnClickListener(new PartiteHideBannerClickListener(this));
	
		TournamentParser gIRP=AppData.getConfig();
		
		SettingsStore settings = new SettingsStore();
		try {
			settings.loadSettings(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// With no configuration loaded, group navigation is disabled and the title is blanked; the
		// rest of the setup still runs.
		if (gIRP==null)
		{
			nextButton.setEnabled(false);
			prevButton.setEnabled(false);
			title.setText("");
		}
		
			
		// The help overlay is shown once: after showing it, ViewThird is saved as false. A failed
		// save is only logged, so the help would show again next time.
		if (settings.isHelpPending("ViewThird"))
		{
			showInfo();
			try {
				settings.saveHelpSetting("ViewThird",false,this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		adHeight = AdSize.SMART_BANNER.getHeightInPixels(this);
		
		return R.layout.partite;
	}
	
	@Override
	protected void onPauseAction() {

	}
	
	public void showInfo() {
		AppUtils.applyLocalizedBackground(this, infoContainer,null, listView,getPackageName(),"infopartite");
	}

	@Override
	protected void onFocusGained() {
		// A new ad request is made each time the window gains focus, as long as ads are not
		// blocked.
		if(!AppUtils.isAdBlocked()){
			adView = (AdView) findViewById(R.id.AdView);
			adRequest =  new AdRequest.Builder().build();
			adView.setAdListener(new PartiteAdLoadedListener(this));
			adView.loadAd(adRequest);
			}
		
	}

	@Override
	protected void onFocusLost() {

	}

	@Override
	protected boolean canNavigateBack() {

		// Back closes the activity only while the info overlay is hidden; it returns false in both
		// cases.
		if (!isInfoVisible())
		{
		  
			closeActivity();
			
		} 
		return false;
	}

	@Override
	public void reloadContent() {
		// Passing false rebuilds the list and then returns before any data load, because
		// !alreadyResumed is true.
		onResumeChanged(false);
		
	}

	@Override
	protected void releaseResources() {
		if(adView!=null)
			adView.destroy();
		// rows is created in onResumeChanged; clearing it leaves the adapter bound to an empty
		// list.
		rows.clear();
	}

	@Override
	protected void makeRoomForAd() {
		
	}

	@Override
	public void refreshView() {

	}

}
