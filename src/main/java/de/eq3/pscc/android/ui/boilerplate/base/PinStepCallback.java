/*
 * Handles the result of verifying an entered PIN. Confirming stores the PIN and the current time
 * in the session and then completes the flow, while cancelling navigates back one step.
 */
package de.eq3.pscc.android.ui.boilerplate.base;

import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

class PinStepCallback implements AccessAuthorizationHelper.DialogCallback {
	final int stepIndex;

	final FlowHost flow;

	final BaseHomeActivity activity;

	final String pinCode;

	PinStepCallback(FlowHost flow, BaseHomeActivity activity, String pinCode, int step) {
		this.flow = flow;
		this.activity = activity;
		this.pinCode = pinCode;
		this.stepIndex = step;
	}

	@Override
	public void onCancel() {
		// -1 is retried as -1 rather than -2; step 3 goes back to 2, and step 1 goes to 0, which
		// NavigationHelper turns into a launch.
		if (stepIndex == -1) {
			flow.navigateTo(activity, -1);
		} else {
			flow.navigateTo(activity, stepIndex - 1);
		}
	}

	@Override
	public void onConfirm() {
		activity.getSession().setSystemPin(pinCode);
		activity.getSession().setSystemPinTimestampLastCorrect(System.currentTimeMillis());
		flow.onFlowComplete();
	}
}
