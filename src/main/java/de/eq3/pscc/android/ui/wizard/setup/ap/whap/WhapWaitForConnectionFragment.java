/*
 * While this wizard step is active, it waits a fixed 15 seconds and then calls onYesConfirmed on
 * the setup host. Deactivating the step cancels the wait, so leaving early triggers nothing.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.CommunicationFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;

public class WhapWaitForConnectionFragment extends CommunicationFragment<ApSetupHost> {


	private ApSetupHost setupHost;

	private CountDownTimer waitTimer;

	@Override
	protected void onActivate() {
		// The tick interval equals the total time, so onTick does no work and only onFinish
		// matters.
		waitTimer = new CountDownTimer(15000, 15000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				setupHost.onYesConfirmed();
			}
		}.start();
	}

	@Override
	protected void onDeactivate() {
		if (waitTimer != null) {
			waitTimer.cancel();
			// Clearing the field lets a later deactivation skip the cancel safely.
			waitTimer = null;
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The host is cached here for the timer's onFinish callback to use.
		this.setupHost = this.getSetupHost();
		this.showLocalizedStepByResId(R.integer.ap_setup_step_conn_req, R.integer.multi_ap_setup_whap_select_wifi);
	}
}
