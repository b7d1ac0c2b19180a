/*
 * Dialog button listener whose click does nothing, so the button only dismisses the dialog.
 */
package it.ixtelix.WC2014;

import android.content.DialogInterface;

class NoOpClickListener implements android.content.DialogInterface.OnClickListener
{
	NoOpClickListener()
	{
	}

	public void onClick(DialogInterface arg0, int arg1)
	{
		// Do nothing
	}
}
