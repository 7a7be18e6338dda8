/*
 * Asks the user a yes/no question about the device and reports the answer through a restart of its
 * navigation flow. Each button stores the step to report in pendingResult: CONTINUE for yes, NO
 * for no. It then sends the flow back to its first step through NavigationHelper, and
 * onFlowComplete fires the stored step to the setup host. The question text is found by a resource
 * name built from the device type. The image is entry 0 of that type's installation wizard image
 * list.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.os.Bundle;
import android.view.View;

import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.base.FlowHost;
import de.eq3.pscc.android.ui.boilerplate.base.NavigationHelper;
import de.eq3.pscc.android.ui.wizard.setup.SetupTwoButtonFragment;

public class InstallationWizardFragment extends SetupTwoButtonFragment<DeviceSetupView> implements FlowHost {

    /**
     * Null until a button is pressed; onFlowComplete passes whatever is stored here to fireEvent.
     */
    private SetupStep pendingResult;

    private void onYesClicked(View v) {
        answerYes();
    }

    private void onNoClicked(View v) {
        answerNo();
    }

    void answerNo() {
        pendingResult = SetupStep.NO;
        restartFlow(getHostActivity());
    }

    void answerYes() {
        pendingResult = SetupStep.CONTINUE;
        restartFlow(getHostActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        primaryActionButton.setOnClickListener(this::onYesClicked);
        secondaryActionButton.setOnClickListener(this::onNoClicked);

        primaryActionButton.setText(R.string.yes);
        secondaryActionButton.setText(R.string.no);

        DeviceType type = getSetupHost().getDeviceType();

        // Only DOOR_LOCK_SENSOR gives "dls"; every other type falls back to "dld", so a
        // DOOR_LOCK_DRIVE resolves to the string named dld_wizard_assembled_question.
        String suffix = (type == DeviceType.DOOR_LOCK_SENSOR) ? "dls" : "dld";
        String id = String.format("%s_wizard_assembled_question", suffix);
        // getIdentifier returns 0 when no string resource has that name; the check below then
        // leaves the instruction text as it is.
        int resIdentifier = getContext().getResources().getIdentifier(id, "string", getContext().getPackageName());
        // Entry 0 belongs to this question screen; the numbered step fragments read entries 1 to 6
        // of the same lists.
        int imageId = DeviceUtil.getInstallationWizardImageIds(type).get(0);

        if (instructionText != null && resIdentifier != 0) {
            instructionText.setText(getContext().getString(resIdentifier));
        }

        if (instructionImage != null && getContext() != null && imageId != 0) {
            instructionImage.setImageResource(imageId);
        }
    }

    @Override
    public void onFlowComplete() {
        getSetupHost().fireEvent(pendingResult);
    }

    @Override
    public boolean isFlowActive() {
        // Whether the flow counts as active is left entirely to NavigationHelper.
        return NavigationHelper.canNavigate(this);
    }

    @Override
    public void navigateTo(BaseHomeActivity host, int stepId) {
        NavigationHelper.navigateToStep(this, host, stepId);
    }

    @Override
    public void launchIntent() {
    }

    @Override
    public void restartFlow(BaseHomeActivity host) {
        // Both answers come through here, so the result is fired only once the flow reports
        // completion, never directly from the click.
        NavigationHelper.navigateToFirst(this, host);
    }
}
