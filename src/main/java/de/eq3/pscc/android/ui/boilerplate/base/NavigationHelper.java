/*
 * Routes a flow host's step through the system PIN check. An inactive flow does nothing. A home
 * without a PIN, or a still valid authorization, completes the flow, and step 0 launches the
 * pending intent. Any other step requests the PIN and verifies the entered code through
 * PinStepCallback, while a failure of the request goes to LaunchCallback.
 */
package de.eq3.pscc.android.ui.boilerplate.base;

import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

public final class NavigationHelper {

	public static boolean canNavigate(final FlowHost flowHost) {
		return true;
	}

	public static void navigateToStep(final FlowHost flowHost, final BaseHomeActivity activity, final int step) {
		if (!flowHost.isFlowActive()) {
			return;
		}

		if (!activity.getCache().getHome().isPinAssigned()) {
			flowHost.onFlowComplete();
			return;
		}

		if (step == 0) {
			flowHost.launchIntent();
			return;
		}

		// No PIN prompt needed while the current authorization is still valid
		final boolean accessAuthorized = AccessAuthorizationHelper.isAuthorizationValid(activity.getCache(), activity.getSession());
		if (accessAuthorized) {
			flowHost.onFlowComplete();
			return;
		}

		final AccessAuthorizationHelper.ApiFailureListener cancelListener = new LaunchCallback(flowHost);

		AccessAuthorizationHelper.requestPinCode(activity,
				pinCode -> AccessAuthorizationHelper.verifyPinCode(activity, pinCode, new PinStepCallback(flowHost, activity, pinCode, step)),
				cancelListener);
	}

	public static void navigateToFirst(final FlowHost flowHost, final BaseHomeActivity activity) {
		// -1 is not 0, so a restart reaches the PIN prompt whenever a PIN is needed.
		flowHost.navigateTo(activity, -1);
	}
}
