/*
 * Static helpers shared by the activities: file paths and copies in the app's private files
 * directory, Java-serialized map storage, locale-aware formatting, decoding of stage strings into
 * group, type and leaderboard keys, dialogs, and the start of background loads. Interstitial ads
 * run as a chain: loadInterstitialAd starts the house-ads task, checks UpdateInfo and the one-shot
 * adSkipped flag, then draws a random percent against the settings. InterstitialListener shows the
 * ad once it loads and sets adSkipped when it closes. The package name, with its prefix removed,
 * feeds the local XML file names and the server query values.
 */
package it.ixtelix.WC2014;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import it.ixtelix.WC2014.ads.HouseAdsTask;
import it.ixtelix.WC2014.ads.TournamentLoader;
import it.ixtelix.WC2014.ads.TournamentParser;
import it.ixtelix.WC2014.ads.UpdateInfo;
import it.ixtelix.WC2014.storage.AppData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AppUtils
{
	/**
	 * One-shot flag, set when an interstitial closes and read-and-cleared by consumeAdSkipped, so
	 * it suppresses only the next eligible interstitial.
	 */
	private static boolean adSkipped = false;
	/**
	 * Static so that InterstitialListener can show the ad once it loads; it is replaced by each
	 * load attempt that passes the percent draw.
	 */
	static InterstitialAd interstitialAd;
	
	//////////////////////////////////////////////////////////////////////
	// App parameters
	//////////////////////////////////////////////////////////////////////
	public static String getDeviceId()
	{
		// Builds a 15-character string: "35" followed by the last digit of the length of each of
		// the 13 Build fields, in this order. For example, a MODEL 12 characters long contributes
		// 2, so devices whose fields have matching lengths get the same id.
		return
			"35" + 
			Build.BOARD.length() %10 + Build.BRAND.length() %10 + 
			Build.CPU_ABI.length() %10 + Build.DEVICE.length() %10 + 
			Build.DISPLAY.length() %10 + Build.HOST.length() %10 + 
			Build.ID.length() %10 + Build.MANUFACTURER.length() %10 + 
			Build.MODEL.length() %10 + Build.PRODUCT.length() %10 + 
			Build.TAGS.length() %10 + Build.TYPE.length() %10 + 
			Build.USER.length() %10; 
	}

	public static String getBlankKey()
	{
		return "";
	}

	public static boolean isDebugMode()
	{
		return false;
	}

	public static double getTimeoutSeconds()
	{
		return 20.0;
	}

	//////////////////////////////////////////////////////////////////////
	// File management
	//////////////////////////////////////////////////////////////////////
	public static void copyDefaultData(Context context) throws IOException
	{
		// The bundled raw resource is copied only when no file exists at the XML path yet, so a
		// file already written by saveTextFile is kept.
		String path = getXmlPath(context);
		File file = new File(path);
    	if (!file.exists())
    	{
	    	InputStream is = context.getResources().openRawResource(R.raw.wc2014);

			String data = readStream(is); 
			is.close();

			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			// getBytes uses the platform default charset, which is the same one readStream's
			// reader decoded with.
			fos.write(data.getBytes());
			fos.close();
    	}
	}
	
	public static String getHouseAdPath(Context context)
	{
		// The package prefix is stripped, so "it.ixtelix.WC2014" becomes "WC2014" and the file
		// name part is "ha_WC2014.xml".
		String packageName = AppUtils.class.getPackage().getName();
		if (packageName.startsWith("it.ixtelix."))
			packageName = packageName.substring("it.ixtelix.".length());
		// Unlike getXmlPath, the stripped name keeps its case and is not trimmed.
		String path = context.getFilesDir().getAbsolutePath() + File.separator + "ha_" + packageName + ".xml";
		
		return path;
	}

	public static String getSettingsSavePath(Context context)
	{
		return context.getFilesDir().getAbsolutePath() + File.separator + "Settings.save";
	}

	public static String getPredictionsSavePath(Context context)
	{
		return context.getFilesDir().getAbsolutePath() + File.separator + "Predictions.save";
	}
	
	/**
	 * Writes the text over the tournament XML at getXmlPath, which is the same file
	 * copyDefaultData seeds.
	 */
	public static void saveTextFile(String text, Context context) throws IOException
	{
		String path = getXmlPath(context);
    	File file = new File(path);
    	if (!file.exists())
    		file.createNewFile();
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(text.getBytes());
		fos.close();
	}
	
	/**
	 * Writes the map with Java serialization, so every key and value must be Serializable or
	 * writeObject throws; loadMapFile reads the map back.
	 */
	@SuppressWarnings("rawtypes")
	public static void saveMapFile(HashMap map, String path) throws IOException
	{
    	File file = new File(path);
    	if (!file.exists())
    		file.createNewFile();
    	FileOutputStream fos = new FileOutputStream(file);
		ObjectOutputStream out = new ObjectOutputStream(fos);
		out.writeObject(map);
		out.close();
	}
	
	/**
	 * Throws FileNotFoundException when the file is missing, and ClassNotFoundException when a
	 * stored class cannot be resolved. The finally block closes the file stream even when reading
	 * fails.
	 */
	@SuppressWarnings("unchecked")
	public static HashMap loadMapFile(String path) throws IOException, ClassNotFoundException
	{
    	File file = new File(path);
    	HashMap h;
 
		FileInputStream fis = new FileInputStream(file);
		try
		{
			ObjectInputStream in = new ObjectInputStream(fis);
			h = (HashMap)in.readObject();
			in.close();
		} finally
		{
			fis.close();
		}
		return h;
	}

	public static String getFilesDirPrefix(Context context)
	{
		String fileName = context.getFilesDir().getPath() + File.separator;
		return fileName;
	}
	
	/**
	 * The stripped package name is trimmed and lower-cased, so this package gives wc2014.xml in
	 * the files directory, the same name as the raw resource that copyDefaultData copies there.
	 */
	public static String getXmlPath(Context context)
	{
		String packageName = AppUtils.class.getPackage().getName();
		if (packageName.startsWith("it.ixtelix."))
			packageName = packageName.substring("it.ixtelix.".length());
		String fileName = context.getFilesDir().getPath() + File.separator;
		fileName += packageName.trim().toLowerCase() + ".xml";
		return fileName;
	}

	//////////////////////////////////////////////////////////////////////
	// Stream management
	//////////////////////////////////////////////////////////////////////
	public static String readStream(InputStream is) throws IOException
	{
		// Reads the whole stream into a string in 2048-character chunks, using the platform
		// default charset; closing the stream is left to the caller.
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader reader = new BufferedReader(isr);
		char[] buffer = new char[2048];
		int numRead;
		StringBuilder content = new StringBuilder();

		numRead = reader.read(buffer);
		// read returns -1 at the end of the stream, which ends the loop.
		while (numRead > 0)
		{
			content.append(buffer, 0, numRead);
			numRead = reader.read(buffer);
		}
		return content.toString();
	}

	//////////////////////////////////////////////////////////////////////
	// Formatting
	//////////////////////////////////////////////////////////////////////
	public static String formatNumber(float d, int digits)
	{
		// Uses the default locale's separators and at most the given number of fraction digits;
		// for example, 3.14159f with 2 gives 3.14 in an English locale and 3,14 in an Italian one.
		// Any line breaks are then stripped.
		NumberFormat formatter = NumberFormat.getNumberInstance(AppUtils.getLocale());
		formatter.setMaximumFractionDigits(digits);
		return formatter.format(d).replaceAll("[\n\r]", "").trim();
	}

	public static String formatDate(Date date)
	{
		// The pattern gives the weekday name, a two-digit day, the full month name, a four-digit
		// year, then the hour and minutes. Because kk counts hours from 1 to 24, midnight prints
		// as 24:00.
		SimpleDateFormat format = new SimpleDateFormat("EEEE dd MMMMM yyyy kk:mm", AppUtils.getLocale());
		String s = format.format(date);
		return s;
	}
	
	/**
	 * The first and second characters of stage become the home and visitor labels, and O is
	 * expanded to Ovr; for example, "AO…" gives " A - Ovr ". A stage shorter than two characters
	 * throws StringIndexOutOfBoundsException.
	 */
	public static String formatScorePair(String stage)
	{
		String homeTeamCode = stage.substring(0, 1);
		String visitorTeamCode = stage.substring(1, 2);
		if (homeTeamCode.equals("O"))
			homeTeamCode = "Ovr";
		if (visitorTeamCode.equals("O"))
			visitorTeamCode = "Ovr";
		return " " + homeTeamCode + " - " + visitorTeamCode + " ";
	}

	/**
	 * A Z stage gives "-". Otherwise characters 1–2 are parsed as a number: for T, O, Q and S
	 * stages, 1 gives A and any other value R; for other stages, 1 to 3 give A. For example,
	 * "T01…" gives A and "X04…" gives R. Non-digits there throw NumberFormatException.
	 */
	public static String getStageCode(String stage)
	{
		String groupCode;
		if (stage.startsWith("Z"))
			groupCode = "-";
		else
		{
			int stageIndex = Integer.parseInt(stage.substring(1, 3));
			if (stage.startsWith("T") || stage.startsWith("O") || stage.startsWith("Q") || stage.startsWith("S"))
				groupCode = stageIndex == 1 ? "A" : "R";
			else
				groupCode = stageIndex <= 3 ? "A" : "R";
		}
		return groupCode;
	}
	
	/**
	 * O, Q, S and Z stages are type F, and every other stage, T included, is type G;
	 * getLeaderboardKey branches on this.
	 */
	public static String getStageType(String stage)
	{
		String stageType = "G";
		if (stage.startsWith("O") || stage.startsWith("Q") || stage.startsWith("S") || stage.startsWith("Z"))
			stageType = "F";
		return stageType;
	}

	//////////////////////////////////////////////////////////////////////
	// Misc
	//////////////////////////////////////////////////////////////////////
	public static Locale getLocale()
	{
		return Locale.getDefault();
	}

	/**
	 * A failure to construct the parser is only printed, so AppData receives a null config and the
	 * loader still starts. ctx must be a BaseActivity or the cast throws ClassCastException. The
	 * loading flag is set before execute.
	 */
	public static boolean startDataLoad(Context ctx)
	{
		TournamentParser config = null;
		try
		{
			config = new TournamentParser(ctx);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		AppData.setConfig(config);
		TournamentLoader.setLoading(true);
		BaseActivity bActivity = (BaseActivity) ctx;
		TournamentLoader loader = new TournamentLoader(bActivity);
		loader.execute(new String[] {""});

		return true;
	}

	/**
	 * Every %@ in the disclaimer text is replaced by url. YES opens the url in WebActivity through
	 * OpenUrlClickListener, which also receives title; the dialog itself shows a fixed title
	 * resource.
	 */
	public static void showDisclaimerDialog(Context context, String url, String title)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.BrowserKOTitle);
		builder.setMessage(context.getResources().getString(R.string.BrowserMediaDisclaimer).replace("%@", url));
		builder.setPositiveButton("YES", new OpenUrlClickListener(context, title, url));
		builder.setNegativeButton("NO", new CancelClickListener());
		final AlertDialog alert = builder.create();
		alert.show();
	}
	
	public static void showDownloadError(Context ctx)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(R.string.DownloadErrorTitle);
		builder.setMessage(R.string.DownloadErrorMess);
		builder.setPositiveButton("OK", new NoOpClickListener());
		final AlertDialog alert = builder.create();
		alert.show();
		
		return;
	}

	/**
	 * Marks HouseAdsTask as running before executing it on the given BaseActivity. The method
	 * returns true whenever no exception escapes.
	 */
	public static boolean startXmlDownload(Context ctx) throws IOException, ParserConfigurationException, SAXException
	{
		new UpdateInfo(ctx);
		HouseAdsTask.setRunning(true);
		
		BaseActivity bActivity = (BaseActivity) ctx;
		HouseAdsTask task = new HouseAdsTask(bActivity);
		task.execute(new String[] {""});

		return true;
	}
	
	/**
	 * Looks up a drawable named <code>_<resourceName> in packageName. The code is the lower-cased
	 * country code for IT, DE, ES or FR and en otherwise; for example, country DE with "bg" gives
	 * de_bg. The drawable goes on linearLayout when one is given, else on mainLayout. If no such
	 * drawable exists, getIdentifier returns 0 and the background is cleared. An OutOfMemoryError
	 * shows a dialog whose OK closes the activity through FinishOnClickListener, so ctx must be a
	 * BaseActivity.
	 */
	public static void applyLocalizedBackground(Context ctx, RelativeLayout mainLayout, LinearLayout linearLayout, 
												ListView listView, String packageName, String resourceName)
	{
		try
		{
			String languageCode = "en";
			String countryCode = Locale.getDefault().getCountry();
			if (countryCode.equals("IT"))
				languageCode = countryCode.toLowerCase();
			else if (countryCode.equals("DE"))
				languageCode = countryCode.toLowerCase();
			else if (countryCode.equals("ES"))
				languageCode = countryCode.toLowerCase();
			else if (countryCode.equals("FR"))
				languageCode = countryCode.toLowerCase();
			languageCode += "_" + resourceName;
			mainLayout.destroyDrawingCache();
			if (linearLayout != null)
			{
				int logoId = ctx.getResources().getIdentifier(languageCode, "drawable", packageName);
				linearLayout.setBackgroundResource(logoId);
			}
			else
			{
				int logoId = ctx.getResources().getIdentifier(languageCode, "drawable", packageName);
				mainLayout.setBackgroundResource(logoId);
			}
			if (listView != null)
				listView.setSelectionAfterHeaderView();
			mainLayout.setVisibility(View.VISIBLE);
		} catch (OutOfMemoryError e)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setTitle(R.string.OutOfMemoryErrorTitle);
			builder.setMessage(R.string.OutOfMemoryErrorMess);
			builder.setPositiveButton("OK", new FinishOnClickListener(ctx));
			final AlertDialog alert = builder.create();
			alert.show();
		}
	}

	// Load interstitial ad
	public static void loadInterstitialAd(Context ctx)
	{
		// Any failure, including one while starting the house-ads task, is printed and no ad is
		// requested.
		try
		{
			AppUtils.startXmlDownload(ctx);
			
			// Check if ad can be shown
			UpdateInfo updateInfo = new UpdateInfo(ctx);
			// Because && short-circuits, consumeAdSkipped runs only when no update is needed. When
			// it returns true it clears the flag, so exactly one eligible attempt after a closed
			// interstitial is skipped.
			if (!updateInfo.needsUpdate(ctx) && !consumeAdSkipped())
			{
				SettingsStore settingsStore = new SettingsStore();
				settingsStore.loadSettings(ctx);
				if (settingsStore.isAdvertisingEnabled(ctx))
				{
					// randomVal is uniform over 1 to 100, so percentVal works as a chance in
					// percent: 30 requests an ad on about 30 of 100 calls, 0 never does, and 100
					// or more always does.
					int randomVal = (int) ((Math.random() * 100) + 1);
					int percentVal = settingsStore.getGADInterstitialPercent();
					if (randomVal <= percentVal)
					{
						interstitialAd = new InterstitialAd(ctx);
						interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
						interstitialAd.setAdListener(new InterstitialListener());
						AdRequest adRequest = new AdRequest.Builder().build();
						interstitialAd.loadAd(adRequest);
					}
				}
				else
					setAdSkipped(false);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static boolean isAdBlocked()
	{
		// Only the ad-free build carries the marker class.
		try
		{
			Class.forName(SettingsStore.noAdvertisingClassName);
			return true;
		} catch (ClassNotFoundException e)
		{
			return false;
		}
	}

	/**
	 * Returns the flag and clears it, so a second call straight after returns false.
	 */
	public static boolean consumeAdSkipped()
	{
		boolean result = adSkipped;
		adSkipped = false;
		return result;
	}

	static void setAdSkipped(boolean adSkipped)
	{
		AppUtils.adSkipped = adSkipped;
	}

	//////////////////////////////////////////////////////////////////////
	// Server call management
	//////////////////////////////////////////////////////////////////////
	public static String getFlagsXmlUrl()
	{
		// The AID value is the package name with its prefix stripped and trimmed, here WC2014.
		String flagsXmlUrl = "https://services.wcapp.example:8080/cFlagsAndStats/GenerateXMLFlags.aspx";
		String packageName = AppUtils.class.getPackage().getName();
		if (packageName.startsWith("it.ixtelix."))
			packageName = packageName.substring("it.ixtelix.".length());
		flagsXmlUrl += "?AID=" + packageName.trim();
		
		return flagsXmlUrl;
	}

	/**
	 * Uses the same stripped name with an HA_ prefix; it pairs with the local ha_ file from
	 * getHouseAdPath.
	 */
	public static String getHouseAdUrl()
	{
		String packageName = AppUtils.class.getPackage().getName();
		if (packageName.startsWith("it.ixtelix."))
			packageName = packageName.substring("it.ixtelix.".length());
		String haUrl = "http://storage.wcapp.example/houseads/HA_" + packageName + ".xml";
		
		return haUrl;
	}

	public static String getStatsSubmitUrl()
	{
		String flagsXmlUrl = "https://services.wcapp.example:8080/cFlagsAndStats/SubmitStats.aspx";
		
		return flagsXmlUrl;
	}
	
	//////////////////////////////////////////////////////////////////////
	// Document parsers
	//////////////////////////////////////////////////////////////////////
	public static Document parseXml(String xml) throws IOException, ParserConfigurationException, SAXException
	{
		// Parses an in-memory string with a default factory, which is not namespace-aware;
		// malformed XML throws SAXException.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Document xmlDocument = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		
		return xmlDocument;
	}
	
	//////////////////////////////////////////////////////////////////////
	// Game scoring parameters
	//////////////////////////////////////////////////////////////////////
	public static int getExactScorePoints()
	{
		// Awarded by PredictionUtils when the predicted outcome (home win, draw or away win)
		// matches the result.
		return 30;
	}

	public static int getResultBonusPoints()
	{
		return 10;
	}

	/**
	 * PredictionUtils adds this once for each side whose predicted goals match exactly, so a fully
	 * exact score earns it twice.
	 */
	public static int getPartialPoints()
	{
		return 10;
	}
	
    /**
     * Group-type stages are matched by their last three characters and the others by their first
     * letter. For example, a stage ending in 021 gives leaderboard_high_scores_matchday_2. A group
     * stage ending in anything other than 010, 011, 020, 021, 030 or 031 leaves stageId empty and
     * yields only "leaderboard_".
     */
    public static String getLeaderboardKey(String stage)
    {
    	String stageId = "";
    	String leaderBoardId = "";
		String stageType = AppUtils.getStageType(stage);
    	if (stageType.equals("G"))
    	{
			if (stage.endsWith("010") || stage.endsWith("011"))
				stageId = "high_scores_matchday_1";
			if (stage.endsWith("020") || stage.endsWith("021"))
				stageId = "high_scores_matchday_2";
			if (stage.endsWith("030") || stage.endsWith("031"))
				stageId = "high_scores_matchday_3";
	    }
    	else
    	{
			if (stage.startsWith("O"))
				stageId = "high_scores_round_of_16";
			if (stage.startsWith("Q"))
				stageId = "high_scores_quarterfinals";
			if (stage.startsWith("S") || stage.startsWith("Z"))
				stageId = "high_scores_semifinals__final";
	    }
		leaderBoardId = "leaderboard_" + stageId;
    	return leaderBoardId;
    }
}
