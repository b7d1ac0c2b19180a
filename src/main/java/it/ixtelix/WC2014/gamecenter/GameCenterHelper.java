/*
 * Static holder for the Google API client, the sign-in state, the current activity and the latest
 * score per category. submitScore keeps one score per category, replacing any earlier one for it.
 */
package it.ixtelix.WC2014.gamecenter;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;

public class GameCenterHelper
{
	private static GoogleApiClient client = null;
	/**
	 * Maps each category string to its score, boxed as an Integer.
	 */
	private static HashMap scores = new HashMap();
	private static boolean signedIn = false;
	private static Activity activity = null;
	
	public static void submitScore(int pScore, String pCategory)
	{
		Log.e("WCAPP","------- setGameCenterScore -- "+pScore+" --- category -----"+pCategory);
		if (scores.get(pCategory) != null)
		{
			scores.remove(pCategory);
		}
		
		scores.put(pCategory, pScore);
	}
	
	public static void setActivity(Activity aValue)
	{
		activity = aValue;
	}
	
	public static void setClient(GoogleApiClient newValue)
	{
		Log.e("WCAPP","-------------------- SETTING BASEGAMECLIENT");
		client = newValue;
	}
	
	public static void setSignedIn(boolean newValue)
	{
		signedIn = newValue;
	}
	
	public static boolean isSignedIn()
	{
		return signedIn;
	}
	
	public static GoogleApiClient getClient()
	{
		Log.e("WCAPP","-------------------- SEARCHING BASEGAMECLIENT");
		return client;
	}
}
