/*
 * Immutable record of one side of a match, filled from one constructor call. Scorers and cards are
 * kept as single strings, exactly as read, with no splitting.
 */
package it.ixtelix.WC2014.ads;

/**
 * One team slot of a match. A score of 999 marks a match not played yet.
 */
public class Team
{
	private String code;
	/**
	 * Compare against 999 before using this value as a goal count; otherwise an unplayed match
	 * would appear to have a huge score.
	 */
	private int score;
	private String winner;
	private String trophy;
	/**
	 * The tests' data writes 999 here too, alongside a 999 score, for sides that have not played.
	 */
	private int position;
	private String scorers;
	private String yellowCards;
	private String redCards;

	public Team(String pCode, int pScore, String pWinner, String pTrophy, int pPosition, String pScorers,
			String pYellowCards, String pRedCards)
	{
		code = pCode;
		score = pScore;
		winner = pWinner;
		trophy = pTrophy;
		position = pPosition;
		scorers = pScorers;
		yellowCards = pYellowCards;
		redCards = pRedCards;
	}

	public String getCode()
	{
		return code;
	}

	public int getScore()
	{
		return score;
	}

	public String getWinner()
	{
		return winner;
	}

	/**
	 * The goNext value: non-empty on the side that went through.
	 */
	public String getTrophy()
	{
		return trophy;
	}

	public int getPosition()
	{
		return position;
	}

	public String getScorers()
	{
		return scorers;
	}

	public String getYellowCards()
	{
		return yellowCards;
	}

	public String getRedCards()
	{
		return redCards;
	}
}
