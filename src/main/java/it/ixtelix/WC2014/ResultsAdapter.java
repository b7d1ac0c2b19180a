/*
 * Restyles each row after SimpleAdapter has bound its data. Rows alternate two translucent
 * backgrounds, and a result label takes its colour from a string bound into lblColor. Hidden text
 * fields bound to gior_viewResult and gior_winnerBall switch score and winner images on or off.
 * Row height is scaled from the height of a container looked up in the activity. The row layout in
 * use is detected by which view ids are present, so one adapter serves several row layouts.
 */
package it.ixtelix.WC2014;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ResultsAdapter extends SimpleAdapter
{
	/**
	 * ARGB colours with the same 0x99 alpha, picked by position parity.
	 */
	private int [] rowColors = {0x99dedede, 0x99ffffff};
	private Activity activity;
	private int containerId;
	private float heightRatio;
	private Context context;

	public ResultsAdapter(Context context, ArrayList data, int resource, String[] from, int[] to,
							Activity activity, int containerId, float heightRatio)
	{
		super(context, data, resource, from, to);

		this.activity = activity;
		this.containerId = containerId;
		this.heightRatio = heightRatio;
		this.context = context;
	}

	public int getContainerHeight(Context context)
	{
		// Looks the container up in the activity on every call; the cast requires it to be a
		// RelativeLayout.
		return ((RelativeLayout)activity.findViewById(containerId)).getHeight();
	}

	@Override
	public View getView(int pos, View inView, ViewGroup parent)
	{
		View v = super.getView(pos, inView, parent);

		TextView result, team;

		// Even positions get the grey tint, odd positions white.
		int colorPos = pos % rowColors.length;

		v.setBackgroundColor(rowColors[colorPos]);

		team = (TextView)v.findViewById(R.id.lblColor);

		result = (TextView)v.findViewById(R.id.parr_lblRisultato);

		// Three row layouts name the result label differently; the first id found is the one
		// coloured.
		if (result == null)
		{
			result = (TextView)v.findViewById(R.id.finr_lblRisultato);

			if (result == null)
				result = (TextView)v.findViewById(R.id.gior_lblRisultato);
		}

		if (result != null)
		{
			// When a result label exists, lblColor must also exist and hold a string
			// Color.parseColor accepts, such as #RRGGBB or #AARRGGBB; otherwise it throws.
			result.setTextColor(Color.parseColor((String) team.getText()));
		}

		// Score highlight for matches already played
		TextView tvJustValued = (TextView)v.findViewById(R.id.gior_viewResult);

		// Only rows carrying this field are affected. Bound text "true" shows the score highlight
		// and final score, and any other text hides both, so a recycled row never keeps the
		// previous row's state.
		if (tvJustValued != null)
		{
			String justValued = (String)tvJustValued.getText();
			if (justValued.equals("true"))
			{
				View ivHighlight = v.findViewById(R.id.gior_imgScore);

				ivHighlight.setVisibility(View.VISIBLE);

				// Show the final score
				View tvScoreMatch = v.findViewById(R.id.gior_ScoreMatch);
				tvScoreMatch.setVisibility(View.VISIBLE);
			}
			else
			{
				View ivHighlight = v.findViewById(R.id.gior_imgScore);

				ivHighlight.setVisibility(View.GONE);

				// Hide the final score
				View tvScoreMatch = v.findViewById(R.id.gior_ScoreMatch);
				tvScoreMatch.setVisibility(View.GONE);
			}			
		}

		// "1" or "2" shows only that team's winner ball; any other value hides both balls.
		TextView tvWinner = (TextView)v.findViewById(R.id.gior_winnerBall);

		if (tvWinner != null)
		{
			String winner = (String)tvWinner.getText();

			if (winner.equals("1"))
			{
				View ivHighlight = v.findViewById(R.id.gior_winner1);

				ivHighlight.setVisibility(View.VISIBLE);

				// Hide the other ball
				View ivBall = v.findViewById(R.id.gior_winner2);
				ivBall.setVisibility(View.GONE);
			}
			else if (winner.equals("2"))
			{
				// Highlight visible only on match's winner

				View ivHighlight = v.findViewById(R.id.gior_winner2);
				ivHighlight.setVisibility(View.VISIBLE);

				// Hide the other ball
				View ivBall = v.findViewById(R.id.gior_winner1);
				ivBall.setVisibility(View.GONE);

			}
			else
			{
				View ivBall = v.findViewById(R.id.gior_winner1);
				ivBall.setVisibility(View.GONE);

				ivBall = v.findViewById(R.id.gior_winner2);
				ivBall.setVisibility(View.GONE);
			}
		}

		// The cast assumes the row's parent is an AbsListView such as a ListView; the height is
		// overwritten on every branch below.
		AbsListView.LayoutParams mParams = (AbsListView.LayoutParams) v.getLayoutParams();

		TextView titleView = (TextView)v.findViewById(R.id.finr_title);

		if (titleView != null)
		{
			TextView newTitleView = (TextView)v.findViewById(R.id.finr_title_row);
			LinearLayout tb = (LinearLayout) v.findViewById(R.id.tb);
			LinearLayout titleRow = (LinearLayout) v.findViewById(R.id.Layout_title);

			CharSequence title = titleView.getText();
			newTitleView.setText(title);

			// Positions 0, 9, 14 and 17 are title rows. They hide the table, show the title bar
			// and take the title view's current height.
			if (pos == 0 || pos == 9 || pos == 14 || pos == 17) // title row
			{
				tb.setVisibility(View.GONE);
				titleRow.setVisibility(View.VISIBLE);

				v.setBackgroundColor(Color.parseColor("#54FFFFFF"));

				mParams.height = newTitleView.getHeight();

				v.setLayoutParams(mParams);
			}
			else
			{
				tb.setVisibility(View.VISIBLE);
				titleRow.setVisibility(View.GONE);

				// heightRatio is a row height measured against a 1920-pixel container. For
				// example, a 960-pixel container with ratio 120 gives 960*120/1920 = 60-pixel
				// rows.
				mParams.height = (int) (getContainerHeight(context)*heightRatio / 1920f);

				v.setLayoutParams(mParams);

			}
		}
		else
		{
			mParams.height = (int) (getContainerHeight(context)*heightRatio / 1920f);

			v.setLayoutParams(mParams);
		}

		return v;
	}

}
