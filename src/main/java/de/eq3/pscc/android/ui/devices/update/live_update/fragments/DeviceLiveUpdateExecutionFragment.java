/*
 * Runs the execution step of the live update wizard, showing how far the device's data transfer
 * has got. A HomeLoader started in onStart feeds each home change into a switch on the live OTAU
 * state. Meanwhile, a java.util.Timer is armed on resume, re-armed on every data transfer
 * delivery, and cancelled on pause or when a state ends the step. An inactive state ends the step
 * with success or failure, depending on the device's live update state, and ready for update sends
 * the host back to the push button step.
 */
package de.eq3.pscc.android.ui.devices.update.live_update.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.common.UpdateStatus;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.LiveOTAUStatus;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.ui.devices.update.background_update.DeviceUpdateFragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * LiveUpdate Fragment, handling the transmission of the data. It observes the home state through
 * {@link HomeLoader} and shows the progress of the wireless device update. If no progress is
 * reported within 5 minutes, the activity is informed that the update failed.
 */
public class DeviceLiveUpdateExecutionFragment extends DeviceUpdateFragment {

    private static final String TAG = DeviceLiveUpdateExecutionFragment.class.getName();

    ProgressBar progressBar;
    ProgressBar activityIndicator;
    TextView progressText;

    private String deviceId;
    /**
     * Replaced on each scheduleTimeout, because a cancelled Timer cannot schedule again.
     */
    private Timer timer;

    /**
     * The host activity, cast in onAttach.
     */
    private ExecutionListener listener;

    /**
     * Creates a new execution progress fragment for specified device ID.
     *
     * @param deviceId the ID of the device to track.
     * @return the execution fragment.
     */
    public static DeviceLiveUpdateExecutionFragment newInstance(String deviceId) {
        DeviceLiveUpdateExecutionFragment fragment = new DeviceLiveUpdateExecutionFragment();

        Bundle arguments = new Bundle();
        // Read back in onCreateView; the inactive branch looks the device up by this ID.
        arguments.putString("EXTRA_DEVICE_ID", deviceId);

        fragment.setArguments(arguments);

        return fragment;
    }

    private HomeLoader createStatusCallback() {
        return new HomeLoader(getActivity()) {
            @Override
            public void deliver(Home data, Origin origin) {
                // Deliveries without a live OTAU status are ignored, and the timeout keeps
                // running.
                if (data.getLiveOTAUStatus() == null) {
                    return;
                }
                LiveOTAUStatus status = data.getLiveOTAUStatus();

                String tag = TAG;
                status.getLiveOTAUState().name();

                switch (status.getLiveOTAUState()) {
                    case DATA_TRANSFER:
                        // Each progress report restarts the five-minute window, so the timeout
                        // fires only after five minutes without a report.
                        timer.cancel();
                        scheduleTimeout();
                        // The cast truncates, so 99.9 percent shows as 99.
                        int progress = (int) status.getProgress();
                        updateProgressOnUi(progress);
                        break;
                    case INACTIVE:
                        timer.cancel();
                        try {
                            // Pauses half a second before reading the device's live update state
                            // from the cache, which decides between failure and success.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (getCache().getDevice(deviceId).getLiveUpdateState() == UpdateStatus.UPDATE_INCOMPLETE) {
                            // An empty message makes the failed step show its generic incomplete
                            // text.
                            listener.showFailed("");
                        } else {
                            listener.showSuccess();
                        }
                        break;
                    case READY_FOR_UPDATE:
                        timer.cancel();
                        // Returns the host to the push button step with the incomplete hint.
                        listener.showPushButton(getString(R.string.device_update_wizard_live_otau_prepare_bricked));
                        break;
                    case REBOOT_POST:
                        timer.cancel();
                        // Only hides the progress views; the step stays until a later state
                        // arrives.
                        progressBar.setVisibility(View.GONE);
                        progressText.setVisibility(View.GONE);
                }
            }
        };
    }

    private void initProgressView() {
        Context context = progressBar.getContext();
        int accentColor = context.getResources().getColor(R.color.primary);
        // Tints the determinate bar with the primary color; it starts at 0 percent until the first
        // report.
        progressBar.getProgressDrawable().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        progressBar.setIndeterminate(false);
        progressBar.setProgress(0);
        progressText.setText(getString(R.string.percentage_integer_with_space, 0));
    }

    private void scheduleTimeout() {
        final TimerTask timeoutTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, not the UI thread, and reports failure with an
                // empty message.
                listener.showFailed("");
            }
        };
        if (timer != null) {
            // Cancelling the previous timer first keeps at most one timeout pending.
            timer.cancel();
        }
        timer = new Timer();
        // 1000 × 60 × 5 = 300000 milliseconds.
        timer.schedule(timeoutTask, 1000 * 60 * 5); // five minutes
    }

    private void setProgressValue(final int value) {
        progressBar.setProgress(value);
        progressText.setText(getString(R.string.percentage_integer_with_space, value));
    }

    private void updateProgressOnUi(final int progress) {
        // Posts to the UI thread, where the views must be changed.
        getActivity().runOnUiThread(() -> setProgressValue(progress));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement ExecutionListener, which also includes CheckListener's
            // methods; otherwise attaching fails with a ClassCastException.
            listener = (ExecutionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        int layout = R.layout.fragment_device_live_update_execution;
        View view = inflateLayout(layout, inflater, container);

        progressBar = (ProgressBar) view.findViewById(R.id.liveupdate_execution_progress_bar);
        activityIndicator =
                (ProgressBar) view.findViewById(R.id.liveupdate_execution_activity_indicator);
        progressText = (TextView) view.findViewById(R.id.liveupdate_execution_progress_textview);

        initProgressView();

        // The spinner runs for the whole step, beside the determinate bar.
        activityIndicator.setIndeterminate(true);


        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceId = bundle.getString("EXTRA_DEVICE_ID");
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the first five-minute window; data transfer deliveries restart it.
        scheduleTimeout();
    }

    @Override
    public void onPause() {
        if (timer != null) {
            // Stops the timeout while paused, so it cannot report failure for a step that is not
            // showing; onResume arms a new one.
            timer.cancel();
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps the host's back button blocked during the transfer.
        listener.setUpdateInProgress(true);
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(0, null, createStatusCallback());
    }

    public interface ExecutionListener extends DeviceIdListener, UpdateProgressListener,
            DeviceLiveUpdateCheckFragment.CheckListener {
        /**
         * Called when the update ends inactive and the device's live update state is not
         * UPDATE_INCOMPLETE.
         */
        void showSuccess();
    }
}
