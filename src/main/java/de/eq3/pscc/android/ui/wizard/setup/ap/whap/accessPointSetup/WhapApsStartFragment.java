/*
 * First step of the access-point setup: shows the step's localized instructions and one button
 * that advances the wizard.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap.accessPointSetup;

import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupOneButtonFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;

/**
 * Fragment for Starting Access Point Setup.
 * 
 * Shows single button to navigate to instruction steps for Access Point Setup.
 * 
 */
public class WhapApsStartFragment extends SetupOneButtonFragment<ApSetupHost> {
    @SuppressWarnings("unused")
    private void onNextClick(View view) {
        proceedToNextStep();
    }

    public void proceedToNextStep() {
        getSetupHost().advanceWizard();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The single button only advances the wizard; nothing is read or stored here.
        okButton.setOnClickListener(v -> onNextClick(v));
        // The two resource ids choose which localized texts the base class shows for this step.
        showLocalizedStepByResId(R.integer.multi_ap_setup_whap_kp_ap, R.integer.multi_ap_setup_whap_select_wifi_pw_show);
    }
}
