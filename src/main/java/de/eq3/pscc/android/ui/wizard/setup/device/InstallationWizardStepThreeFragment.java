/*
 * Shows the third installation wizard step for the host's device type, with text and image from
 * entry 3 of that type's wizard lists. Next fires CONTINUE and Back fires BACK. Neither changes
 * auto-assignment or any other setup state.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.os.Bundle;
import android.view.View;

import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.ui.wizard.setup.SetupTwoButtonFragment;

public class InstallationWizardStepThreeFragment extends SetupTwoButtonFragment<DeviceSetupView> {

    private void onNextClicked(View v) {
        goNext();
    }

    private void onBackClicked(View v) {
        goBack();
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

        primaryActionButton.setOnClickListener(this::onNextClicked);
        secondaryActionButton.setOnClickListener(this::onBackClicked);

        DeviceType type = getSetupHost().getDeviceType();

        // Entry 3 matches this step's number. A zero id means the type has nothing for this step,
        // and the checks below then skip the setter and keep the layout default.
        int textId = DeviceUtil.getInstallationWizardTextIds(type).get(3);
        int imageId = DeviceUtil.getInstallationWizardImageIds(type).get(3);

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
