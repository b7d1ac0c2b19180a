/*
 * Starts MainActivity from the splash screen, finishes the splash, and applies a fade-in and
 * fade-out transition between the two screens.
 */
package it.ixtelix.WC2014;

import android.content.Intent;

class SplashRunnable implements Runnable
{
	final Splashscreen splashScreen;
	
	SplashRunnable(Splashscreen splashscreen)
	{
		splashScreen = splashscreen;
	}

    @Override
    public void run() 
    {
		Intent i = new Intent(splashScreen, MainActivity.class);
		
		splashScreen.startActivity(i);
				
		splashScreen.finish();
		
		splashScreen.overridePendingTransition(R.anim.mainfadein, R.anim.splashfadeout);
    }
}
