/*
 * Shows the second installation wizard step, with text and image from entry 2 of the device type's
 * wizard lists. Back fires BACK. Next ends the wizard for a WALL_MOUNTED_KEY_PAD and moves on for
 * other types. For a DOOR_LOCK_DRIVE an info icon is added that opens a hint dialog.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.os.Bundle;
import android.view.View;

import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.ui.wizard.setup.SetupTwoButtonWithInfoFragment;

public class InstallationWizardStepTwoFragment extends SetupTwoButtonWithInfoFragment<DeviceSetupView> {

    private void onBackClicked(View v) {
        goBack();
    }

    private void onNextClicked(View v) {
        goNext();
    }

    private void onInfoClicked(View v) {
        showMoreInfoDialog();
    }

    void showMoreInfoDialog() {
        // The dialog goes to the parent fragment manager without a tag and needs no result; it
        // only shows the hint text.
        SimpleHintDialogFragment.create(getString(R.string.hint), getString(R.string.dld_wizard_more_info_msg))
                .show(getParentFragmentManager(), null);
    }

    void goBack() {
        getSetupHost().fireEvent(SetupStep.BACK);
    }

    void goNext() {
        // the wall mounted key pad auto-assigns at this point
        SetupStep state = SetupStep.CONTINUE;
        // A WALL_MOUNTED_KEY_PAD turns auto-assignment on and fires DONE. Other types fire
        // CONTINUE and leave auto-assignment as it was.
        if(getSetupHost().getDeviceType() == DeviceType.WALL_MOUNTED_KEY_PAD) {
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

        secondaryActionButton.setOnClickListener(this::onBackClicked);
        primaryActionButton.setOnClickListener(this::onNextClicked);

        DeviceType type = getSetupHost().getDeviceType();

        // Entry 2 matches this step's number. A zero id leaves that view at its layout default.
        int textId = DeviceUtil.getInstallationWizardTextIds(type).get(2);
        int imageId = DeviceUtil.getInstallationWizardImageIds(type).get(2);

        if (instructionText != null && textId != 0) {
            instructionText.setText(textId);
        }

        if (instructionImage != null && getContext() != null && imageId != 0) {
            instructionImage.setImageResource(imageId);
        }

        // Only a DOOR_LOCK_DRIVE gets the icon image and click listener; for other types the info
        // icon stays as the base layout left it.
        if(getSetupHost().getDeviceType() == DeviceType.DOOR_LOCK_DRIVE) {
            infoIcon.setImageResource(R.drawable.general_info);
            infoIcon.setOnClickListener(this::onInfoClicked);
        }
    }
}
