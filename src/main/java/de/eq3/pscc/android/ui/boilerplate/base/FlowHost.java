/*
 * Callbacks that NavigationHelper drives on a host: flow on or off, step navigation, launching,
 * restarting and completion.
 */
package de.eq3.pscc.android.ui.boilerplate.base;

import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

public interface FlowHost {
	boolean isFlowActive();

	void navigateTo(BaseHomeActivity activity, int step);

	void launchIntent();

	void restartFlow(BaseHomeActivity activity);

	void onFlowComplete();
}
