package it.ixtelix.WC2014;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

public class Splashscreen extends Activity {
    private final Handler handler = new Handler();

    /**
     * Called when the activity is first created.
     */
   

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.splash);
        
       setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // SplashRunnable runs after 3000 ms, unless the splash is closed before.
        handler.postDelayed(new SplashRunnable(this), 3000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
