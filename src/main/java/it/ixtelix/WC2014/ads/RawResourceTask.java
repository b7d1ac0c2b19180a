package it.ixtelix.WC2014.ads;

import android.os.AsyncTask;

import it.ixtelix.WC2014.BaseActivity;
import it.ixtelix.WC2014.R;

import java.io.InputStream;
import java.io.InputStreamReader;

public class RawResourceTask extends AsyncTask {

    private volatile String result;
    private String matchId;
    private BaseActivity context;
    /**
     * Set and cleared by the task's thread and read by the waiting thread, so it is volatile.
     * Each task has its own flag, so a task that ends late does not stop another one's wait.
     */
    private volatile boolean running;
    private String error;

    public RawResourceTask(BaseActivity paramBaseActivity) {
        this.context = paramBaseActivity;
    }

    public String getResult() {
        return this.result;
    }

    /**
     * Reads the whole raw resource as UTF-8 in 2048-char chunks; params and matchId play no part
     * in the read.
     */
    protected String readResource(String[] params) {
        running = true;
        try {
            InputStream localInputStream = context.getResources().openRawResource(R.raw.wc2014flags);
            InputStreamReader localInputStreamReader = new InputStreamReader(localInputStream, "UTF-8");
            char[] arrayOfChar = new char[2048];
            StringBuilder localStringBuilder = new StringBuilder();
            int i = localInputStreamReader.read(arrayOfChar);
            while (i > 0) {
                localStringBuilder.append(arrayOfChar, 0, i);
                i = localInputStreamReader.read(arrayOfChar);
            }
            // Assigned before the flag is cleared, so a waiter that stops on the flag can find the
            // text.
            this.result = localStringBuilder.toString();
            running = false;
            localInputStreamReader.close();
            localInputStream.close();
            return "OK";
        } catch (Exception e) {
            this.error = e.getLocalizedMessage();
            running = false;
            return this.error;
        }
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);
        // onPostExecute runs on the main thread; clearing the flag in readResource too lets a
        // waiter blocking that thread exit.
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

    /**
     * Only carried through for the caller's tag lookup.
     */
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
