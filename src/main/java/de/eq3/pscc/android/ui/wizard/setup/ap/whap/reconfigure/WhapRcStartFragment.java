/*
 * First reconfigure screen. Next advances the wizard with CONTINUE, Cancel sends BACK to the state
 * machine, and the title is read from the shared title array.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap.reconfigure;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.helper.DisplayStrings;
import de.eq3.pscc.android.ui.wizard.setup.SetupTwoButtonFragment;

/**
 * First fragment of the wizard for reconfiguring the Wireless Home Access Point.
 */
public class WhapRcStartFragment extends SetupTwoButtonFragment<WhapRcWizardCallbacks> {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // set button labels
        primaryActionButton.setText(R.string.next);
        secondaryActionButton.setText(R.string.cancel);

        // register click listener
        primaryActionButton.setOnClickListener(v -> onNextClicked(v));
        secondaryActionButton.setOnClickListener(v -> onCancelClicked(v));

        // localize texts
        showLocalizedStepByResId(R.integer.wlan_ap_reconfigure_start, R.integer.multi_ap_setup_whap_select_wifi);
        // The integer resource wlan_ap_reconfigure_start doubles as the index into
        // ap_setup_titles; the title found there is passed through formatWithBrandName before it
        // is shown.
        int i = getResources().getInteger(R.integer.wlan_ap_reconfigure_start);
        String str = getSetupHost().getEntryLabels()[i];

        instructionTitle.setText(DisplayStrings.formatWithBrandName(getActivity(), str));
    }

    private void onNextClicked(View v) {
        proceed();
    }

    private void onCancelClicked(View v) {
        goBack();
    }

    /**
     * Sends the same BACK action that the activity fires from onBackPressed, so Cancel and the
     * system back key behave alike.
     */
    public void goBack() {
        getSetupHost().sendAction(WhapRcAction.BACK);
    }

    public void proceed() {
        getSetupHost().advanceWizard();
    }

}
