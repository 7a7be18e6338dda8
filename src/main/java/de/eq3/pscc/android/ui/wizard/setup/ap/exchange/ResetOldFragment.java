/*
 * Shows the one-button step after the exchange request, with visuals chosen by the host's profile
 * name. Pressing the button asks the host to advance the wizard; no exchange event is sent from
 * this screen.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.exchange;

import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupOneButtonFragment;

public class ResetOldFragment extends SetupOneButtonFragment<ExchangeHost> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        okButton.setOnClickListener(this::onResetClick);

        final String deviceType = getSetupHost().getProfileName();

        // A null profile name would throw a NullPointerException in this switch. An unknown name
        // leaves the step visuals unset.
        switch (deviceType) {
            case "DRAP":
                showLocalizedStepByResId(R.integer.ap_exchange_step_reset_old, R.integer.multi_ap_setup_drap_positioning);
                break;

            case "WHAP":
                showLocalizedStepByResId(R.integer.ap_exchange_step_reset_old, R.integer.multi_ap_setup_whap_positioning);
                break;

            case "HAP":
                showLocalizedStepByResId(R.integer.ap_exchange_step_reset_old, R.integer.ap_exchange_step_reset_old);
                break;
        }
    }

    private void onResetClick(View v) {
        proceedReset();
    }

    /**
     * This method is public so that the step can be completed without a button click.
     */
    public void proceedReset() {
        getSetupHost().advanceWizard();
    }
}
