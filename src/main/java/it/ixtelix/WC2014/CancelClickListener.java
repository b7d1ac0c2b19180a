/*
 * Dialog button listener with an empty body, so pressing the button only dismisses the dialog.
 */
package it.ixtelix.WC2014;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener
{
	CancelClickListener()
	{
	}

	public void onClick(DialogInterface arg0, int arg1)
	{
	}
}
