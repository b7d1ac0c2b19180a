/*
 * Runnable that HouseAdsTask.applyHeader posts to the UI thread; it calls showHouseAd with the
 * task's imageUrl and logs any exception instead of throwing.
 */
package it.ixtelix.WC2014.ads;

import android.util.Log;

class ImageInitRunnable implements Runnable {
    final HouseAdsTask task;

    ImageInitRunnable(HouseAdsTask pTask) {
        task = pTask;
    }

    @Override
    public void run() {
        Log.e("WCAPP", "-- TREAHD IMAGE INIT");
        try {
            task.showHouseAd(task.imageUrl);
        } catch (Exception e) {
            Log.e("WCAPP", "-- TREAHD IMAGE EXCEPTION ---- " + e.toString() + " --- " + e.getMessage());
        }
    }

}
