/*
 * Immutable row of group-table figures for one team, set once in the constructor and read through
 * getters. Nothing here derives points or checks the figures against each other, so wins plus
 * draws plus losses need not equal played.
 */
package it.ixtelix.WC2014.ads;

/**
 * One team's row in its group's standings.
 */
public class Standing
{
	private String teamId;
	private int played;
	private int wins;
	private int draws;
	private int losses;
	private int goalsFor;
	private int goalsAgainst;
	/**
	 * Taken as given rather than computed from the other figures, so ordering rows is up to the
	 * caller.
	 */
	private int position;
	private int penalties;

	public Standing(String pTeamId, int pPlayed, int pWins, int pDraws, int pLosses, int pGoalsFor,
			int pGoalsAgainst, int pPosition, int pPenalties)
	{
		teamId = pTeamId;
		played = pPlayed;
		wins = pWins;
		draws = pDraws;
		losses = pLosses;
		goalsFor = pGoalsFor;
		goalsAgainst = pGoalsAgainst;
		position = pPosition;
		penalties = pPenalties;
	}

	public String getTeamId()
	{
		return teamId;
	}

	public int getPlayed()
	{
		return played;
	}

	public int getWins()
	{
		return wins;
	}

	public int getDraws()
	{
		return draws;
	}

	public int getLosses()
	{
		return losses;
	}

	public int getGoalsFor()
	{
		return goalsFor;
	}

	public int getGoalsAgainst()
	{
		return goalsAgainst;
	}

	public int getPosition()
	{
		return position;
	}
}
