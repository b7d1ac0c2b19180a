package it.ixtelix.WC2014;

import android.view.View;

/**
 * Click handler that asks the owning CaxirolaActivity to play the caxirola.
 */
class CaxirolaButtonListener implements View.OnClickListener
{
	final CaxirolaActivity activity;
	
	CaxirolaButtonListener(CaxirolaActivity caxirolabuttonactivity)
	{
		activity = caxirolabuttonactivity;
	}
	
	@Override
	public void onClick(View view)
	{
		activity.playCaxirola();
	}
	
}
