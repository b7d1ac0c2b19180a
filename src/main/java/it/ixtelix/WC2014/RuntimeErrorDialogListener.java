/*
 * Button listener for the runtime-error alert: OK closes the activity that showed it through
 * closeActivity, which also marks the shared activity stack for a pop.
 */
package it.ixtelix.WC2014;

import android.content.DialogInterface;

class RuntimeErrorDialogListener implements android.content.DialogInterface.OnClickListener
{
	final BaseActivity	activity;

	RuntimeErrorDialogListener(BaseActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface arg0, int arg1)
	{
		activity.closeActivity();
	}
}
