/*
 * Derives app foreground and background transitions from a count of started activities, and keeps
 * the application's UI router pointing at the resumed BaseHomeActivity. Start and stop events move
 * startedCount. Resume sets the router; pause or destroy clears it only when that activity is the
 * current router. Create and save-state events are ignored.
 */
package de.eq3.pscc.android.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks
{

	public interface ForegroundListener
	{
		void onForeground();

		void onBackground();
	}

	@SuppressWarnings( "unused" )
	private static final String TAG = ActivityTracker.class.getSimpleName();
	private final ForegroundListener listener;
	private final HMIPApplication application;

	/**
	 * Activities started but not yet stopped. Example: A starts (0 to 1, onForeground), B starts
	 * (2), A stops (1), B stops (0, onBackground), so the listener fires only when the count
	 * leaves or reaches zero.
	 */
	private int startedCount = 0;

	public ActivityTracker( final ForegroundListener listener, final HMIPApplication application )
	{
		this.listener = listener;
		this.application = application;
	}

	/**
	 * Clearing only on identity with the current router keeps a router set by another activity
	 * when a different activity pauses or is destroyed.
	 */
	private void clearUiRouter( final Activity activity )
	{
		if (activity.equals(application.getUiRouter()))
		{
			application.setUiRouter(null);
		}
	}

	/*****************************************************************************************
	 * Methods from ActivityLifecycleCallbacks
	 ******************************************************************************************/

	@Override
	public void onActivityCreated( final Activity activity, final Bundle savedInstanceState )
	{
	}

	@Override
	public void onActivityDestroyed( final Activity activity )
	{
		clearUiRouter(activity);
	}

	@Override
	public void onActivityPaused( final Activity activity )
	{
		clearUiRouter(activity);
	}

	@Override
	public void onActivityResumed( final Activity activity )
	{
		// Only BaseHomeActivity instances become the router. The router is cleared when it pauses,
		// so while any other activity is resumed there is none.
		if (activity instanceof BaseHomeActivity)
		{
			application.setUiRouter((BaseHomeActivity) activity);
		}
	}

	@Override
	public void onActivitySaveInstanceState( final Activity activity, final Bundle outState )
	{
	}

	@Override
	public void onActivityStarted( final Activity activity )
	{
		if (startedCount == 0)
		{
			listener.onForeground();
		}
		startedCount++;
	}

	@Override
	public void onActivityStopped( final Activity activity )
	{
		startedCount--;
		if (startedCount == 0)
		{
			listener.onBackground();
		}
	}

}
