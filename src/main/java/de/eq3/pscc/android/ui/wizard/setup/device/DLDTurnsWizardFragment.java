/*
 * A setup wizard step in which the user picks the door lock's number of turns on a picker wheel
 * limited to 1 to 3, sends it to the device, then loads the lock profile and stores it on the
 * setup host before continuing. Next does not send directly: confirmTurns restarts the flow
 * through NavigationHelper, and the FlowHost callback onFlowComplete starts submitTurns. A
 * successful turns command chains into fetchLockProfile, which finds the device's lock profile
 * group and requests its profile with a second authorization. The picked value survives a pause in
 * defaultTurns and is put back on the wheel in onStart.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorLockTurns;
import de.eq3.pscc.android.api.dto.group.profile.GetGroupProfileRequest;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.groups.LockProfileGroup;
import de.eq3.pscc.android.data.model.profile.AbstractProfile;
import de.eq3.pscc.android.data.model.profile.access.LockProfile;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.DLDTurnsPickerWheelFragment;
import de.eq3.pscc.android.ui.boilerplate.base.FlowHost;
import de.eq3.pscc.android.ui.boilerplate.base.NavigationHelper;
import de.eq3.pscc.android.ui.wizard.setup.SetupFragment;

public class DLDTurnsWizardFragment extends SetupFragment<DeviceSetupView>
        implements FlowHost {

    protected Button nextButton;

    LinearLayout instructionLayout;
    TextView instructionText;
    TextView unitSubtitleDescription;

    private DLDTurnsPickerWheelFragment pickerWheelFragment;
    /**
     * This value is preselected every time the step starts, and it must stay within the picker
     * range set in onStart: 2 at first, then the value picked before the step was last paused.
     */
    private int defaultTurns = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the superclass is discarded; the layout inflated on the next line
        // is what this fragment returns.
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflateLayout(R.layout.fragment_setup_dld_turns_picker_wheel_step, inflater, container);

        NumberPicker npw = root.findViewById(R.id.dld_turns_picker_wheel);
        instructionText = root.findViewById(R.id.instructionText);
        instructionLayout = root.findViewById(R.id.instructionLayout);

        TextView unitSubtitle = root.findViewById(R.id.dld_turns_picker_unit_subtitle);
        unitSubtitleDescription = root.findViewById(R.id.dld_turns_picker_unit_subtitle_description);

        nextButton = root.findViewById(R.id.nextButton);
        nextButton.setText(R.string.next);
        nextButton.setOnClickListener(this::onNextClicked);

        instructionText.setText(R.string.dld_wizard_turns);
        // The description shows the label followed by ": ".
        unitSubtitleDescription.setText(String.format("%s: ", getResources().getString(R.string.dld_settings_turns)));

        return root;
    }

    private void saveTurns() {
        // Cancels any outstanding turns command and group profile request when the step pauses.
        getSetupHost().getDeviceCommandService().cancelRequests(SetDoorLockTurns.class);
        getSetupHost().getProfileService().cancelRequests(GetGroupProfileRequest.class);
    }

    @Override
    public void onPause() {
        saveTurns();
        // The child picker is null when onStart found no picker fragment, so the value is kept
        // only when the picker exists.
        if (pickerWheelFragment != null) {
            defaultTurns = pickerWheelFragment.getValue();
        }
        super.onPause();
    }

    private void fetchLockProfile() {

        // Stays empty if none of the device's groups is a LockProfileGroup, and the request is
        // then built with this empty id.
        String groupIdS = "";

        // Keeps the last matching group: if groups A and B are both LockProfileGroup, B's id is
        // used.
        for (String s : getCache().getDevice(getSetupHost().getSgtin()).getGroups()) {

            if (getCache().getGroup(s) instanceof LockProfileGroup) {
                groupIdS = s;
            }
        }
        GetGroupProfileRequest request = new GetGroupProfileRequest(groupIdS);

        ErrorCallback errorCallback =
                new ErrorCallback() {
                    @Override
                    public void onErrorResponse(int code) {
                        getSetupHost().showNetworkErrorDialog(
                                this::retry
                        );
                    }

                    private void retry() {
                        // A retry reruns the whole method, so the group id is looked up again from
                        // the cache.
                        fetchLockProfile();
                    }

                    @Override
                    public void onErrorResponse(int code, ErrorResponse errorResponse) {
                        RestErrorHandler.handlePinError(getHostActivity(), code, errorResponse);
                    }
                };

        // This is a separate authorization request from the one in submitTurns; the profile is
        // fetched only once it supplies a pin.
        AccessAuthorizationHelper.requestAuthorization(getHostActivity(),
                pin -> sendProfileRequest(request, errorCallback, pin));
    }

    private void sendProfileRequest(GetGroupProfileRequest request, ErrorCallback errorCallback,
                                    String pin) {
        getSetupHost().getProfileService().getProfilePinProtected(pin, request,
                this::onProfileLoaded,
                errorCallback);
    }

    private void fetchProfileAfterSave(Void unused){
       // Adapts the command's Void success callback so that a saved turns value leads straight
       // into loading the lock profile.
       fetchLockProfile();
    }

    private void onProfileLoaded(AbstractProfile abstractProfile) {

        // The cast expects the profile service to return a LockProfile; any other AbstractProfile
        // subtype throws ClassCastException here.
        LockProfile lockProfile = (LockProfile) abstractProfile;

        getSetupHost().setLockProfile(lockProfile);

        // The wizard continues only after the lock profile has been stored on the setup host.
        getSetupHost().fireEvent(SetupStep.CONTINUE);
    }

    private void onNextClicked(View view) {
        confirmTurns();
    }

    private void updateInstructionOffset(int instructionOffset) {
        // Moves the instructions up by the bounce offset; an offset of 40 gives a translation of
        // -40.
        instructionLayout.setTranslationY(-instructionOffset);
    }

    private void sendTurns(SetDoorLockTurns turns, ErrorCallback errorCallback,
                           String pin) {
        getSetupHost().getDeviceCommandService().sendSetDoorLockTurns(pin, turns,
                this::fetchProfileAfterSave,
                errorCallback);
    }

    private void submitTurns() {
        String deviceId = getSetupHost().getSgtin();
        int channelIndex = getSetupHost().getChannelIndex();

        // Reads the wheel's current value, which requires that onStart has found the picker
        // fragment.
        SetDoorLockTurns turns = new SetDoorLockTurns(deviceId, channelIndex, pickerWheelFragment.getValue());


        ErrorCallback errorCallback =
                new ErrorCallback() {
                    @Override
                    public void onErrorResponse(int code) {
                        getSetupHost().showNetworkErrorDialog(
                                this::retry
                        );
                    }

                    private void retry() {
                        // A retry rebuilds the request from the wheel's value at retry time and
                        // asks for authorization again.
                        submitTurns();
                    }

                    @Override
                    public void onErrorResponse(int code, ErrorResponse errorResponse) {
                        RestErrorHandler.handlePinError(getHostActivity(), code, errorResponse);
                    }
                };

        AccessAuthorizationHelper.requestAuthorization(getHostActivity(),
                pin -> sendTurns(turns, errorCallback, pin));
    }

    public void confirmTurns() {
        // Next only restarts the flow; the turns are sent later from onFlowComplete.
        restartFlow(getHostActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the wheel shows defaultTurns, the value kept from the last
        // pause, each time the fragment restarts.
        pickerWheelFragment = (DLDTurnsPickerWheelFragment)
                getChildFragmentManager().findFragmentById(R.id.picker_wheel_fragment);

        if (pickerWheelFragment == null) {
            return;
        }

        // Sets the range 1 to 3 before putting defaultTurns on the wheel, and calls setupPicker
        // after the bounds and value are set.
        pickerWheelFragment.setMinValue(1);
        pickerWheelFragment.setMaxValue(3);
        pickerWheelFragment.setValue(defaultTurns);
        pickerWheelFragment.setupPicker();
        // The show transaction is committed through the child fragment manager, which runs it
        // asynchronously.
        showPickerFragment(this.pickerWheelFragment);
    }

    private void showPickerFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        transaction.show(fragment);
        transaction.commit();
    }

    @Override
    public void onFlowComplete() {
        submitTurns();
    }

    @Override
    public void launchIntent() {

    }

    @Override
    public void navigateTo(BaseHomeActivity fragment, int newState) {
        // Navigation between steps is delegated entirely to NavigationHelper.
        NavigationHelper.navigateToStep(this, fragment, newState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Feeds the bouncy layout's offset into updateInstructionOffset so the instructions move
        // with the bounce.
        bouncyLayout.setOnBounceChangeListener(this::updateInstructionOffset);
    }

    @Override
    public boolean isFlowActive() {
        // The flow counts as active whenever NavigationHelper says this fragment can navigate.
        return NavigationHelper.canNavigate(this);
    }

    @Override
    public void restartFlow(BaseHomeActivity fragment) {
        // Called from confirmTurns, so pressing Next always goes back to the first navigation
        // step.
        NavigationHelper.navigateToFirst(this, fragment);
    }
}
