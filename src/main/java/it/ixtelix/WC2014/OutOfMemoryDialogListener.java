/*
 * Button listener for the out-of-memory alert: OK closes the activity that showed it through
 * closeActivity, which also marks the shared activity stack for a pop.
 */
package it.ixtelix.WC2014;

import android.content.DialogInterface;

class OutOfMemoryDialogListener implements android.content.DialogInterface.OnClickListener
{
	final BaseActivity activity;

	OutOfMemoryDialogListener(BaseActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface arg0, int arg1)
	{
		activity.closeActivity();
	}
}
