/*
 * Reads the raw resource wc2014flags as UTF-8 text on a background thread and publishes it through
 * volatile fields to a thread that polls for completion. doInBackground and onPostExecute cast
 * their Object values and pass them to readResource and handleResult. The task only stores the
 * match id for the caller to read back.
 */
package it.ixtelix.WC2014.ads;

import android.os.AsyncTask;

import it.ixtelix.WC2014.BaseActivity;
import it.ixtelix.WC2014.R;

import java.io.InputStream;
import java.io.InputStreamReader;

public class RawResourceTask extends AsyncTask {

    /**
     * Volatile so the polling thread sees the text written by the background thread. It stays null
     * if reading fails.
     */
    private volatile String result;
    private String matchId;
    private BaseActivity context;
    /**
     * Set and cleared by the task's thread and read by the waiting thread, so it is volatile.
     * Each task has its own flag, so a task that ends late does not stop another one's wait.
     */
    private volatile boolean running;
    private String error;

    public RawResourceTask(BaseActivity activity) {
        this.context = activity;
    }

    public String getResult() {
        return this.result;
    }

    protected String readResource(String[] params) {
        running = true;
        try {
            InputStream is = context.getResources().openRawResource(R.raw.wc2014flags);
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
            char[] buffer = new char[2048];
            StringBuilder builder = new StringBuilder();
            // read returns -1 at the end of the stream, which ends the loop. Each chunk of up to
            // 2048 chars is appended in order.
            int i = reader.read(buffer);
            while (i > 0) {
                builder.append(buffer, 0, i);
                i = reader.read(buffer);
            }
            this.result = builder.toString();
            // The result is written before the flag clears, so a poller that sees running as false
            // also sees the text.
            running = false;
            reader.close();
            is.close();
            return "OK";
        } catch (Exception e) {
            // On failure the result stays null, and the exception message becomes the value passed
            // to onPostExecute.
            this.error = e.getLocalizedMessage();
            running = false;
            return this.error;
        }
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);
        // This runs on the main thread after the background work, once the flag has already been
        // cleared in readResource.
        running = false;
    }

    public void setRunning(boolean value) {
        this.running = value;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public boolean isRunning() {
        return this.running;
    }

    public String getMatchId() {
        return matchId;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return readResource((String[])params);
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((String)o);
    }
}
