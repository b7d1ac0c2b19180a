/*
 * Base class for the app's activities. It wraps the lifecycle callbacks so that an
 * OutOfMemoryError or RuntimeException shows a dialog whose OK closes the activity, and it
 * forwards each event to an abstract hook. A static list of intents, shared by all activities,
 * records navigation: the first openActivity starts its intent directly, later ones push their
 * intent and finish the caller, and the next activity to resume starts the top intent if its
 * resumesStack is set. A static resumed flag tells onResumeChanged whether the activity is
 * returning from a pause or arriving fresh.
 */
package it.ixtelix.WC2014;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.example.games.basegameutils.BaseGameActivity;

import java.util.ArrayList;

public abstract class BaseActivity extends BaseGameActivity
{
	/**
	 * Shared by all activities: true after any onResume, and false after onCreate, a back press, a
	 * stack push or closeActivity. onPause leaves it unchanged, so a plain pause and resume
	 * reports true.
	 */
	private static boolean resumed;
	private int layoutId;

	/**
	 * The only per-instance stack flag, set from openActivity's pending argument; it decides
	 * whether resuming this activity acts on the stack.
	 */
	private boolean resumesStack = false;
	/**
	 * Set by closeActivity so that the next resuming activity removes the top intent before
	 * starting the one below it.
	 */
	private static boolean popOnResume;

	/**
	 * Index of the top of activityStack, -1 when empty; each push and pop here keeps it equal to
	 * size minus one.
	 */
	private static int stackIndex = -1;
	private static ArrayList activityStack = new ArrayList();

	protected abstract int getLayoutResId();

	protected abstract void onResumeChanged(boolean alreadyResumed);

	protected abstract void onPauseAction();

	protected abstract void onFocusGained();

	protected abstract void onFocusLost();

	public abstract void reloadContent();

	protected abstract void releaseResources();

	protected abstract void makeRoomForAd();

	public abstract void refreshView();

	protected abstract boolean canNavigateBack();

	public BaseActivity(boolean isTablet)
	{
		super(isTablet);
	}

	@Override
	public void onBackPressed()
	{
		// The subclass decides whether back navigation proceeds, but resumed is cleared either
		// way, so the next onResume counts as a fresh arrival.
		boolean canGoBack = canNavigateBack();
		resumed = false;
		if (canGoBack)
		{
			super.onBackPressed();
		}
	}

	/**
	 * A requestCode of -1 calls startActivity without asking for a result.
	 */
	public void openActivity(Intent intent, boolean pending, int requestCode)
	{
		resumesStack = pending;
		popOnResume = false;
		/* Handle activity stack */
		if (stackIndex == -1)
		{
			stackIndex++;
			activityStack.add(intent);
			if (requestCode == -1)
				startActivity(intent);
			else
				startActivityForResult(intent, requestCode);
		} else
		{
			// Later entries are only pushed and this activity finishes. The activity that resumes
			// starts the top intent in resumeStackedActivity, if its own resumesStack is set.
			stackIndex++;
			activityStack.add(intent);
			resumed = false;
			finish();
		}
		/* End stack handling */
	}

	/**
	 * Finishing with popOnResume set makes the activity that resumes next pop this entry and start
	 * the intent below it, provided that activity's resumesStack is set.
	 */
	public void closeActivity()
	{
		finish();
		resumed = false;
		popOnResume = true;
		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			layoutId = getLayoutResId();
			resumed = false;
		} catch (OutOfMemoryError e)
		{
			showOutOfMemoryAlert("onCreate");
		} catch (RuntimeException e)
		{
			showRuntimeErrorAlert("onCreate");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy()
	{
		// releaseResources runs after the framework's own teardown, and then a garbage collection
		// is requested.
		super.onDestroy();
		releaseResources();
		System.gc();
	}

	@Override
	protected void onPause()
	{
		try
		{
			super.onPause();
			// will call onPauseAction() in derived classes
			onPauseAction();
		} catch (OutOfMemoryError e)
		{
			showOutOfMemoryAlert("onPause");
		} catch (RuntimeException e)
		{
			showRuntimeErrorAlert("onPause");
		}

		return;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		try
		{
			// Stack handling runs first; onResumeChanged then receives resumed as it stood before
			// this resume, and only then is the flag set.
			resumeStackedActivity();
			onResumeChanged(resumed);
			resumed = true;
		} catch (OutOfMemoryError e)
		{
			showOutOfMemoryAlert("onResume");

		} catch (RuntimeException e)
		{
			showRuntimeErrorAlert("onResume");

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return;
	}

	/**
	 * Acts only on a fresh arrival (resumed false), with a non-empty stack, in an activity opened
	 * with pending true.
	 */
	private void resumeStackedActivity()
	{
		// If we are not recovering from onPause()
		// If we are closing this activity to open another activity
		if (!resumed && stackIndex!= -1 && resumesStack)
		{
			// If we are closing the activity
			if (popOnResume)
			{
				// remove top element from stack
				activityStack.remove(stackIndex);
				// After the last entry is popped the index is -1 and nothing is started.
				stackIndex--;
				
				// Resume the next element from top
				if (stackIndex > -1)
					startActivity((Intent) activityStack.get(stackIndex));
			}
			else
			{
				// Resume the top element from stack
				startActivity((Intent) activityStack.get(stackIndex));
			}
			// Cleared so that a later resume does not pop a second time.
			popOnResume = false;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		try
		{
			// manage focus changes on activity
			if (hasFocus)
				onFocusGained();
			else
				onFocusLost();
		} catch (OutOfMemoryError e)
		{
			showOutOfMemoryAlert("onWindowFocusChanged");

		} catch (RuntimeException e)
		{
			showRuntimeErrorAlert("onWindowFocusChanged");

		}
	}

	private void showOutOfMemoryAlert(String tag)
	{
		Log.e("WCAPP", "outOfMemoryAlert --- " + tag);
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
		builder.setTitle(R.string.OutOfMemoryErrorTitle);
		builder.setMessage(R.string.OutOfMemoryErrorMess);
		// OK closes this activity through closeActivity, which also marks the shared stack for a
		// pop.
		builder.setPositiveButton("OK", new OutOfMemoryDialogListener(BaseActivity.this));
		final AlertDialog alert = builder.create();
		alert.show();
	}

	private void showRuntimeErrorAlert(String tag)
	{
		Log.e("WCAPP", "RuntimeExceptionAlert --- " + tag);
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
		builder.setTitle(R.string.OutOfMemoryErrorTitle);
		builder.setMessage(R.string.OutOfMemoryErrorMess);
		builder.setPositiveButton("OK", new RuntimeErrorDialogListener(BaseActivity.this));
		final AlertDialog alert = builder.create();
		alert.show();
	}

}
