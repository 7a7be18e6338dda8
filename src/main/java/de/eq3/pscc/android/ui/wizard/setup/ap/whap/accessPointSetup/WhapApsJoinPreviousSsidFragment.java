/*
 * Wizard step that shows the WLAN name stored in the setup host, asks the user to reconnect to it
 * and advances the wizard when the user confirms.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap.accessPointSetup;

import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupWhapApsJoinSsidFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;

/**
 * Fragment for Rejoining Application WLAN.
 * 
 * Shows instructions and manual to rejoin the Application WLAN.
 * 
 */
public class WhapApsJoinPreviousSsidFragment extends SetupWhapApsJoinSsidFragment<ApSetupHost> {
    /**
     * Filled from the host's group name in onViewCreated and used only for the label.
     */
    private String previousSsid = "";

    @SuppressWarnings("unused")
    private void onConfirmClick(View view) {
        proceedToNextStep();
    }

    public void proceedToNextStep() {
        getSetupHost().advanceWizard();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Retrieves the WLAN name from the host.
        previousSsid = getSetupHost().getGroupName();
        // Host texts read at fixed indices; index 29 is the same top instruction used by the
        // access-point join step.
        String[] messages = getSetupHost().getEntryValues();

        ssidLabel.setText(previousSsid);
        instructionTextTop.setText(messages[29]);
        instructionText.setText(messages[32]);
        primaryActionButton.setText(R.string.ap_setup_whap_connected);
        // Confirming does nothing except advance the wizard; nothing is checked or stored.
        primaryActionButton.setOnClickListener(v -> onConfirmClick(v));
    }
}
