/*
 * Dialog button listener that closes the activity it was built with through closeActivity. The
 * context must be a BaseActivity, or the click throws ClassCastException.
 */
package it.ixtelix.WC2014;

import android.content.Context;
import android.content.DialogInterface;

class FinishOnClickListener implements android.content.DialogInterface.OnClickListener
{
	private final Context context;

	FinishOnClickListener(Context context)
	{
		this.context = context;
	}

	public void onClick(DialogInterface arg0, int arg1)
	{
		BaseActivity bActivity = (BaseActivity) context;
		bActivity.closeActivity();
	}
}
