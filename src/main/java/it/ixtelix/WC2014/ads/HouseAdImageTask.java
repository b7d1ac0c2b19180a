/*
 * AsyncTask that takes an image address as its single parameter and decodes the response body into
 * a Bitmap off the UI thread. It hands the bitmap to the ImageView it was built with and enables
 * that view. The connection is always disconnected in the finally block, whether decoding
 * succeeded or threw.
 */
package it.ixtelix.WC2014.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Started by HouseAdsTask.showHouseAd: downloads the house-ad image in the background and shows it
 * on the UI thread. A failed download is cancelled, leaving the image view as it was.
 */
class HouseAdImageTask extends AsyncTask {
    final ImageView imageView;

    HouseAdImageTask(ImageView pImageView) {
        imageView = pImageView;
    }

    @Override
    protected Object doInBackground(Object... params) {
        HttpURLConnection connection = null;
        try {
            // params[0] must be the address as a String; any other type fails the cast and takes
            // the failure path.
            connection = (HttpURLConnection) new URL((String) params[0]).openConnection();
            InputStream is = connection.getInputStream();
            Bitmap bm = BitmapFactory.decodeStream(is);
            is.close();
            return bm;
        } catch (Exception e) {
            e.printStackTrace();
            // A cancelled AsyncTask runs onCancelled rather than onPostExecute, so the null
            // returned here never reaches the view.
            cancel(true);
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        imageView.setImageBitmap((Bitmap) result);
        // The view is enabled only once the bitmap is set.
        imageView.setEnabled(true);
    }
}
