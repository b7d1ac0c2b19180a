/*
 * Custom layout that shows a house ad for another app. The constructor inflates the ad view and
 * copies default data. Outside the layout editor it also reads the ad info and wires the image and
 * close button; inside the editor the image is disabled and the ad is hidden. Tapping the image
 * opens that app's store page, and the close button hides the ad.
 */
package it.ixtelix.WC2014;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import it.ixtelix.WC2014.ads.UpdateInfo;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class HouseLayout extends RelativeLayout implements View.OnClickListener {
	private Context context;

	UpdateInfo houseAd;

	protected ImageView closeButton;
	
	private View houseView;

	public boolean adsVisible = false;

	public HouseLayout(Context context, AttributeSet attrs) throws IOException, ParserConfigurationException, SAXException {
		super(context, attrs);
		this.context = context;
		// Inflated with no parent and added below, so the root's own layout attributes are not
		// applied.
		houseView = LayoutInflater.from(context).inflate(
				R.layout.house, null, false);
		addView(houseView);
		try {
			AppUtils.copyDefaultData(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!isInEditMode()) {
			houseAd = new UpdateInfo(context);
	
			closeButton = findViewById(R.id.btnClose_Ads);
	        closeButton.setOnClickListener(this);
	        findViewById(R.id.image_Ads).setOnClickListener(this);

			SettingsStore ss = new SettingsStore();
			try {
				ss.loadSettings(context);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		} else {
			findViewById(R.id.image_Ads).setEnabled(false);
			findViewById(R.id.HouseAds_layout).setVisibility(View.GONE);
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_Ads:
			String appName = houseAd.getGooglePlayUrl();
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ appName)));
			} catch (ActivityNotFoundException anfe) {
				context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
			}
			break;
		case R.id.btnClose_Ads:
				findViewById(R.id.HouseAds_layout).setVisibility(View.GONE);	
			break;
		default:
			break;
		}
	}

}
