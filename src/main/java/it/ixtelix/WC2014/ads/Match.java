/*
 * Data holder for one match built in a single constructor call. Its teams are appended afterwards
 * with addTeam. The two prediction flags start false and are set separately from the parsed data.
 */
package it.ixtelix.WC2014.ads;

import java.util.ArrayList;
import java.util.Date;

/**
 * One match as read from the tournament XML, with its two team slots in document order.
 */
public class Match
{
	private String id;
	private String relatedMatchId;
	private Date date;
	private String stadium;
	private String referee;
	private String note;
	private String noteIt;
	private String noteDe;
	private String noteEs;
	private String noteFr;
	private String highlightsUrl;
	/**
	 * Kept in insertion order, so index 0 is the first team slot added and index 1 the second;
	 * nothing limits the count to two.
	 */
	private ArrayList<Team> teams = new ArrayList<Team>();
	private boolean predictionOpen;
	private boolean predictionChecked;

	/**
	 * Stores every value as given, with no null checks; a missing note or address stays null.
	 */
	public Match(String pId, String pRelatedMatchId, Date pDate, String pStadium, String pReferee, String pNote,
			String pNoteIt, String pNoteDe, String pNoteEs, String pNoteFr, String pHighlightsUrl)
	{
		id = pId;
		relatedMatchId = pRelatedMatchId;
		date = pDate;
		stadium = pStadium;
		referee = pReferee;
		note = pNote;
		noteIt = pNoteIt;
		noteDe = pNoteDe;
		noteEs = pNoteEs;
		noteFr = pNoteFr;
		highlightsUrl = pHighlightsUrl;
	}

	public void addTeam(Team pTeam)
	{
		teams.add(pTeam);
	}

	/**
	 * Returns the live list rather than a copy, so changes made by a caller also change this
	 * match's teams.
	 */
	public ArrayList<Team> getTeams()
	{
		return teams;
	}

	public String getId()
	{
		return id;
	}

	public String getRelatedMatchId()
	{
		return relatedMatchId;
	}

	public Date getDate()
	{
		return date;
	}

	public String getStadium()
	{
		return stadium;
	}

	/**
	 * The untranslated note; the four below are per-language variants, chosen by the caller.
	 */
	public String getNote()
	{
		return note;
	}

	public String getNoteIt()
	{
		return noteIt;
	}

	public String getNoteDe()
	{
		return noteDe;
	}

	public String getNoteEs()
	{
		return noteEs;
	}

	public String getNoteFr()
	{
		return noteFr;
	}

	public String getHighlightsUrl()
	{
		return highlightsUrl;
	}

	public boolean isPredictionOpen()
	{
		return predictionOpen;
	}

	/**
	 * Starts false on every new Match, since the constructor does not set it.
	 */
	public void setPredictionOpen(boolean pOpen)
	{
		predictionOpen = pOpen;
	}

	public boolean isPredictionChecked()
	{
		return predictionChecked;
	}

	public void setPredictionChecked(boolean pChecked)
	{
		predictionChecked = pChecked;
	}
}
