/*
 * Holds the house-ad values parsed from the saved XML: program, image URL, Google Play URL,
 * interstitial percentage, qualified value and image path. Every field is static, so all instances
 * and the static getters share one set of values, and the constructors and instance setters write
 * that shared state. The Context constructor fills it from the house-ad file that HouseAdsTask
 * writes, while needsUpdate looks only at SettingsStore.
 */
package it.ixtelix.WC2014.ads;

import android.content.Context;

import it.ixtelix.WC2014.AppUtils;
import it.ixtelix.WC2014.SettingsStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class UpdateInfo {
    private static String program;
    private static String imagePath;
    private static String imageUrl;
    private static String googlePlayUrl;
    private static String percent;
    private static String qualified;
    private static boolean loaded;

    public UpdateInfo(Context context) throws IOException, ParserConfigurationException, SAXException {
        loadFromFile(context);
    }

    public UpdateInfo(String pProgram, String pImageUrl, String pGooglePlayUrl, String percent, String qualified, boolean isLoaded, String pImagepath) {
        program = pProgram;
        imageUrl = pImageUrl;
        imagePath = pImagepath;
        googlePlayUrl = pGooglePlayUrl;
        // this.percent names the static field, so the parameter value reaches the shared state.
        this.percent = percent;
        this.qualified = qualified;
        loaded = isLoaded;
    }

    /**
     * True only when settings report HA enabled, a non-null HA program and advertising disabled;
     * the fields of this object play no part.
     */
    public boolean needsUpdate(Context context) throws IOException, ClassNotFoundException {
        boolean update = false;
        SettingsStore store = new SettingsStore();
        store.loadSettings(context);
        if (store.isHAEnabled() && store.getHAProg() != null && !store.isAdvertisingEnabled(context)) {
            update = true;
        }
        return update;
    }

    public String getProgramName() {
        return program;
    }

    /**
     * Does nothing when the file is absent, leaving the previous static values in place.
     */
    public void loadFromFile(Context context) throws IOException, ParserConfigurationException, SAXException {

        if (this != null) {
            String iPath = AppUtils.getHouseAdPath(context);

            File iFile = new File(iPath);
            if (iFile.exists()) {
                FileInputStream in = new FileInputStream(iFile);
                String xml = AppUtils.readStream(in);
                in.close();

                if (xml != null) {
                    // parse
                    Document doc = AppUtils.parseXml(xml);

                    // Clearing every field first keeps values from an earlier load from mixing
                    // with this file's; if a read below throws, the fields stay partly null.
                    this.loaded = false;
                    this.percent = null;
                    this.program = null;
                    this.qualified = null;
                    this.imageUrl = null;
                    this.googlePlayUrl = null;
                    this.imagePath = null;

                    // A missing ha, interstitial or teams element makes item(0) return null and
                    // the read methods then throw; getAttributeNode likewise returns null for a
                    // missing attribute.
                    Node n = doc.getElementsByTagName("ha").item(0);
                    readHeader(n);
                    Node m = doc.getElementsByTagName("interstitial").item(0);
                    readPercent(m);

                    Node p = doc.getElementsByTagName("teams").item(0);
                    readQualified(p);

                    // Derives the image file name as HouseAdsTask.showHouseAd does: lowercased URL
                    // path, file name only, under the files-dir prefix.
                    URL url = new URL(imageUrl);
                    String imagePath = AppUtils.getFilesDirPrefix(context).trim() + url.getFile().toLowerCase();
                    File imageFile = new File(imagePath);

                    String imgPath = AppUtils.getFilesDirPrefix(context) + imageFile.getName();
                    // The new object is discarded; constructing it is what stores imgPath and
                    // loaded=false in the static fields, next to the values just read.
                    new UpdateInfo(program, imageUrl, googlePlayUrl, percent, qualified, false, imgPath);
                }

            }
        }
    }

    public static void setImagePath(String imagePath) {
        UpdateInfo.imagePath = imagePath;
    }

    private void readHeader(Node pNode) {
        UpdateInfo.program = ((Element) pNode).getAttributeNode("prog").getValue();
        UpdateInfo.imageUrl = ((Element) pNode).getAttributeNode("urlImg").getValue();
        UpdateInfo.googlePlayUrl = ((Element) pNode).getAttributeNode("urlGooglePlay").getValue();
    }

    private void readPercent(Node pNode) {
        UpdateInfo.percent = ((Element) pNode).getAttributeNode("perc").getValue();
    }

    private void readQualified(Node pNode) {
        UpdateInfo.qualified = ((Element) pNode).getAttributeNode("qualified").getValue();
    }

    public static String getImagePath() {
        return imagePath;
    }

    public static String getProgram() {
        return program;
    }

    /**
     * Though an instance method, it writes the static field, so getProgram and getProgramName
     * return the new value everywhere.
     */
    public void setProgram(String program) {
        this.program = program;
    }

    public String getGooglePlayUrl() {
        return googlePlayUrl;
    }

    public void setGooglePlayUrl(String googlePlayUrl) {
        this.googlePlayUrl = googlePlayUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setQualified(String qualified) {
        this.qualified = qualified;
    }
}
