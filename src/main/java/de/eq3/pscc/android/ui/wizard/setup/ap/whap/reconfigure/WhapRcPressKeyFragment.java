package de.eq3.pscc.android.ui.wizard.setup.ap.whap.reconfigure;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupOneButtonFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;

/**
 * Fragment that allows the user to confirm that the config key has been pressed on the Wireless Home Access Point.
 */
public class WhapRcPressKeyFragment extends SetupOneButtonFragment<ApSetupHost> {

    /**
     * Confirms the config key press; OK advances the wizard with no check of its own.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        showLocalizedStepByResId(R.integer.wlan_ap_press_key, R.integer.multi_ap_setup_whap_select_wifi_pw_show);

        okButton.setOnClickListener(v -> onOkClicked(v));
    }

    private void onOkClicked(View v) {
        proceed();
    }

    public void proceed() {
        getSetupHost().advanceWizard();
    }

}
