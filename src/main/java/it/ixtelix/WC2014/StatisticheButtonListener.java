/*
 * Closes its StatisticheActivity whenever the view it is attached to is clicked.
 */
package it.ixtelix.WC2014;

import android.view.View;

class StatisticheButtonListener implements View.OnClickListener
{
	final StatisticheActivity activity;
	
	StatisticheButtonListener(StatisticheActivity statisticheactivity)
	{
		activity = statisticheactivity;
	}
	
	@Override
	public void onClick(View view)
	{
		activity.closeActivity();
	}
}
