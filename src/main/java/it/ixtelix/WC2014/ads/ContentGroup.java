package it.ixtelix.WC2014.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ContentGroup
{
	private String name;
	private HashMap sectionsByIndex;
	private HashMap entriesByKey;

	public ContentGroup(String pName)
	{
		name = pName;
		sectionsByIndex = new HashMap();
		entriesByKey = new HashMap();
	}

	public String getName()
	{
		return name;
	}

	public void addEntry(Match pEntry)
	{
		entriesByKey.put(pEntry.getId(), pEntry);
	}

	public void addSection(Standing pSection)
	{
		// Sections are keyed by position as a string; a second section with the same position
		// replaces the first.
		sectionsByIndex.put(String.valueOf(pSection.getPosition()), pSection);
	}

	/**
	 * Looks up positions 1..size, so positions must run contiguously from 1. For example,
	 * positions {1,2,4} give [s1, s2, null].
	 */
	public ArrayList getSections()
	{
		// return array sorted by position, starting at 1
		int size = sectionsByIndex.size();
		ArrayList arr = new ArrayList(size);
		for (int t = 0; t < size; t++)
		{
			String key = String.valueOf(t+1);
			Standing sec = (Standing) sectionsByIndex.get(key);
			arr.add(sec);
		}

		return arr;
	}

	public ArrayList getEntries()
	{
		// return array sorted by key
		int size = entriesByKey.size();
		ArrayList arr = new ArrayList(size);
		// get sorted keys for Match entries
		List keys = new ArrayList(entriesByKey.keySet());
		// Keys sort as strings, so "10" comes before "9".
		Collections.sort(keys);
				
		for (int t = 0; t < size; t++)
		{			
			String key = (String) keys.get(t);
			Match entry = (Match) entriesByKey.get(key);
			arr.add(entry);
		}
		return arr;
	}
}
