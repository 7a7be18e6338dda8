/*
 * Wizard step that tells the user to join the access point's own WLAN, shows the network name to
 * look for and advances the wizard when the user confirms.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap.accessPointSetup;

import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupWhapApsJoinSsidFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;

/**
 * Fragment for joining the WLAN of the access point.
 * 
 * Shows instructions to join the WLAN of the access point.
 * 
 */
public class WhapApsJoinWhapSsidFragment extends SetupWhapApsJoinSsidFragment<ApSetupHost> {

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
        String[] messages = getSetupHost().getEntryValues();
        instructionTextTop.setText(messages[29]);
        instructionText.setText(messages[30]);
        primaryActionButton.setText(R.string.ap_setup_whap_connected);
        // Default label, shown when the host has no host name.
        ssidLabel.setText("HmIP-WLAN-HAP-");
        primaryActionButton.setOnClickListener(v -> onConfirmClick(v));

        if (getSetupHost() == null)
            return;

        // An empty or null host name leaves the bare prefix as the label.
        String hostName = getSetupHost().getHostName();
        if (null != hostName && !hostName.isEmpty()) {
            if (null != hostName && !hostName.isEmpty()) {
                // Appends the last four characters of the host name to the fixed prefix, so the
                // host name must have at least four characters. For example, a name ending in 3F2A
                // gives the prefix followed by 3F2A.
                ssidLabel.setText(String.format("%s%s", "HmIP-WLAN-HAP-", hostName.substring(hostName.length() - 4)));
            }
        }
    }
}
