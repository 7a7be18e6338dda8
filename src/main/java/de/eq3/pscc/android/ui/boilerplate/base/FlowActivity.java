package de.eq3.pscc.android.ui.boilerplate.base;

import android.content.Intent;
import android.os.Bundle;

import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

/**
 * Base activity that asks for the PIN code when access authorization is
 * required before continuing.
 */
public abstract class FlowActivity extends BaseHomeActivity implements FlowHost {

	@Override
	public boolean isFlowActive() {
		return flowActive;
	}

	protected void launchPendingIntent() {
		if (pendingIntent != null) {
			pendingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			pendingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			this.startActivity(pendingIntent);
		}
	}

	/**
	 * Turns the access authorization flow on or off.
	 *
	 * @param flowActive enables or disables the access authorization flow
	 */
	protected void setFlowActive(boolean flowActive) {
		this.flowActive = flowActive;
	}

	private boolean flowActive;

	// intent started when the authorization flow launches its target
	protected Intent pendingIntent;

	/**
	 * Sets the intent that is started when the authorization flow launches its
	 * target.
	 *
	 * @param pendingIntent the pending intent
	 */
	protected void setPendingIntent(Intent pendingIntent) {
		this.pendingIntent = pendingIntent;
	}

	@Override
	public void launchIntent() {
		launchPendingIntent();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		this.restartFlow(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		AccessAuthorizationHelper.onActivityStopped(this);
	}

	@Override
	public void onFlowComplete() {
	}

	@Override
	public void navigateTo(BaseHomeActivity activity, int step) {
		NavigationHelper.navigateToStep(this, activity, step);
	}

	@Override
	public void restartFlow(BaseHomeActivity activity) {
		NavigationHelper.navigateToFirst(this, activity);
	}
}
