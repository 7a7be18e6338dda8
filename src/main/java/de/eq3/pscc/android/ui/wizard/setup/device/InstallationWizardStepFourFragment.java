/*
 * Shows the fourth installation wizard step, with text and image from entry 4 of the device type's
 * wizard lists. Back fires BACK. Next either ends the wizard or moves on, depending on the device
 * type.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.os.Bundle;
import android.view.View;

import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.ui.wizard.setup.SetupTwoButtonFragment;

public class InstallationWizardStepFourFragment extends SetupTwoButtonFragment<DeviceSetupView> {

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
        // we want DLD to auto-assign at this point
        SetupStep state = SetupStep.CONTINUE;
        // A DOOR_LOCK_DRIVE turns auto-assignment on and fires DONE, ending the wizard here. Every
        // other type fires CONTINUE and leaves auto-assignment as it was.
        if(getSetupHost().getDeviceType() == DeviceType.DOOR_LOCK_DRIVE) {
            getSetupHost().setAutoAssign(true);
            state = SetupStep.DONE;
        }
        getSetupHost().fireEvent(state);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        primaryActionButton.setText(R.string.next);
        secondaryActionButton.setText(R.string.back);

        primaryActionButton.setOnClickListener(this::onNextClicked);
        secondaryActionButton.setOnClickListener(this::onBackClicked);

        DeviceType type = getSetupHost().getDeviceType();

        // Entry 4 matches this step's number. A zero id leaves that view at its layout default,
        // because the checks below skip the setter.
        int textId = DeviceUtil.getInstallationWizardTextIds(type).get(4);
        int imageId = DeviceUtil.getInstallationWizardImageIds(type).get(4);

        if (instructionText != null && textId != 0) {
            instructionText.setText(textId);
        }

        // The image is set only when the view exists, a context is attached and the type has an
        // image for this step.
        if (instructionImage != null && getContext() != null && imageId != 0) {
            instructionImage.setImageResource(imageId);
        }
    }
}
