/*
 * Static application state: the tournament config, the prediction ResultStore, and a points value
 * that starts at -1.
 */
package it.ixtelix.WC2014.storage;

import android.content.Context;

import it.ixtelix.WC2014.ads.TournamentParser;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class AppData
{
	public static TournamentParser config = null;
	public static ResultStore store = null;
	static Integer points = -1;
	static HashMap cachedValue = null;

	public static TournamentParser getConfig()
	{
		return config;
	}

	public static void loadConfig(Context pContext) throws IOException, NoSuchAlgorithmException, ParseException, ParserConfigurationException, SAXException
	{
		// config starts null, so setConfig must run before this.
		config.load(pContext);
	}

	public static void setConfig(TournamentParser pConfig)
	{
		config = pConfig;
	}

	public static void setPoints(Integer pPoints)
	{
		points = pPoints;
	}
	
	/**
	 * Creates and loads the store on first call; if loading throws, store is reset to null and
	 * null is returned, so the next call tries again.
	 */
	public static ResultStore getStore(Context pContext)
	{
		if (store == null)
		{			
			store = new ResultStore();
			try
			{
				store.load(pContext);
			}
			catch (Exception e)
			{
				store = null;
			}
		}
		
		return store;
	}

	public static Integer getPoints()
	{
		return points;
	}
}
