/*
 * Reads the bundled wc2014flags raw resource as UTF-8 text on an AsyncTask worker thread and keeps
 * it for getFlagsData. The task's result is the string "OK" on success, or the exception's
 * localized message on failure. PlayedMatchChecker waits on get() for that result and parses the
 * stored text only when it equals "OK".
 */
package it.ixtelix.WC2014.ads;

import android.os.AsyncTask;

import it.ixtelix.WC2014.AppUtils;
import it.ixtelix.WC2014.BaseActivity;
import it.ixtelix.WC2014.R;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class FlagsLoader extends AsyncTask {
	boolean loading;
	private String errorMessage;
	public String mid;
	private String flagsData;
	private BaseActivity activity;

	public FlagsLoader(BaseActivity activity) {
		mid = null;
				this.activity = activity;
	}

	public String getFlagsData() {
		return flagsData;
	}

	protected String loadFlags(String... urls) {
		loading = true;

		InputStream is = null;
		Reader reader = null;
		try {
			String url = AppUtils.getFlagsXmlUrl();

			if(mid != null)
				url +="&MID=" + mid;

			is = activity.getResources().openRawResource(R.raw.wc2014flags);
			reader = new InputStreamReader(is, "UTF-8");
			char[] buffer = new char[2048];
			StringBuilder builder = new StringBuilder();
			// read returns -1 at end of stream, which ends the loop; each chunk of up to 2048
			// chars is appended as it is read.
			for (int n = reader.read(buffer); n > 0; n = reader.read(buffer)) {
				builder.append(buffer, 0, n);
			}
			flagsData = builder.toString();

			reader.close();
			is.close();

			return "OK";
		} catch (Exception e) {
			errorMessage = e.getLocalizedMessage();
			loading = false;
			return errorMessage;
		}

	}

	protected void handleResult(String result) {
		super.onPostExecute(result);
		loading = false;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadFlags((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

}
