/*
 * Shows statistics for one match, picked by the id passed in the intent extras: team names and
 * images, three outcome percentages with animated bars, up to five scores with their shares, and
 * an "Other" remainder. getLayoutResId binds every view and then calls loadStatistics, which reads
 * the match from AppData and the figures from MatchResultsLoader. The clamped percentages are kept
 * in fields because animateBars, run from onFocusGained, turns them into bar widths afterwards.
 * reloadContent repeats loadStatistics, and onResumeChanged restarts the data load and the
 * interstitial only on later resumes.
 */
package it.ixtelix.WC2014;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import it.ixtelix.WC2014.ads.Match;
import it.ixtelix.WC2014.ads.MatchResultsLoader;
import it.ixtelix.WC2014.ads.Team;
import it.ixtelix.WC2014.ads.TextLayout;
import it.ixtelix.WC2014.storage.AppData;

import java.util.ArrayList;

public class StatisticheActivity  extends BaseActivity {
	
	/* *
	 * Init Visual Elements
	 * */

	//Image Views
	ImageView homeImage;
	ImageView awayImage;
	
	//Text Views
	TextView homeTeamName;
	TextView awayTeamName;
	
	//Borders 
	RelativeLayout border;

	// Current match 
	Match match;
	
	// Score result number labels
	
	TextView result1;
	TextView result2;
	TextView result3;
	TextView result4;
	TextView result5;
	TextView result6;
	
	/*Percentage labels */
	TextView percent1Text;
	TextView percent2Text;
	TextView percentXText;
	TextView percentTotalText;
	
	/*Graphical object */
	RelativeLayout rowPercent;
	RelativeLayout bar1;
	RelativeLayout bar2;
	RelativeLayout barX;
	
	// Variables for calculation */
	float sumPercent=0;
	/**
	 * sumPercent and currentPercent are scratch values inside loadStatistics. percent1, percentX
	 * and percent2 keep the shares for animateBars, and totalPercent sums the score shares for the
	 * Other label.
	 */
	float currentPercent=0;
	
	float percent1=0;
	float percent2=0;
	float percentX=0;
	float totalPercent=0;
	
	/*Buttons*/
	
	protected ImageView closeButton;
	
	private AdRequest adRequest;
	private  AdView adView;
	
	/*Context Matchid*/
	
	String matchId;
	
	public StatisticheActivity() {
		super(false);
	}
	
	@Override
	protected int getLayoutResId() {
		
		setContentView(R.layout.statistiche);
		
		border = (RelativeLayout)findViewById(R.id.Bordo);
		LayoutSizer.sizeLayoutForPortrait(getApplicationContext(),border);

		Bundle extras = getIntent().getExtras();
		
		// The caller must put the id under the package name followed by "matchId", and getExtras()
		// must not be null.
		matchId=extras.getString(getPackageName() + "matchId");

		rowPercent=(RelativeLayout)findViewById(R.id.Row_perc);
		bar1=(RelativeLayout)findViewById(R.id.bar1);
		bar2=(RelativeLayout)findViewById(R.id.bar2);
		barX=(RelativeLayout)findViewById(R.id.barx);
		
		homeTeamName = (TextView)findViewById(R.id.sta_lblSquadraCasa);
		awayTeamName = (TextView)findViewById(R.id.sta_lblSquadraOspite);
		homeImage = (ImageView)findViewById(R.id.sta_imgSquadraCasa);
		awayImage = (ImageView)findViewById(R.id.sta_imgSquadraOspite);
		percent1Text=(TextView)findViewById(R.id.sta_per1);
		percent2Text=(TextView)findViewById(R.id.sta_per2);
		percentXText=(TextView)findViewById(R.id.sta_perx);
		percentTotalText=(TextView)findViewById(R.id.sta_perTot);
				
		result1=(TextView) findViewById(R.id.sta_result1);
		result2=(TextView) findViewById(R.id.sta_result2);
		result3=(TextView) findViewById(R.id.sta_result3);
		result4=(TextView) findViewById(R.id.sta_result4);
		result5=(TextView) findViewById(R.id.sta_result5);
		result6=(TextView) findViewById(R.id.sta_result6);
		
		closeButton = (ImageView)findViewById(R.id.sta_btnClose);
				
		findViewById(R.id.sta_layout_btnClose).setOnClickListener(new StatisticheButtonListener(this));
		
		// Runs last because it writes to every view found above.
		loadStatistics();
		return R.layout.statistiche;
	}
	
	@Override
	protected void onPauseAction() {

	}

	private void animateBars() {				
		// Reads the row's current size; a view not yet laid out reports 0, which leaves every bar
		// at the 22 starting width. Each bar grows from 22 to 22 plus its share of the row, e.g. a
		// 300-pixel row at 52.3% gives 22 + 156.9 = 178.9.
		float rowWidth = rowPercent.getWidth();
		float startWidth = 22;
	
		float shareWidth = rowWidth*percent1/100;
		float targetWidth = startWidth + shareWidth;
		bar1.startAnimation(new ResizeAnimation(bar1, startWidth, rowPercent.getHeight(), targetWidth, rowPercent.getHeight()));

		shareWidth = rowWidth*percentX/100;
		targetWidth = startWidth + shareWidth;
		barX.startAnimation(new ResizeAnimation(barX, startWidth, rowPercent.getHeight(), targetWidth, rowPercent.getHeight()));
	
		shareWidth = rowWidth*percent2/100;
		targetWidth = startWidth + shareWidth;
		bar2.startAnimation(new ResizeAnimation(bar2, startWidth, rowPercent.getHeight(), targetWidth, rowPercent.getHeight()));
		
	}
	
	@SuppressLint("NewApi")
	private void loadStatistics() {

		boolean sendError=false;
		
		// The match must exist in the loaded configuration and have two team entries, home first
		// and away second.
		match= AppData.getConfig().findMatch(matchId);
		
		ArrayList aTs=match.getTeams();		
		
		Team aT = (Team)aTs.get(0);
		
		// A team with an empty code, still to be decided, keeps the layout's name and image.
		if (aT!=null && !aT.getCode().equals(""))
		{
			int resID = getResources().getIdentifier(aT.getCode(), "string",
				    getPackageName());
			
			String	localizedName=getResources().getString(resID);
			
			int image = getResources().getIdentifier((aT.getCode()).toLowerCase(), "drawable",getPackageName());
			
			homeImage.setImageResource(image);
			homeTeamName.setText(localizedName);
		}
		
		aT = (Team)aTs.get(1);
		
		if (aT!=null && !aT.getCode().equals(""))
		{
			int resID = getResources().getIdentifier(aT.getCode(), "string",
				    getPackageName());
			
			String	localizedName=getResources().getString(resID);
			
			int image = getResources().getIdentifier((aT.getCode()).toLowerCase(), "drawable",getPackageName());
			
			awayImage.setImageResource(image);
			awayTeamName.setText(localizedName);
		}
		
		// All figure labels are cleared first, so any left unset below, because there are no
		// statistics or a score is missing, stay blank instead of keeping old text.
		percentTotalText.setText("");
		percent1Text.setText("");
		percent2Text.setText("");
		percentXText.setText("");
		result1.setText("");
        result2.setText("");
        result3.setText("");
        result4.setText("");
        result5.setText("");
        result6.setText("");
		
		MatchResultsLoader mTL =new MatchResultsLoader();
		
		try {
			mTL.loadMatchesFor(match,this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String out="";
		
		// Statistics are keyed by match id; when there are none for this match, only the team
		// names and images are filled.
		TextLayout tL=(TextLayout)mTL.getStatistics().get(match.getId());
		
		if (tL!=null)
		{
			// The sample size is shown only when it is above 1000, by putting the count in place
			// of "%@" in the BasedOn string.
			if (tL.getCount() > 1000)
			{
				out=getResources().getString(R.string.BasedOn);
				percentTotalText.setText(out.replace("%@", "" + tL.getCount()));
			}
			
			sumPercent=0;
			// Shares arrive in tenths of a percent and are clamped to 0..100, e.g. getShare1() of
			// 523 gives 52.3.
			currentPercent=tL.getShare1()/10.0F;
			currentPercent = currentPercent < 0 ? 0 : currentPercent;
			currentPercent = currentPercent > 100 ? 100 : currentPercent;
			sumPercent +=currentPercent;
			percent1=currentPercent;
			percent1Text.setText(AppUtils.formatNumber(currentPercent, 1) + " %");
			
			currentPercent=tL.getShareX()/10.0F;
			currentPercent = currentPercent < 0 ? 0 : currentPercent;
			currentPercent = currentPercent > 100 ? 100 : currentPercent;
			sumPercent +=currentPercent;
			percentX=currentPercent;
			percentXText.setText(AppUtils.formatNumber(currentPercent,1) + " %");
			
			// The second outcome is what remains of 100, e.g. 52.3 and 27.1 leave 20.6; with a
			// count of 0 it is 0.
			currentPercent =tL.getCount() > 0? 100-sumPercent:0;
			percent2=currentPercent;
			percent2Text.setText(AppUtils.formatNumber(currentPercent,1) + " %");
			
			totalPercent=0;
				
			// Scores are filled in order, and the first empty one stops the rest: sendError then
			// skips every later score and the Other label, e.g. an empty score3 leaves results 3
			// to 6 blank.
			if (!tL.getScore1().equals(""))
			{
				// Score shares are also in tenths and add up in totalPercent for the Other label.
				currentPercent=tL.getScore1Share()/10.0F;
				totalPercent +=currentPercent;
				result1.setText(AppUtils.formatScorePair(tL.getScore1()) +" ( " + AppUtils.formatNumber(currentPercent,1) + "%)");
			}
			else
			{
				result1.setText("");
				sendError=true;
			}
			
			if (!sendError)
			{
				if (!tL.getScore2().equals(""))
				{
					currentPercent=tL.getScore2Share()/10.0F;
					totalPercent +=currentPercent;
					result2.setText(AppUtils.formatScorePair(tL.getScore2()) + " ( " + AppUtils.formatNumber(currentPercent,1) + "%)");
				}
				else
				{
					result2.setText("");
					sendError=true;
				}
			}
			
			if (!sendError)
			{
				if (!tL.getScore3().equals(""))
				{
					currentPercent=tL.getScore3Share()/10.0F;
					totalPercent +=currentPercent;
					result3.setText(AppUtils.formatScorePair(tL.getScore3())  + " ( " + AppUtils.formatNumber(currentPercent,1) + "%)");
				}
				else
				{
					result3.setText("");
					sendError=true;
				}
			}
			
			if (!sendError)
			{
				if (!tL.getScore4().equals(""))
				{

					currentPercent=tL.getScore4Share()/10.0F;
					totalPercent +=currentPercent;
					// Scores four and five are formatted with two decimals, while the first three
					// use one.
					result4.setText(AppUtils.formatScorePair(tL.getScore4())  + " ( " + AppUtils.formatNumber(currentPercent,2) + "%)");
				}
				else
				{					
					result4.setText("");
					sendError=true;
				}
			}
			
			if (!sendError)
			{
				if (!tL.getScore5().equals(""))
				{
					currentPercent=tL.getScore5Share()/10.0F;
					totalPercent +=currentPercent;
					result5.setText(AppUtils.formatScorePair(tL.getScore5())  + " ( " + AppUtils.formatNumber(currentPercent,2) + "%)");
				}
				else
				{					
					result5.setText("");
					sendError=true;
				}
			}
			
			if (!sendError)
			{	
				// The Other label is set only when all five scores were present.
				result6.setText(buildOtherLabel(tL.getCount(), totalPercent));
			}
		}
	}

	private String buildOtherLabel(int count, float totalPercent)
	{		
		String out="";
		
		// Other is 100 minus the five score shares when count is positive, e.g. 84.5 gives "Other
		// ( 15.5 % )"; a zero count, or a remainder of 0 or less, gives an empty label.
		float otherPercent = count>0? 100 - totalPercent : 0;
		
		if (otherPercent > 0)
			out = "Other ( " + AppUtils.formatNumber(otherPercent,1) + " % )";
	
		return out;
	}
	
	@Override
	protected void onFocusGained() {
		
		// The ad is requested again and the bars replay from 22 on every focus gain.
		if(!AppUtils.isAdBlocked()){
			adView = (AdView) findViewById(R.id.AdView);
			adRequest =  new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		animateBars();

	}

	@Override
	protected void onFocusLost() {

	}

	@Override
	protected boolean canNavigateBack() {
		
		// Back always closes this screen and returns false.
		closeActivity();
		
		return false;
	}

	@Override
	public void reloadContent() {
		// Refills the labels in the existing views; the bars keep their widths until the next
		// focus gain runs animateBars again.
		loadStatistics();
	}

	@Override
	protected void releaseResources() {
		if(adView!=null)
			adView.destroy();
	}

	@Override
	protected void makeRoomForAd() {
		
	}

	@Override
	public void refreshView() {
		
	}
	
	@Override
	protected void onResumeChanged(boolean alreadyResumed) {
	
	// The first resume, or one where AppUtils.consumeAdSkipped() is true, does nothing more; later
	// resumes restart the data load and the interstitial.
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
}
