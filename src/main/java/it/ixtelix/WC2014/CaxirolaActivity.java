/*
 * A screen that plays a sound clip and an animation when the device is shaken. The accelerometer
 * listener is registered in onResumeChanged and unregistered in onPauseAction. Each reading
 * becomes a ratio of squared acceleration to squared gravity, and a reading above the threshold
 * triggers playCaxirola at most once every 200 ms. getLayoutResId sets the content view and
 * creates the sensor manager, animations and player, so it must run before the resume hooks use
 * them. releaseResources frees the ad view and the player.
 */
package it.ixtelix.WC2014;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class CaxirolaActivity extends BaseActivity implements
		SensorEventListener {

	MediaPlayer mp;

	Animation scaleAnimation, animTranslate;

	private AdView adView;
	RelativeLayout rootLayout;
	protected LinearLayout contentLayout;
	protected ImageView closeButton;
	
	ImageView caxi;

	boolean firstLaunch;

	private SensorManager sensorManager;

	public CaxirolaActivity() {
		super(false);
	}

	@Override
	protected boolean canNavigateBack() {
		// Back closes this screen itself through closeActivity.
		closeActivity();
		return false;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// not needed
	}

	/**
	 * Time in ms of the last accepted shake; the start value of 0 lets the first qualifying
	 * reading through.
	 */
	private long lastShakeTime = 0;

	private void handleAcceleration(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		long curTime = System.currentTimeMillis();

		// squared acceleration relative to squared gravity
		float modAcc = (x * x + y * y + z * z) / (SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH);

		// A ratio of 2 means a magnitude of about 1.41 g, or 13.9 m/s². A device at rest gives
		// about 1. A reading of (10, 10, 0) gives 200 / 96.17 ≈ 2.08 and counts as a shake.
		if (modAcc >= 2) {

			// Readings closer than 200 ms are ignored, so one shake does not restart the clip on
			// every sensor event.
			if ((curTime - lastShakeTime) >= 200) {
				lastShakeTime = curTime;

				playCaxirola();
			}

		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		Sensor sensor = event.sensor;

		if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			handleAcceleration(event);
		}
	}

	@Override
	protected void onResumeChanged(boolean alreadyResumed) {
		// Registered on every resume, paired with the unregister in onPauseAction so no readings
		// arrive while paused.
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		
		if (alreadyResumed) {
			AppUtils.loadInterstitialAd(this);
		}
	}

	@Override
	protected void onPauseAction() {
		sensorManager.unregisterListener(this);
	}

	@Override
	protected int getLayoutResId() {
		// firstLaunch starts true here and is cleared by the first play.
		firstLaunch = true;

		setContentView(R.layout.caxirola);

		rootLayout = (RelativeLayout) findViewById(R.id.Bordo);
		
		LayoutSizer.sizeLayoutForPortrait(this.getApplicationContext(), rootLayout);
		
		// Control sound using volume buttons
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Animation
		caxi = (ImageView) findViewById(R.id.cax_img);
		animTranslate = AnimationUtils.loadAnimation(this, R.anim.anim_translate);
		scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_scale);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		
		contentLayout = (LinearLayout) findViewById(R.id.Layout_caxi);
		contentLayout.setOnClickListener(new CaxirolaButtonListener(this));
		// May be null; playCaxirola checks for that before playing.
		mp = MediaPlayer.create(this, R.raw.caxirola);
		caxi.startAnimation(scaleAnimation);
		
		closeButton = (ImageView) findViewById(R.id.btnChiudi);
		closeButton.setOnClickListener(new CaxirolaCloseListener(this));

		return R.layout.caxirola;
	}

	@Override
	public void reloadContent() {
		
	}

	protected void playCaxirola() {
		if (mp != null) {
			// Rewinding first restarts the clip from its start, even while it is still playing.
			mp.seekTo(0);
			mp.start();
			caxi.startAnimation(animTranslate);
		}

		if (firstLaunch) {
			firstLaunch = false;
		}
	}    

	@Override
	public void onSignInFailed() {

	}

	@Override
	public void onSignInSucceeded() {

	}

	@Override
	public void refreshView() {

	}
	
	@Override
	protected void onFocusLost() {
		
	}

	@Override
	protected void onFocusGained() {
		// A new ad request is made on every focus gain unless ads are blocked.
		if (!AppUtils.isAdBlocked()) {
			adView = (AdView) findViewById(R.id.AdView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}

	@Override
	protected void releaseResources() {
		if (adView != null) {
			adView.destroy();
		}
		// After release the player must not be used again.
		if (mp != null) {
			mp.release();
		}
	}

	@Override
	protected void makeRoomForAd() {
		
	}

}
