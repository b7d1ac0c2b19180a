/*
 * Loads the bundled wc2014 tournament XML on an AsyncTask worker thread. Back on the UI thread, it
 * saves the text with AppUtils.saveTextFile, builds or reloads the shared TournamentParser in
 * AppData, reloads the activity and starts a LeaderboardSubmitter thread. On failure the task
 * cancels itself, so AsyncTask calls onCancelled instead of onPostExecute; that clears the flags
 * and refreshes the view.
 */
package it.ixtelix.WC2014.ads;

import android.os.AsyncTask;

import it.ixtelix.WC2014.AppUtils;
import it.ixtelix.WC2014.BaseActivity;
import it.ixtelix.WC2014.R;
import it.ixtelix.WC2014.storage.AppData;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.SocketTimeoutException;

import javax.net.ssl.HttpsURLConnection;

public class TournamentLoader extends AsyncTask {
	/**
	 * Static, so it is shared by every loader instance.
	 */
	private static boolean loading;
	private HttpsURLConnection conn;
	private String errorMessage;
	private String xmlContent;
	BaseActivity activity;
	/**
	 * busy and started are both set when loading begins; handleResult clears both, while the
	 * failure paths clear only busy.
	 */
	boolean busy;
	boolean started;

	public static void setLoading(boolean loading) {
		TournamentLoader.loading = loading;
	}
	public TournamentLoader(BaseActivity activity) {
	    this.activity = activity;
	}

	protected String loadFromResource(String... urls) {
		busy = true;
		started = true;
		InputStream is = null;
		Reader reader = null;
		try {
			is = activity.getResources().openRawResource(R.raw.wc2014);
			reader = new InputStreamReader(is);
			char[] buffer = new char[2048];
			StringBuilder builder = new StringBuilder(0);
			for (int n = reader.read(buffer); n > 0; n = reader.read(buffer)) {
				builder.append(buffer, 0, n);
			}

			String tmp = builder.toString();

			// Anything before the first '<' is dropped. With no '<' at all, substring(-1) throws,
			// and the general catch below cancels the task.
			int startPos = tmp.indexOf('<');
			xmlContent = tmp.substring(startPos);

			reader.close();
			is.close();

			return "OK";

		} catch (SocketTimeoutException e) {
			errorMessage = e.getLocalizedMessage();
			cancel(true);
			return errorMessage;
		} catch (Exception e) {
			errorMessage = e.getLocalizedMessage();
			loading = false;
			busy = false;

			if (conn != null) {
				conn.disconnect();
			}
			cancel(true);
			activity.refreshView();

			return errorMessage;
		}

	}

	public void startLeaderboardUpdate() {
		new Thread(new LeaderboardSubmitter(this)).start();
	}

	protected void handleResult(String result) {
		loading = false;
		super.onPostExecute(result);
		try {
			// Saving and config loading happen only for non-blank content; the activity reload and
			// the leaderboard thread run either way.
			if (xmlContent.trim().length() > 0) {
				AppUtils.saveTextFile(xmlContent, activity);
				if (AppData.getConfig() == null) {
					AppData.setConfig(new TournamentParser(activity));
				} else {
					AppData.loadConfig(activity);
				}
			}

			busy = false;
			started = false;
			activity.reloadContent();

			// Start thread for leaderboards
			this.startLeaderboardUpdate();

		} catch (Exception e) {
			errorMessage = e.getLocalizedMessage();
			busy = false;
			started = false;
			activity.refreshView();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadFromResource((String[]) params);
	}

	@Override
	protected void onCancelled() {
		loading = false;
		busy = false;

		if (conn != null) {
			conn.disconnect();
		}

		// Handle error
		activity.refreshView();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

}
