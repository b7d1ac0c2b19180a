/*
 * Sizes a RelativeLayout to a fixed aspect ratio, centred on the screen. The portrait and
 * landscape methods read the display metrics and derive a grid unit. From that unit they compute
 * width, height and margins, then pass them to applyLayoutParams, which writes them into the
 * layout's existing params and sets them back on the view.
 */
package it.ixtelix.WC2014;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

public class LayoutSizer
{
	public static void applyLayoutParams(int horizontalMargin, int verticalMargin,
			RelativeLayout borderLayout, int width, int height)
	{
		// The cast assumes borderLayout sits in a RelativeLayout parent, so its params are
		// RelativeLayout.LayoutParams.
		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) borderLayout.getLayoutParams();
		
		// setMargins takes left, top, right, bottom.
		mParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);

		mParams.height = height;
		mParams.width = width;

		// Setting the params back makes the view request a new layout, so the edited values take
		// effect.
		borderLayout.setLayoutParams(mParams); 
	}

	// Width to height ratio is 2:3, fitted inside the screen
	
	public static void sizeLayoutForPortrait(Context context, RelativeLayout borderLayout)
	{
		 DisplayMetrics dm = context.getResources().getDisplayMetrics();
		 
		 int gridHeight = dm.heightPixels / 3;
		 int gridWidth  = dm.widthPixels / 2;

		 // The smaller unit keeps both sides on screen: 1080x1920 gives gridHeight 640 and
		 // gridWidth 540, so unit 540, size 1080x1620, margins 0 and 150.
		 int layoutDim = gridWidth > gridHeight ? gridHeight : gridWidth;

		 int height = layoutDim * 3;
		 int width  = layoutDim * 2;
	
		 applyLayoutParams((dm.widthPixels - width) / 2, (dm.heightPixels - height) / 2, 
				 borderLayout, width, height);
	}

	// Width to height ratio is 3:2, using the larger grid unit; negative margins are clamped to 0

	public static void sizeLayoutForLandscape(Context context, RelativeLayout borderLayout)
	{
		 DisplayMetrics dm = context.getResources().getDisplayMetrics();
		 
		 int gridHeight = dm.heightPixels / 2;
		 int gridWidth  = dm.widthPixels / 3;

		 // The larger unit can overflow the screen: 1920x1080 gives gridWidth 640 and gridHeight
		 // 540, so unit 640, size 1920x1280, and vertical margin -100 clamped to 0.
		 int layoutDim = gridWidth > gridHeight ? gridWidth : gridHeight;

		 int height = layoutDim * 2;
		 int width  = layoutDim * 3;
	
		 int hMargin = (dm.widthPixels - width) / 2;

		 hMargin = hMargin < 0 ? 0 : hMargin;
		 
		 int vMargin = (dm.heightPixels - height) / 2;

		 vMargin = vMargin < 0 ? 0 : vMargin;

		 applyLayoutParams(hMargin, vMargin, 
				 borderLayout, width, height);
	}


}
