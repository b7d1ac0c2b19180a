/*
 * A banner bar of section buttons, shared by the app's screens, that moves between sections by
 * starting activities. The open section, the pending section, the latest banner and the
 * application context are held in static fields, so every banner instance sees the same values.
 * openSection starts a section directly only while section 1 is open; from any other section it
 * stores the target, marks section 1 as current and closes the current activity, and reopenSection
 * later opens the stored target. buildSectionIntent maps section numbers to activities. The
 * constructor inflates the layout, wires the click targets and highlights the current section's
 * button.
 */
package it.ixtelix.WC2014;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

public class BannerLayout extends LinearLayout implements View.OnClickListener {
	private View rootView;
	
	protected ImageView homeButton;
	protected ImageView gironiButton;
	protected ImageView finaliButton;
	protected ImageView giocoButton;

	private Context context;
	/**
	 * Static, so one map is shared by all banners; only its getter and setter touch it here.
	 */
	private static HashMap intentList = new HashMap();

	/**
	 * Section number of the screen in front (1 home, 2 gironi, 3 caxirola, 4 finali, 5 gioco, 6
	 * and 7 web pages, as mapped in buildSectionIntent). It starts at 1 and, being static,
	 * survives the activities that change it.
	 */
	private static int currentSection = 1;
	private static BannerLayout currentBannerLayout = null;
	/**
	 * Section to open once home is back in front; 0 means none, and openSection ignores 0.
	 */
	private static int pendingSection = 0;
	private static String lastUpdateText = "";
	/**
	 * Counter changed only through increaseNGirone and decreaseNGirone, with no bounds.
	 */
	private static int nGirone = 0;

	public static void increaseNGirone() {
		nGirone++;
	}

	public static void decreaseNGirone() {
		nGirone--;
	}

	public static BannerLayout getBannerLayoutAttuale() {
		return currentBannerLayout;
	}

	public static HashMap getIntentList() {
		return intentList;
	}
	
	public static void setIntentList(HashMap intentList) {
		BannerLayout.intentList = intentList;
	}
	
	public static int getNGirone() {
		return nGirone;
	}

	public static void setBannerLayoutAttuale(BannerLayout banner) {
		BannerLayout.currentBannerLayout = banner;
	}

	/**
	 * Overwritten by every banner constructor, so it holds the context of the most recently built
	 * banner.
	 */
	private static Context appContext;

	public static Context getContextAttuale() {
		return appContext;
	}

	public boolean hasRefreshed = false;

	/**
	 * Builds the localized LastUpdate label followed by the modification time of the XML file at
	 * AppUtils.getXmlPath. If the file does not exist, File.lastModified returns 0, so the epoch
	 * date is shown. The text is also kept in the static lastUpdateText.
	 */
	public String loadLastUpdate(Context context) {
		String path = null;

		try {
			path = AppUtils.getXmlPath(context);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		File f = new File(path);

		Date d = new Date(f.lastModified());

		lastUpdateText = "";

		if (d != null) {
			lastUpdateText = getResources().getString(R.string.LastUpdate)
					+ " " + d.toLocaleString();
		}

		return lastUpdateText;
	}

	/**
	 * Static, so it can be called without a banner. It returns null when token equals
	 * currentSection. Example: token 7 gives a WebActivity intent whose title and url extras come
	 * from the string resources twitter_T and twitter_U.
	 */
	public static Intent buildSectionIntent(Context context, int token) {
		Intent i = null;

		String title = null;
		String link = null;

		if (token != currentSection) {
			Class activity = null;

			switch (token) {

			case 1:
				activity = MainActivity.class;
				break;

			case 4:
				activity = FinaliActivity.class;
				break;

			case 2:
				activity = GironiActivity.class;
				break;

			case 3:
				activity = CaxirolaActivity.class;
				break;

			case 5:
				activity = GiocoActivity.class;
				break;

			case 6:
			case 7:
				// the string resources are looked up by name

				if (token == 7) {
					activity = WebActivity.class;
					title = context.getResources().getString(
							context.getResources().getIdentifier("twitter_T", "string", context.getPackageName()));
					link = context.getResources().getString(
							context.getResources().getIdentifier("twitter_U", "string", context.getPackageName()));
				} else {
					activity = WebActivity.class;
					title = context.getResources().getString(
							context.getResources().getIdentifier("facebook_T", "string", context.getPackageName()));
					link = context.getResources().getString(
							context.getResources().getIdentifier("facebook_U", "string", context.getPackageName()));
				}

				break;
			}

			i = new Intent(context, activity);

			// Only sections 6 and 7 set both values, so only web pages get extras; the keys are
			// the package name followed by "title" or "url".
			if (title != null && link != null) {
				String keyPrefix = context.getPackageName();

				i.putExtra(keyPrefix + "title", title);
				i.putExtra(keyPrefix + "url", link);
			}

			// NEW_TASK lets a context that is not an Activity start the intent; CLEAR_TOP finishes
			// the activities above an existing instance of the target, so sections do not pile up
			// on the back stack.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		return i;
	}

	public void openSection(int section) {
		// from a section other than home, home is closed first and the
		// pending section is opened later through reopenSection()

		Activity activity = (Activity) context;

		// Section 0 (nothing pending) and the section already open are ignored. Example: from
		// section 2, tapping finali stores 4 in pendingSection, marks 1 as current and closes this
		// screen; reopenSection then opens section 4 from home.
		if (section != 0 && currentSection != section) {

			if (currentSection == 1) {
				Intent i = buildSectionIntent(context, section);

				if (i != null) {
					// currentSection changes only when an intent was built, so a null intent
					// leaves the state as it was.
					currentSection = section;
					activity.startActivity(i);
				}
			} else {
				pendingSection = section;
				currentSection = 1;
				// The banner must sit inside a BaseActivity for this cast to succeed.
				BaseActivity baseActivity = (BaseActivity) context;
				baseActivity.closeActivity();
			}

		}
	}

	public void reopenSection() {
		openSection(pendingSection);
	}

	public ProgressBar refreshProgressBar;
	public ImageView refreshButton;

	public BannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		// Each new banner replaces the shared context, which FinaliActivity.reloadContent later
		// casts to BaseActivity.
		appContext = context;

		// The layout is inflated with no parent and then added as this view's only child.
		rootView = LayoutInflater.from(context).inflate(R.layout.banner, null,
				false);
		addView(rootView);

		try {
			// Default data is copied on every construction; failures are only printed.
			AppUtils.copyDefaultData(context);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// In the layout editor preview the buttons are not looked up or wired.
		if (!this.isInEditMode()) {
			homeButton = (ImageView) findViewById(R.id.tb_Home);

			refreshProgressBar = ((ProgressBar) findViewById(R.id.tb_RefreshProgressBar));
			refreshButton = (ImageView) findViewById(R.id.tb_Refresh);
			refreshButton.setOnClickListener(this);

			homeButton.setImageResource(R.drawable.tb_home_s);

			this.findViewById(R.id.layout_home_bordo).setOnClickListener(this);
			gironiButton = (ImageView) findViewById(R.id.tb_Gironi);
			
			this.findViewById(R.id.layout_gironi_bordo).setOnClickListener(this);
			finaliButton = (ImageView) findViewById(R.id.tb_Finali);
			
			this.findViewById(R.id.layout_finali_bordo).setOnClickListener(this);
			giocoButton = (ImageView) findViewById(R.id.tb_Gioco);

			this.findViewById(R.id.layout_gioco_bordo).setOnClickListener(this);

			// All four buttons are reset to their plain images. The chain below then swaps in the
			// selected image for the current section; sections 3, 6 and 7 have no button, so none
			// is highlighted for them.
			homeButton.setImageResource(R.drawable.tb_home);
			gironiButton.setImageResource(R.drawable.tb_gironi);
			finaliButton.setImageResource(R.drawable.tb_finali);
			giocoButton.setImageResource(R.drawable.tb_gioco);
			
			// highlight current section
			if (currentSection == 1) {
				homeButton.setImageResource(R.drawable.tb_home_s);
			} else if (currentSection == 2) {
				gironiButton.setImageResource(R.drawable.tb_gironi_s);
			} else if (currentSection == 4) {
				finaliButton.setImageResource(R.drawable.tb_finali_s);
			} else if (currentSection == 5) {
				giocoButton.setImageResource(R.drawable.tb_gioco_s);
			}

		}
	}

	// sizes the progress bar from the refresh slot weight, which refers
	// to a layout 1920 units high
	public void resizeRefreshButton() {
    	RelativeLayout.LayoutParams bd;
    	// The activity must contain R.id.Bordo inside a RelativeLayout. Its height is used as a
    	// pixel value, so it must be a fixed size rather than MATCH_PARENT (-1) or WRAP_CONTENT
    	// (-2).
    	bd = (RelativeLayout.LayoutParams) ((RelativeLayout)((Activity)context).findViewById(R.id.Bordo)).getLayoutParams();
    	int height = bd.height;
    	
    	LinearLayout.LayoutParams pl;
    	pl = (LinearLayout.LayoutParams) ((LinearLayout)findViewById(R.id.layout_refresh_bordo)).getLayoutParams();
    	float coeff=pl.weight;

    	// Example: a weight of 120 in a Bordo 1280 px high gives 120 / 1920 * 1280 = 80, times 0.7
    	// = 56 px.
    	int iDim = (int) (coeff / 1920 * height * 0.7f);
    	
    	pl = (LinearLayout.LayoutParams) refreshProgressBar.getLayoutParams();
    	
    	// Width and height get the same value, so the progress bar is square.
    	pl.height = pl.width = iDim;
    	
    	refreshProgressBar.setLayoutParams(pl);
    }

	public void showRefreshButton() {
		refreshProgressBar.setVisibility(View.GONE);
		refreshButton.setVisibility(View.VISIBLE);
	}
	
	public void resetRefreshButton() {
		refreshProgressBar.setVisibility(View.GONE);
		refreshButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Has the same effect as setBannerLayoutAttuale(this).
	 */
	public void markAsCurrent() {
		currentBannerLayout = this;
	}

	@Override
	public void onClick(View v) {
		// The bordered layouts around the icons are the click targets and map to sections 1, 2, 4
		// and 5; a click on the refresh button matches a case that does nothing.
		switch (v.getId()) {

		case R.id.tb_Refresh:
			break;

		case R.id.layout_home_bordo:
			openSection(1);
			break;

		case R.id.layout_gironi_bordo:
			openSection(2);
			break;

		case R.id.layout_finali_bordo:
			openSection(4);
			break;

		case R.id.layout_gioco_bordo:
			openSection(5);
			break;

		}
	}
}
