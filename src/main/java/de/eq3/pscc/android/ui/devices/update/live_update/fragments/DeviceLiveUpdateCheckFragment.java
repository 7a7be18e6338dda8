/*
 * Runs the check step of the live update wizard. Each time the fragment resumes, it sends a
 * perform-live-update request for its device: a failed request is turned into a message and
 * reported through showFailed, and a successful one only changes the status text. Separately, a
 * HomeLoader started in onStart watches the home's live OTAU state and moves the host on. Ready
 * for update leads to the push button step, and the pre-reboot state leads to the execution step.
 * The device ID and request service are set up from the arguments in onCreateView, so the fragment
 * must come from newInstance before it resumes.
 */
package de.eq3.pscc.android.ui.devices.update.live_update.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.LiveOTAUState;
import de.eq3.cbcs.platform.api.dto.model.common.UpdateStatus;
import de.eq3.cbcs.platform.api.dto.rest.common.ErrorCode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.PerformLiveUpdate;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.LiveOTAUStatus;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.DeviceSettingsService;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.devices.update.background_update.DeviceUpdateFragment;

/**
 * Live Device Update Fragment, handling the preparation for live update. <br>
 * This fragment handles the result of the call
 * {@link DeviceCommandService#sendPerformLiveUpdate(PerformLiveUpdate, ResponseCallback,
 * ErrorCallback)}. When the home state reports the device ready for update or rebooting, it
 * informs the activity to show the push button or the execution fragment.
 */
public class DeviceLiveUpdateCheckFragment extends DeviceUpdateFragment {

    /**
     * The host activity, cast in onAttach; all step changes go through it.
     */
    private CheckListener listener;
    /**
     * Built in onCreateView from the host's session, cache and request queue; stays null when the
     * fragment has no arguments.
     */
    private DeviceCommandService liveUpdateService;
    private String deviceId;

    TextView statusText;

    private void performCheck() {
        // The response only updates the status text; step changes come from the home state
        // observed by the loader.
        PerformLiveUpdate liveUpdateRequest = new PerformLiveUpdate(deviceId);
        ResponseCallback<Void> onResponse = (response) -> onCheckResponse(response);
        ErrorCallback onErrorResponse = new ErrorCallback() {
            @Override
            public void onErrorResponse(int httpErrorCode) {
                String text = "check response: " + httpErrorCode;
                // Only an HTTP code is known here, so the generic connection error text is shown.
                notifyFailed(getString(R.string.ap_connection_error_text_default));
            }

            @Override
            public void onErrorResponse(int httpErrorCode, ErrorResponse errorResponse) {
                String text = "check httpErrorCode: " + httpErrorCode;
                text = "check errorResponse: " + errorResponse;

                // Maps the server's error code to a specific message, falling back to the generic
                // connection text.
                String errorMessage = errorMessage(errorResponse.getErrorCode());
                notifyFailed(errorMessage);
            }
        };
        // Called from onResume, so the request is sent again every time the fragment resumes.
        liveUpdateService.sendPerformLiveUpdate(liveUpdateRequest, onResponse, onErrorResponse);
    }

    /**
     * Creates a new check fragment, supplying the fragment with the data it needs.
     *
     * @param deviceId the ID of the device.
     * @return the check fragment.
     */
    public static DeviceLiveUpdateCheckFragment newInstance(String deviceId) {
        DeviceLiveUpdateCheckFragment fragment = new DeviceLiveUpdateCheckFragment();
        Bundle arguments = new Bundle();
        // Read back in onCreateView; without it, deviceId and liveUpdateService stay null.
        arguments.putString("EXTRA_DEVICE_ID", deviceId);
        fragment.setArguments(arguments);
        return fragment;
    }

    private HomeLoader createHomeCallback() {
        return new HomeLoader(getActivity()) {
            @Override
            public void deliver(Home data, Origin origin) {
                // Runs for the current home and each later change while the loader is active.
                handleHome(data);
            }
        };
    }

    private String errorMessage(ErrorCode errorCode) {
        String defaultMessage = getString(R.string.ap_connection_error_text_default);
        // For example, DEVICE_UNREACHABLE yields the unreachable device message, while any code
        // not listed yields the default text.
        switch (errorCode) {
            case UPDATE_SLOT_NOT_AVAILABLE:
                return getString(R.string.device_update_wizard_live_otau_no_slot);
            case UPDATE_FILE_NOT_AVAILABLE:
                return getString(R.string.device_update_wizard_live_otau_file_not_found);
            case DEVICE_UNREACHABLE:
                return getString(R.string.device_update_wizard_live_otau_device_unreach);
            case ACCESS_POINT_NOT_CONNECTED:
                return getString(R.string.device_update_wizard_live_otau_ap_not_connected);
        }
        return defaultMessage;
    }


    private void handleHome(Home home) {
        LiveOTAUStatus liveOTAUStatus = home.getLiveOTAUStatus();
        if (liveOTAUStatus == null) {
            // No live OTAU status yet means nothing to act on, so the next home delivery is
            // awaited.
            return;
        }
        LiveOTAUState liveOTAUState = liveOTAUStatus.getLiveOTAUState();

        // States other than these two are ignored by this step.
        switch (liveOTAUState) {
            case READY_FOR_UPDATE:
                reportBrickedState();
                break;
            case REBOOT_PRE:
                onRebootPending();
                break;
        }
    }

    private void reportBrickedState() {
        String text = "";
        // The extra hint is added only when the device's live update state is UPDATE_INCOMPLETE;
        // otherwise the push button step gets an empty text.
        if (getCache().getDevice(deviceId).getLiveUpdateState() == UpdateStatus.UPDATE_INCOMPLETE){
            text = getString(R.string.device_update_wizard_live_otau_prepare_bricked);
        }
        notifyPushButton(text);
    }

    private void onRebootPending() {
        // The pre-reboot state switches the host to the execution step.
        notifyExecution();
    }

    private void onCheckResponse(Void response) {
        if (response != null) {
            String text4 = "check response: " + response.toString();
        }
        // Reached only on a successful request; the step stays on screen until the home state
        // changes.
        String status = "Warte auf den Start des Updates.";
        statusText.setText(status);
    }

    private void notifyExecution() {
        listener.showExecution();
    }

    private void notifyFailed(String message) {
        listener.showFailed(message);
    }

    private void notifyPushButton(String message) {
        listener.showPushButton(message);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement CheckListener; otherwise a ClassCastException carrying the
            // activity's string form is thrown and the fragment cannot attach.
            listener = (CheckListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        int layout = R.layout.fragment_device_live_update_check;
        View view = inflateLayout(layout, inflater, container);

        ProgressBar progressBar =
                (ProgressBar) view.findViewById(R.id.liveupdate_check_progressbar);
        statusText = (TextView) view.findViewById(R.id.liveupdate_check_status_text);


        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceId = bundle.getString("EXTRA_DEVICE_ID");
            BaseHomeActivity activity = getHostActivity();
            // Needs the host to be a BaseHomeActivity for its session and app request queue.
            liveUpdateService = new DeviceSettingsService(activity.getSession(),
                    getCache(), activity.getApp().getRequestQueue());

        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        performCheck();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tells the host an update is in progress, which blocks its back button.
        listener.setUpdateInProgress(true);
        // Loader ID 0 is scoped to this fragment's own loader manager.
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(0, null, createHomeCallback());
    }

    /**
     * It extends DeviceIdListener so that failures can be reported through showFailed.
     */
    public interface CheckListener extends DeviceIdListener, UpdateProgressListener {
        /**
         * Called when the home reports the pre-reboot state.
         */
        void showExecution();

        /**
         * errorText may be empty when there is no hint to show.
         */
        void showPushButton(String errorText);
    }
}
