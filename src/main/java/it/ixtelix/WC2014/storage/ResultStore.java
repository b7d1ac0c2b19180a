/*
 * Keeps the user's predictions as GameResult entries and stores them in a map file with a SHA-512
 * check. save encodes each key and formatted line with TextCodec and adds a HASH entry computed
 * over the plain lines; load decodes, parses and recomputes that hash, and discards every entry if
 * it does not match. load must run first, since it creates the entries map and sets filePath.
 */
package it.ixtelix.WC2014.storage;

import android.content.Context;

import it.ixtelix.WC2014.AppUtils;
import it.ixtelix.WC2014.HashUtil;
import it.ixtelix.WC2014.TextCodec;
import it.ixtelix.WC2014.ads.GameResult;
import it.ixtelix.WC2014.ads.Match;
import it.ixtelix.WC2014.ads.PlayedMatchChecker;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ResultStore
{
	HashMap entries;
	String filePath;
	/**
	 * True after load finds a hash mismatch, false after a match; untouched when no file exists.
	 */
	boolean changed;

	/**
	 * Fields are positional after splitting on "-": key, date, home goals, away goals, code, check
	 * flag. Example: "M7-<14-digit date>-2-1-X-Y" gives key M7, 2 home goals, 1 away goal, code X,
	 * checked. A "-" inside any field shifts the rest.
	 */
	private GameResult parseEntry(String pLine) throws ParseException
	{
		// format = key - date - home goals - away goals - match code - check
		String[] s = pLine.split("-");
		String key = s[0];
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", AppUtils.getLocale());
		Date d = format.parse(s[1]);
		int hg = Integer.parseInt(s[2]);
		int ag = Integer.parseInt(s[3]);
		String code = s[4];
		// Any flag other than "Y" reads as unchecked.
		boolean isChecked = s[5].equals("Y");
		GameResult res = new GameResult();
		res.setValues(key, d, hg, ag, code, isChecked);

		return res;

	}

	private String formatEntry(GameResult pResult)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", AppUtils.getLocale());
		String dstring = format.format(pResult.getDate());
		String flag = "N";
		if (pResult.isChecked())
			flag = "Y";
		String line = "";
		// format = key - date - home goals - away goals - match code - check
		line = pResult.getKey() + "-" + dstring + "-" + pResult.getHomeGoals() + "-" + pResult.getAwayGoals() + "-" + pResult.getWinner() + "-" + flag;

		return line;

	}

	/**
	 * Keys and lines are encoded separately, but the hash covers the unencoded lines, so load must
	 * decode before hashing.
	 */
	public void save() throws IOException, NoSuchAlgorithmException
	{
		HashMap res = new HashMap();
		ArrayList keys = new ArrayList();

		Set keyset = entries.keySet();
		Iterator it = keyset.iterator();
		while (it.hasNext())
		{
			String key = (String) it.next();
			GameResult entry = (GameResult) entries.get(key);
			String line = formatEntry(entry);
			TextCodec codec = new TextCodec(key);
			String encodedKey = codec.encode();
			TextCodec codec2 = new TextCodec(line);
			String encodedValue = codec2.encode();
			res.put(encodedKey, encodedValue);
			keys.add(line);
		}

		// calculate HASH
		Comparator comparator = new ResultComparator(this);
		// Sorting makes the concatenation, and so the hash, independent of HashMap iteration
		// order; load sorts the same way.
		Collections.sort(keys, comparator);

		String data = "";
		for (int i = 0; i < keys.size(); i++)
		{
			data += (String) keys.get(i);
		}

		// The HASH key is encoded like entry keys, and load finds it by decoding each key; the
		// hash value itself is stored unencoded.
		String iHashKey = "HASH";
		TextCodec hcodec = new TextCodec(iHashKey);
		iHashKey = hcodec.encode();

		// Uppercase hex in the app locale; load uppercases the same way so the strings compare
		// equal.
		String hash = HashUtil.sha512Hex(data.getBytes()).toUpperCase(AppUtils.getLocale());
		res.put(iHashKey, hash);

		AppUtils.saveMapFile(res, filePath);
	}

	public void load(Context pContext) throws IOException, ClassNotFoundException, NoSuchAlgorithmException, ParseException
	{
		// A fresh map even when no file exists, so callers get an empty store.
		entries = new HashMap();
		filePath = AppUtils.getPredictionsSavePath(pContext);
		HashMap storage = null;
		ArrayList keys = null;
		String iFileKey = "HASH";
		String hash = "";
		Set keyset;

		File iFile = new File(filePath);
		if (iFile.exists())
			storage = AppUtils.loadMapFile(filePath);

		if (storage != null)
		{
			String data = "";
			keys = new ArrayList();
			keyset = storage.keySet();
			Iterator it = keyset.iterator();
			while (it.hasNext())
			{
				String encodedKey = (String) it.next();
				TextCodec codec = new TextCodec(encodedKey);
				String key1 = codec.decode();

				if (key1.equals(iFileKey))
				{
					// If no HASH key is present, hash stays "" and cannot equal the recomputed
					// hex, so all entries are dropped.
					hash = (String) storage.get(encodedKey);
				}
				else
				{
					String key2 = (String) storage.get(encodedKey);
					TextCodec codec2 = new TextCodec(key2);
					key2 = codec2.decode();
					// A line that fails to parse makes load throw; AppData.getStore then drops the
					// store.
					GameResult savedEntry = parseEntry(key2);
					entries.put(key1, savedEntry);
					keys.add(key2);
				}
			}

			// calculate HASH
			Comparator comparator = new ResultComparator(this);
			Collections.sort(keys, comparator);

			data = "";
			for (int i = 0; i < keys.size(); i++)
			{
				data += (String) keys.get(i);
			}
			// calculate HASH and compare
			String iHash = HashUtil.sha512Hex(data.getBytes()).toUpperCase(AppUtils.getLocale());
			// Example: editing one stored line changes the concatenation, so the recomputed hash
			// differs and every entry is dropped, not only the edited one.
			if (!iHash.equals(hash))
			{
				changed = true;
				entries = new HashMap();
			}
			else
			{
				changed = false;
			}

		}

	}

	/**
	 * Stores the result only when PlayedMatchChecker reports the match as open for
	 * prediction, otherwise returns false. Each insert rewrites the whole file.
	 */
	public boolean addResult(Match pMatch, int pHomeGoals, int pAwayGoals, String pCode, boolean pCheck, Context pContext) throws IOException, InterruptedException, NoSuchAlgorithmException, ExecutionException,
			TimeoutException, ParserConfigurationException, SAXException
	{
		boolean inserted = false;
		// check if open for prediction
		PlayedMatchChecker checker = new PlayedMatchChecker(pMatch, pContext);
		boolean open = checker.isOpenForPrediction(pMatch);
		// When the match is not open, nothing is stored or saved.
		if (open)
		{
			GameResult iResult = new GameResult();
			iResult.setValues(pMatch.getId(), pHomeGoals, pAwayGoals, pCode, pCheck);
			// A second result with the same key replaces the first.
			entries.put(iResult.getKey(), iResult);
			save();
			inserted = true;
		}

		return inserted;
	}

	/**
	 * Changes only the checked flag of an existing entry and saves; returns false, without saving,
	 * when the match id has no entry. Unlike addResult, it does not ask whether prediction is
	 * open.
	 */
	public boolean updateResult(Match pMatch, boolean pFlag) throws IOException, NoSuchAlgorithmException
	{
		boolean updated = false;
		GameResult entry = (GameResult) entries.get(pMatch.getId());
		if (entry != null)
		{
			entry.setChecked(pFlag);
			entries.put(entry.getKey(), entry);
			save();
			updated = true;
		}

		return updated;
	}

	/**
	 * Returns the live map, so caller changes stay in memory and reach the file only on the next
	 * save.
	 */
	public HashMap getEntries()
	{
		return entries;
	}

}
