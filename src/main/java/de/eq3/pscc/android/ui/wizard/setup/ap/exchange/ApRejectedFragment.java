/*
 * Shows the step reporting that the access point was rejected, with its title and text in the
 * error color. Its single button asks the host to advance the wizard. The second resource id
 * depends on the AP type name from getProfileName.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.exchange;

import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupOneButtonFragment;

public class ApRejectedFragment extends SetupOneButtonFragment<ExchangeHost> {
    private void onRetryClick(View view) {
        proceedToNext();
    }

    public void proceedToNext() {
        getSetupHost().advanceWizard();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        okButton.setOnClickListener((view1) -> onRetryClick(view1));
        instructionTitle.setTextColor(getResources().getColor(R.color.error));
        instructionText.setTextColor(getResources().getColor(R.color.error));

        // The name comes from onSgtinInput or the session. For example, DRAP pairs the rejected
        // step with the DRAP positioning resource, while HAP uses the rejected step for both.
        switch (getSetupHost().getProfileName()) {
            case "WHAP":
                showLocalizedStepByResId(R.integer.ap_exchange_step_rejected, R.integer.multi_ap_setup_whap_select_wifi);
                break;
            case "HAP":
                showLocalizedStepByResId(R.integer.ap_exchange_step_rejected, R.integer.ap_exchange_step_rejected);
                break;
            case "DRAP":
                showLocalizedStepByResId(R.integer.ap_exchange_step_rejected, R.integer.multi_ap_setup_drap_positioning);
                break;
        }
    }
}
