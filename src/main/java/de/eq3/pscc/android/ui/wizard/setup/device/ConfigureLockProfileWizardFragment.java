/*
 * Wizard step that shows the lock profile's time periods in a compact embedded overview and
 * uploads the profile when the user presses next. onCreateView wires the views and calls
 * setupTimePeriodOverview, which loads the host's lock profile periods into an activity-scoped
 * LockPeriodViewModel and adds a LockProfilePeriodsFragment into the time_period_overview_fragment
 * container. Pressing next runs saveProfileChanges and then uploadProfile, which shows a
 * cancellable progress dialog, asks AccessAuthorizationHelper for the system PIN and only then
 * sends a PIN-protected profile update. On success the dialog closes and the wizard fires
 * CONTINUE; on error the dialog only closes. The saveDialog field is shared by the upload, its
 * callbacks and onDestroy.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorLockNeutralPosition;
import de.eq3.pscc.android.api.dto.group.heating.UpdateProfile;
import de.eq3.pscc.android.api.dto.group.profile.UpdateAbstractProfileRequest;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.profile.AbstractProfile;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.ui.devices.configuration.LockPeriodViewModel;
import de.eq3.pscc.android.ui.devices.configuration.LockProfilePeriodsFragment;
import de.eq3.pscc.android.ui.wizard.setup.SetupFragment;

import java.util.List;

public class ConfigureLockProfileWizardFragment extends SetupFragment<DeviceSetupView> {
    /* initialized in onCreateView */
    LinearLayout instructionLayout;
    TextView instructionText5;
    /**
     * Non-null only between uploadProfile showing the dialog and dismissSaveDialog clearing it.
     */
    private ProgressDialog saveDialog;

    protected Button nextButton;

    /**
     * Cancels pending SetDoorLockNeutralPosition requests on the device setup service; onPause
     * calls it each time this step pauses.
     */
    private void resetDoorLockNeutralPosition() {
        getSetupHost().getDeviceSetupService().cancelRequests(SetDoorLockNeutralPosition.class);
    }

    /**
     * Success callback of the profile update: the dialog is closed before the wizard advances, so
     * it is not left open over the next step.
     */
    private void onProfileSaved(Void response) {
        dismissSaveDialog();
        getSetupHost().fireEvent(SetupStep.CONTINUE);
    }

    private void onNextClicked(View view) {
        saveProfileChanges();
    }

    /**
     * Shifts the instructions up by the bounce offset, e.g. an offset of 20 gives a translationY
     * of -20.
     */
    private void moveInstructionLayout(int offset) {
        instructionLayout.setTranslationY(-offset);
    }

    /**
     * Runs when the user cancels the progress dialog, which is possible because the dialog is
     * shown as cancelable; it cancels UpdateProfile requests pending on the profile service.
     */
    private void onSaveCancelled(DialogInterface dialog) {
        getSetupHost().getProfileService().cancelRequests(UpdateProfile.class);
    }

    private void onPeriodsChanged(List lockPeriods) {
        // no reaction needed
    }

    /**
     * The PIN comes from AccessAuthorizationHelper, so the update is sent only once a PIN has
     * been delivered.
     */
    private void sendProfileUpdate(UpdateAbstractProfileRequest request, ErrorCallback errorCallback, final String pin) {
        getSetupHost().getProfileService().updateProfilePinProtected(pin, request, this::onProfileSaved, errorCallback);
    }

    /**
     * Builds the update request from the host's lock profile and its group id before the PIN is
     * known; the request is sent only from the PIN callback.
     */
    private void uploadProfile() {
        final AbstractProfile profile = getSetupHost().getLockProfile();
        final UpdateAbstractProfileRequest request = new UpdateAbstractProfileRequest(profile.getGroupId(), profile);

        // Arguments are an empty title, the save message, indeterminate true, cancelable true, and
        // onSaveCancelled as the cancel listener.
        saveDialog = ProgressDialog.show(getHostActivity(), "", getString(R.string.progress_dialog_title_profile_save), true, true, this::onSaveCancelled);

        // Both error overloads only close the dialog, so the user stays on this step and can press
        // next again.
        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onErrorResponse(int statusCode) {
                dismissSaveDialog();
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse clbErrorResponse) {
                dismissSaveDialog();
            }
        };

        AccessAuthorizationHelper.requestSystemPin(getHostActivity(), pin -> sendProfileUpdate(request, errorCallback, pin));
    }
    /**
     * Returns the view unchanged in every case. It stops early when there is no lock profile, no
     * activity, no SGTIN or no cached device. Because the periods are loaded before the SGTIN and
     * device checks, the view model is filled even when the overview fragment is not added.
     */
    private View setupTimePeriodOverview(View view) {
        if (getSetupHost().getLockProfile() == null) {
            return view;
        }

        if (getActivity() == null) {
            return view;
        }
        // The provider is scoped to the activity rather than this fragment, so the same
        // LockPeriodViewModel instance is returned to anything else asking through that activity.
        LockPeriodViewModel lockPeriodViewModel = new ViewModelProvider(getActivity()).get(LockPeriodViewModel.class);

        lockPeriodViewModel.setLockPeriods(getSetupHost().getLockProfile().getPeriods());
        // Observing with the view lifecycle owner detaches the observer when this fragment's view
        // is destroyed.
        lockPeriodViewModel.getLockPeriods().observe(getViewLifecycleOwner(), this::onPeriodsChanged);

        String deviceId = getSetupHost().getSgtin();
        if (deviceId == null) {
            return view;
        }

        Device device = getCache().getDevice(deviceId);
        if (device == null) {
            return view;
        }

        Bundle arguments = new Bundle();
        arguments.putBoolean(LockProfilePeriodsFragment.IS_COMPACT_KEY, true);
        // The device name argument is put only for a non-empty label; otherwise the key is absent
        // from the bundle.
        if (!device.getLabel().isEmpty()) {
            arguments.putString(LockProfilePeriodsFragment.DEVICE_NAME_KEY, device.getLabel());
        }
        // The overview is added through the activity's fragment manager, not a child manager,
        // which is why onDestroyView removes it explicitly.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setReorderingAllowed(true);
        fragmentTransaction.add(R.id.time_period_overview_fragment, LockProfilePeriodsFragment.class, arguments);
        fragmentTransaction.commit();

        return view;
    }
    /**
     * Clearing the field after dismissing makes a second call do nothing.
     */
    protected void dismissSaveDialog() {
        if(saveDialog != null) {
            saveDialog.dismiss();
            saveDialog = null;
        }
    }
    public void saveProfileChanges() {
        uploadProfile();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflateLayout(R.layout.fragment_setup_dld_lock_profile_step, inflater, container);
        instructionLayout = view.findViewById(R.id.instructionLayout);
        instructionText5 = view.findViewById(R.id.instructionText);
        nextButton = view.findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this::onNextClicked);
        nextButton.setText(R.string.next);
        instructionText5.setText(R.string.dld_wizard_lock_time_question);

        setupTimePeriodOverview(view);

        return view;
    }

    @Override
    public void onDestroy() {
        dismissSaveDialog();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Looks up the overview in the activity's fragment manager and removes it only when it is
        // resumed.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.time_period_overview_fragment);
        if (fragment != null && fragment.isResumed()) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commit();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        resetDoorLockNeutralPosition();
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bouncyLayout comes from SetupFragment; each bounce change moves the instruction layout
        // by the same offset.
        bouncyLayout.setOnBounceChangeListener(this::moveInstructionLayout);
    }
}
