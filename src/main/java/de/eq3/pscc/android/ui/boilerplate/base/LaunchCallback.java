/*
 * Passes a failure reported through ApiFailureListener during the PIN request on to the host's
 * launchIntent.
 */
package de.eq3.pscc.android.ui.boilerplate.base;

import de.eq3.pscc.android.auth.AccessAuthorizationHelper;

class LaunchCallback implements AccessAuthorizationHelper.ApiFailureListener {
	final FlowHost flow;

	LaunchCallback(FlowHost flow) {
		this.flow = flow;
	}

	@Override
	public void onFailure() {
		flow.launchIntent();
	}
}
