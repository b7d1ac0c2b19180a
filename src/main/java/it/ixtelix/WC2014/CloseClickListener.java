/*
 * Closes the given WebActivity through closeActivity when the view is clicked, which marks the
 * shared activity stack for a pop.
 */
package it.ixtelix.WC2014;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener
{
	final WebActivity activity;

	CloseClickListener(WebActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View aview)
	{
		activity.closeActivity();
	}
}
