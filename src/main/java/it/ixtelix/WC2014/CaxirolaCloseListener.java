/*
 * Closes the given CaxirolaActivity through closeActivity when the view is clicked, which marks
 * the shared activity stack for a pop.
 */
package it.ixtelix.WC2014;

import android.view.View;

class CaxirolaCloseListener implements android.view.View.OnClickListener
{
	final CaxirolaActivity activity;

	CaxirolaCloseListener(CaxirolaActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View aview)
	{
		activity.closeActivity();
	}
}
