package it.ixtelix.WC2014.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ContentGroup
{
	private String name;
	private HashMap standingsByPosition;
	private HashMap matchesById;

	public ContentGroup(String pName)
	{
		name = pName;
		standingsByPosition = new HashMap();
		matchesById = new HashMap();
	}

	public String getName()
	{
		return name;
	}

	public void addMatch(Match pMatch)
	{
		matchesById.put(pMatch.getId(), pMatch);
	}

	public void addStanding(Standing pStanding)
	{
		// Standings are keyed by position as a string; a second standing with the same position
		// replaces the first.
		standingsByPosition.put(String.valueOf(pStanding.getPosition()), pStanding);
	}

	/**
	 * Looks up positions 1..size, so positions must run contiguously from 1. For example,
	 * positions {1,2,4} give [s1, s2, null].
	 */
	public ArrayList getStandings()
	{
		// return array sorted by position, starting at 1
		int size = standingsByPosition.size();
		ArrayList arr = new ArrayList(size);
		for (int t = 0; t < size; t++)
		{
			String key = String.valueOf(t+1);
			Standing standing = (Standing) standingsByPosition.get(key);
			arr.add(standing);
		}

		return arr;
	}

	public ArrayList getMatches()
	{
		// return array sorted by key
		int size = matchesById.size();
		ArrayList arr = new ArrayList(size);
		// get sorted keys for Match entries
		List keys = new ArrayList(matchesById.keySet());
		// Keys sort as strings, so "10" comes before "9".
		Collections.sort(keys);
				
		for (int t = 0; t < size; t++)
		{			
			String key = (String) keys.get(t);
			Match match = (Match) matchesById.get(key);
			arr.add(match);
		}
		return arr;
	}
}
