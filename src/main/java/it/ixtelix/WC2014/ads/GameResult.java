/*
 * Plain holder for one stored prediction, keyed by a string and stamped with a date. All fields
 * are written together through setValues, and only the checked flag can change afterwards.
 */
package it.ixtelix.WC2014.ads;

import java.util.Date;

/**
 * The user's prediction for one match: goals of each side, the picked winner ("", "1" or "2")
 * and whether it has been counted for the leaderboards.
 */
public class GameResult
{
	private String key;
	private Date date;
	private int homeGoals;
	private int awayGoals;
	private String winner;
	private boolean checked;

	public void setValues(String pKey, Date pDate, int pHomeGoals, int pAwayGoals, String pWinner, boolean pChecked)
	{
		key = pKey;
		date = pDate;
		homeGoals = pHomeGoals;
		awayGoals = pAwayGoals;
		winner = pWinner;
		checked = pChecked;
	}

	/**
	 * Stamps the prediction with the current time, taken by new Date() at the moment of the call,
	 * then delegates to the full setter.
	 */
	public void setValues(String pKey, int pHomeGoals, int pAwayGoals, String pWinner, boolean pChecked)
	{
		setValues(pKey, new Date(), pHomeGoals, pAwayGoals, pWinner, pChecked);
	}

	public String getKey()
	{
		return key;
	}

	public Date getDate()
	{
		return date;
	}

	public int getHomeGoals()
	{
		return homeGoals;
	}

	public int getAwayGoals()
	{
		return awayGoals;
	}

	public String getWinner()
	{
		return winner;
	}

	public boolean isChecked()
	{
		return checked;
	}

	/**
	 * The only field that can be changed after setValues, so a prediction can be marked as counted
	 * without rebuilding it.
	 */
	public void setChecked(boolean pChecked)
	{
		checked = pChecked;
	}
}
