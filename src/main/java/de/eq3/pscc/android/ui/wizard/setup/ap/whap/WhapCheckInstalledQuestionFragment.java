/*
 * Asks whether the WHAP is a new installation or is used by a second user, with one button per
 * answer. The primary button calls onYesConfirmed on the host. The secondary button calls
 * navigateToHelp, so the second-user answer leaves the normal flow for help.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap;

import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupTwoButtonFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;

public class WhapCheckInstalledQuestionFragment extends SetupTwoButtonFragment<ApSetupHost> {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLocalizedStepByResId(R.integer.multi_ap_setup_whap_check_installed_question, R.integer.multi_ap_setup_whap_select_wifi);

        primaryActionButton.setText(R.string.ap_setup_whap_check_installed_new_installation);
        secondaryActionButton.setText(R.string.ap_setup_whap_check_installed_second_user);

        primaryActionButton.setOnClickListener(this::onNewInstallationClicked);
        secondaryActionButton.setOnClickListener(this::onSecondUserClicked);
    }

    private void onNewInstallationClicked(View view) {
        proceedNewInstallation();
    }

    private void onSecondUserClicked(View view) {
        proceedSecondUser();
    }

    /**
     * Public like proceedNewInstallation, so either answer can be given without a click; the click
     * handlers only delegate.
     */
    public void proceedSecondUser() {
        getSetupHost().navigateToHelp();
    }

    public void proceedNewInstallation() {
        getSetupHost().onYesConfirmed();
    }
}
