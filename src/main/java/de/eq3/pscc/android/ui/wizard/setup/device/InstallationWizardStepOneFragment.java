/*
 * Shows the first installation wizard step for the host's device type, with text and image from
 * entry 1 of that type's wizard lists. Next fires CONTINUE and Back fires BACK. Neither changes
 * any other setup state.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.os.Bundle;
import android.view.View;

import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.ui.wizard.setup.SetupTwoButtonFragment;

public class InstallationWizardStepOneFragment extends SetupTwoButtonFragment<DeviceSetupView> {

    private void onBackClicked(View v) {
        goBack();
    }

    private void onNextClicked(View v) {
        goNext();
    }

    void goBack() {
        getSetupHost().fireEvent(SetupStep.BACK);
    }

    void goNext() {
        getSetupHost().fireEvent(SetupStep.CONTINUE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        primaryActionButton.setText(R.string.next);
        secondaryActionButton.setText(R.string.back);

        secondaryActionButton.setOnClickListener(this::onBackClicked);
        primaryActionButton.setOnClickListener(this::onNextClicked);

        DeviceType type = getSetupHost().getDeviceType();

        // Entry 1 matches this step's number; entry 0 is used by the yes/no question screen. A
        // zero id means the type has nothing for this step, and the checks below then skip the
        // setter.
        int textId = DeviceUtil.getInstallationWizardTextIds(type).get(1);
        int imageId = DeviceUtil.getInstallationWizardImageIds(type).get(1);

        if (instructionText != null && textId != 0) {
            instructionText.setText(textId);
        }

        // getContext is checked because setImageResource needs an attached context to resolve the
        // drawable.
        if (instructionImage != null && getContext() != null && imageId != 0) {
            instructionImage.setImageResource(imageId);
        }
    }
}
