/*
 * Keeps app settings in a map that AppUtils persists. loadSettings must run first: it sets the
 * file path and fills the map from the file, or starts an empty map. Each setter puts one value
 * and rewrites the whole file. Plain keys hold the background code, help flags, HAProg and ad
 * percentage. Per-device flags use keys and values encoded with TextCodec around the device id,
 * and readers decode the value and test its last three characters.
 */
package it.ixtelix.WC2014;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class SettingsStore {
	
	/**
	 * Null until loadSettings runs, so any other method called before it throws
	 * NullPointerException.
	 */
	HashMap settings;
	/**
	 * Set by loadSettings; some setters save here, while others recompute the same path from a
	 * Context.
	 */
	String filePath;
	
	static String personalizationClassName = "it.ixtelix.WC2014.Personalization";
	static String noAdvertisingClassName = "it.ixtelix.WC2014.NoAdvertising";
	
	public SettingsStore()
	{
	}
	
	public String getBackImgCode() throws IOException
	{
		String backImgCode = (String)settings.get("BackImgCode");
		
		// The first read stores "DFT", so later reads and the file agree.
		if (backImgCode == null)
		{
			setBackImgCode("DFT");
			
			backImgCode = "DFT";
		}	
		
		return backImgCode;
	}
	
	public void loadSettings(Context context) throws IOException, ClassNotFoundException
	{
		filePath = AppUtils.getSettingsSavePath(context);
		
		settings = null;
	
		if (new File(filePath).exists())
			settings = AppUtils.loadMapFile(filePath);
		else
			settings = new HashMap();
	}
	
	public void saveHelpSetting(String screenType, boolean enabled, Context context) throws IOException
	{
		// For example, screenType "Main" is stored under Help_Main as YES or NO.
		String key = "Help_" + screenType;
		String value = enabled ? "YES" : "NO";
		
		settings.put(key, value);
		
		AppUtils.saveMapFile(settings, AppUtils.getSettingsSavePath(context));
	}
	
	public void setHAEnabled(boolean enabled) throws IOException
	{
		String deviceId = AppUtils.getDeviceId();
		
		String key = new TextCodec("#" + deviceId + "_HAEnabled").encode();
		// Disabled is written as NOO, so both values end in the three characters isHAEnabled
		// compares.
		String value = enabled ? new TextCodec("H"+deviceId+"YES").encode() :
								 new TextCodec("H"+deviceId+"NOO").encode();
		
		settings.put(key, value);
		
		AppUtils.saveMapFile(settings, filePath);
	}
	
	public void setAdvertising(boolean enabled, Context context) throws IOException
	{
		String deviceId = AppUtils.getDeviceId();
		
		String key = new TextCodec(deviceId+"_Advertising").encode();
		// Disabled ends in "NO"; the readers here accept only a trailing "YES", so this reads as
		// disabled.
		String value = enabled ? new TextCodec("H"+deviceId+"YES").encode() :
								 new TextCodec("H"+deviceId+"NO").encode();
		
		settings.put(key, value);
		
		AppUtils.saveMapFile(settings, AppUtils.getSettingsSavePath(context));
	}
	
	public boolean isHelpPending(String screenType)
	{
		// TRUE when no help setting has been stored yet for this screen
		
		String key = "Help_" + screenType;
		
		// Any stored value, YES or NO, counts as already answered.
		return (settings.get(key) == null);
	}
	
	public void setBackImgCode(String value) throws IOException
	{
		settings.put("BackImgCode", value);

		AppUtils.saveMapFile(settings, filePath);
	}
	
	public boolean isHAEnabled()
	{
		boolean ret = true;
		
		String deviceId = AppUtils.getDeviceId();
		
		String key = new TextCodec("#" + deviceId + "_HAEnabled").encode();
		
		String value = (String)settings.get(key);
		
		if (value == null)
		{
			ret = true;
		}
		else
		{
			value = new TextCodec(value).decode();
			
			// Decoded values shorter than three characters count as enabled.
			if (value.length() < 3)
				ret = true;
			else
				ret = !(value.substring(value.length() - 3, value.length()).equals("NOO"));
		}
		
		return ret;
	}
	
	public boolean isAdvertisingEnabled(Context context) throws IOException
	{
		boolean ret = true;
		
			String deviceId = AppUtils.getDeviceId();

			String key = new TextCodec(deviceId+"_Advertising").encode();
			
			String value = (String)settings.get(key);
			
			if (value == null)
			{
				// A missing entry is written as enabled and saved, so the file gains the key on
				// the first check.
				setAdvertising(true, context);
				
				ret = true;
			}
			else
			{
				value = new TextCodec(value).decode();
				
				if (value.length() < 3)
					ret = true;
				else
					ret = value.substring(value.length() - 3, value.length()).equals("YES");
			}
		
		return ret;
	}
	
	public String getHAProg()
	{
		String value = (String)settings.get("HAProg");
			
		// Null when never set.
		return value;
	}
	
	public void setHAProg(String value) throws IOException
	{
		settings.put("HAProg", value);
		
		AppUtils.saveMapFile(settings, filePath);
	}
	
	public boolean isPersonalizationEnabled(Context context) throws IOException
	{
		boolean ret = true;
		
		String deviceId = AppUtils.getDeviceId();

		String key = new TextCodec(deviceId+"_Personalization").encode();
		
		String value = (String)settings.get(key);
		
		if (value == null)
		{
			setAdvertising(true, context);
			
			ret = true;
		}
		else
		{
			value = new TextCodec(value).decode();
			
			if (value.length() < 3)
				ret = true;
			else
				ret = value.substring(value.length() - 3, value.length()).equals("YES");
		}
		
		return ret;
	}

	public int getGADInterstitialPercent()
	{
		int gadPercent = 0;
		String perc = (String)settings.get("GADInterstitialPerc");
		
		// Null or empty text gives 0; other text is trimmed and parsed, and non-numeric text
		// throws NumberFormatException.
		if (perc != null && !perc.equals(""))
		{
			gadPercent = Integer.parseInt(perc.trim());
		}
		
		return gadPercent;
	}

	public void setHAUrlGoogle(String value) throws IOException 
	{		
		settings.put("HAUrlGoogle", value);
		
		AppUtils.saveMapFile(settings, filePath);
	}

	public void setGADInterstitialPerc(String value) throws IOException 
	{		
		settings.put("GADInterstitialPerc", value);
		
		AppUtils.saveMapFile(settings, filePath);
	}

}
