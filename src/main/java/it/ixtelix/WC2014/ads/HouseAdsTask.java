/*
 * Downloads the house-ad XML in the background and applies it on the UI thread. doInBackground
 * calls fetchXml, which keeps the response in xmlResponse, and onPostExecute then calls
 * handleResult. handleResult reloads the saved UpdateInfo, copies the ha, interstitial and teams
 * attributes into it and into SettingsStore, and writes the new XML to the house-ad file. When the
 * downloaded program differs from the one in settings, an ImageInitRunnable calls showHouseAd to
 * show the ad layout and start a HouseAdImageTask. The static running flag is shared by every
 * instance.
 */
package it.ixtelix.WC2014.ads;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import it.ixtelix.WC2014.AppUtils;
import it.ixtelix.WC2014.BaseActivity;
import it.ixtelix.WC2014.R;
import it.ixtelix.WC2014.SettingsStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HouseAdsTask extends AsyncTask {

    /**
     * Used for settings, file paths, runOnUiThread and the ad views, so the task must be built
     * with a live activity.
     */
    private BaseActivity activity;
    /**
     * Assigned in handleResult from the saved file; applyHeader, applyPercent and applyQualified
     * all write into it, so they must run after that assignment.
     */
    private UpdateInfo info;
    private HttpURLConnection connection;
    /**
     * Set only when the download succeeds; handleResult parses it.
     */
    private String xmlResponse;
    boolean finished;
    /**
     * Static, so it spans all task instances; here only setRunning sets it true, while completion,
     * cancellation and download errors reset it.
     */
    private static boolean running = false;
    boolean started;
    private String errorMessage;
    /**
     * Package-visible so ImageInitRunnable can pass it to showHouseAd; set from the urlImg
     * attribute in applyHeader.
     */
    String imageUrl;

    public HouseAdsTask(BaseActivity pActivity) {
        activity = pActivity;

    }

    /**
     * Reads prog, urlImg and urlGooglePlay from the ha element. getAttributeNode returns null for
     * a missing attribute, so the call throws, and handleResult catches it and skips its remaining
     * steps.
     */
    private void applyHeader(Node pNode) throws IOException {
        // set fields in info object, which is used to determine if an update is required
        Element n = (Element) pNode;

        info.setProgram(n.getAttributeNode("prog").getValue());
        imageUrl = n.getAttributeNode("urlImg").getValue();
        info.setImageUrl(imageUrl);
        // compare with the program saved in the settings
        SettingsStore settings = new SettingsStore();
        // A settings load failure is only printed; the comparison below then uses whatever HA
        // program this SettingsStore holds.
        try {
            settings.loadSettings(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // UpdateInfo keeps the program in a static field, so getProgramName already returns the
        // prog set above and this compares the downloaded program with the one in settings.
        // Example: settings hold "A" and the XML says "B", giving true and showing the image; both
        // "A" gives false.
        boolean needsUpdate = !info.getProgramName().equals(settings.getHAProg());
        if (needsUpdate) {
            // will try to load and show the image
            activity.runOnUiThread(new ImageInitRunnable(this));
            settings.setHAEnabled(true);
        } else {
            settings.setHAEnabled(false);
        }
        // save program name - found in prog attribute of <ha> element
        settings.setHAProg(UpdateInfo.getProgram());
        // save new google Play URL
        info.setGooglePlayUrl(n.getAttributeNode("urlGooglePlay").getValue());
        settings.setHAUrlGoogle(info.getGooglePlayUrl());

    }

    public static void setRunning(boolean run) {
        running = run;
    }

    /**
     * Copies the perc attribute of the interstitial element into info and into the interstitial
     * percentage in settings; unlike applyHeader, a settings load failure here propagates to
     * handleResult.
     */
    private void applyPercent(Node pNode) throws IOException, ClassNotFoundException {
        // save percent for advertising
        Element n = (Element) pNode;
        info.setPercent(n.getAttributeNode("perc").getValue());
        SettingsStore settings = new SettingsStore();
        settings.loadSettings(activity);
        String percent = info.getPercent();
        settings.setGADInterstitialPerc(percent);

    }

    private void applyQualified(Node pNode) {
        Element n = (Element) pNode;
        info.setQualified(n.getAttributeNode("qualified").getValue());
    }

    /**
     * The params are ignored; the URL comes from AppUtils.getHouseAdUrl. Returns "OK" on success,
     * otherwise the exception's localized message.
     */
    protected String fetchXml(String... urls) {
        String result = "";
        started = true;
        finished = true;
        try {
            String strURL = AppUtils.getHouseAdUrl();
            URL url = new URL(strURL);
            connection = (HttpURLConnection) url.openConnection();
            // 15-second connect and read timeouts; a timeout ends in the SocketTimeoutException
            // branch.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "text/xml");

            InputStream is = connection.getInputStream();
            Reader in = new InputStreamReader(is);
            char[] buf = new char[2048];
            int nLengthRead = 0;
            // Append the string 
            StringBuilder sb = new StringBuilder(nLengthRead);
            // Reads up to 2048 characters per call until read returns no characters;
            // InputStreamReader without a charset decodes with the platform default.
            nLengthRead = in.read(buf);
            while (nLengthRead > 0) {
                sb.append(buf, 0, nLengthRead);
                nLengthRead = in.read(buf);

            }

            String raw = sb.toString();
            // Drops anything before the first '<', so leading characters ahead of the XML are not
            // handed to the parser. Example: a byte-order mark followed by "<ha ...>" becomes "<ha
            // ...>".
            int start = raw.indexOf('<');
            xmlResponse = raw.substring(start);

            in.close();
            is.close();

            result = "OK";
        } catch (SocketTimeoutException e) {
            errorMessage = e.getLocalizedMessage();
            result = errorMessage;
            // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so
            // handleResult never parses a response.
            cancel(true);
        } catch (Exception e) {
            errorMessage = e.getLocalizedMessage();
            result = errorMessage;
            // Other failures clear the flags and disconnect here too, and onCancelled then does
            // the same again.
            running = false;
            started = false;
            connection.disconnect();
            cancel(true);
        }
        return result;

    }

    /**
     * Order matters: the saved file is loaded first, the three elements are applied, and only then
     * is the new XML written, so the next UpdateInfo load sees this response. Any exception is
     * printed and skips the later steps, including the file write.
     */
    protected void handleResult(String pResult) {
        running = false;
        super.onPostExecute(pResult);

        try {
            // load old update info
            info = new UpdateInfo(activity);
            Document doc = AppUtils.parseXml(xmlResponse);

            // set header properties
            Node n = doc.getElementsByTagName("ha").item(0);
            applyHeader(n);

            // set percent properties
            Node m = doc.getElementsByTagName("interstitial").item(0);
            applyPercent(m);

            // set qualified properties
            Node p = doc.getElementsByTagName("teams").item(0);
            applyQualified(p);

            // save new XML
            String filePath = AppUtils.getHouseAdPath(activity);
            File iFile = new File(filePath);
            if (!iFile.exists()) {
                iFile.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(iFile);
            // getBytes encodes with the platform default charset.
            out.write(xmlResponse.getBytes());
            out.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Runs on the UI thread. Sets the shared image path to prefix plus the lowercased file name
     * and creates an empty file there if it is missing. It then shows the ad layout, and a
     * HouseAdImageTask downloads the image from the URL in the background.
     */
    void showHouseAd(String imageUrl) throws IOException, ClassNotFoundException {
        SettingsStore settings = new SettingsStore();
        settings.loadSettings(activity);
        settings.setHAEnabled(false);

        URL url = new URL(imageUrl);
        // Two steps: the lowercased URL path is joined to the files-dir prefix, then only the file
        // name is kept. Example: a URL path of /ads/Banner.PNG yields the prefix plus
        // "banner.png". UpdateInfo.loadFromFile builds the same name, so both point at one file.
        String imagePath = AppUtils.getFilesDirPrefix(activity).trim() + url.getFile().toLowerCase();
        File imageFile = new File(imagePath);

        imagePath = AppUtils.getFilesDirPrefix(activity) + imageFile.getName();
        File iFile = new File(imagePath);
        // Published through UpdateInfo's static field so other code can locate the image file.
        UpdateInfo.setImagePath(AppUtils.getFilesDirPrefix(activity) + iFile.getName());
        if (!iFile.exists()) {
            iFile.createNewFile();

        }
        View layout = activity.findViewById(R.id.HouseAds_layout);
        layout.setVisibility(View.VISIBLE);

        ImageView imgAd = (ImageView) activity.findViewById(R.id.image_Ads);
        new HouseAdImageTask(imgAd).execute(new String[] {imageUrl});
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The params are cast to String[] and passed on, but fetchXml does not use them.
        String result = fetchXml((String[]) params);
        return result;
    }

    @Override
    protected void onCancelled() {
        // Runs after cancel(true) in fetchXml and disconnects the connection opened there.
        running = false;
        started = false;
        connection.disconnect();

    }

    @Override
    protected void onPostExecute(Object result) {
        // result is the String returned by fetchXml.
        handleResult((String) result);
    }

}
