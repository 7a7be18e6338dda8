/*
 * Shows the HAP positioning instructions, titled from the host's entry labels, with one button
 * that advances the wizard.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.hap;

import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.helper.DisplayStrings;
import de.eq3.pscc.android.ui.wizard.setup.SetupOneButtonFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;

public class HapPositioningFragment extends SetupOneButtonFragment<ApSetupHost> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        okButton.setOnClickListener(this::onNextClicked);

        showLocalizedStepByResId(R.integer.ap_setup_step_positioning, R.integer.ap_setup_step_positioning);
        // The integer resource that selects the step also indexes getEntryLabels, so the label
        // array must have an entry at that position or the lookup throws.
        int stepTitleIndex = getResources().getInteger(R.integer.ap_setup_step_positioning);

        instructionTitle.setText(
                DisplayStrings.formatWithBrandName(getActivity(), getSetupHost().getEntryLabels()[stepTitleIndex])
        );
    }

    private void onNextClicked(View view) {
        goToNextStep();
    }

    /**
     * Public, so the wizard can be advanced without a click; the button handler only delegates
     * here.
     */
    public void goToNextStep() {
        getSetupHost().advanceWizard();
    }
}
