/*
 * Shows the failure step of the live update wizard with two ways out. The message comes from the
 * arguments, and a generic incomplete text is used when it is null or empty. Retry asks the host
 * for a new check step, which sends a fresh perform request; cancel asks the host to dismiss,
 * which finishes the wizard.
 */
package de.eq3.pscc.android.ui.devices.update.live_update.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.devices.update.background_update.DeviceUpdateFragment;

/**
 * Part of the live update wizard. Shows the error that occurred during one of the other steps
 * of the update wizard and offers to retry the check or to cancel the wizard.
 */
public class DeviceLiveUpdateFailedFragment extends DeviceUpdateFragment {

    /**
     * The host activity, cast in onAttach.
     */
    private FailedListener listener;

    TextView errorText;

    private void onRetryClicked(View view) {
        retryCheck();
    }

    private void onCancelClicked(View view) {
        cancelWizard();
    }

    /**
     * Creates a new failed fragment with specified error message.
     *
     * @param errorMessage the error message to display.
     * @return the failed fragment.
     */
    public static DeviceUpdateFragment newInstance(String errorMessage) {

        Bundle arguments = new Bundle();
        // Read back in onCreateView under the same key.
        arguments.putString("EXTRA_ERROR_TEXT", errorMessage);

        DeviceUpdateFragment fragment = new DeviceLiveUpdateFailedFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    public void cancelWizard() {
        // The host finishes the activity.
        listener.onDismiss();
    }

    public void retryCheck() {
        // The host replaces this step with a new check fragment.
        listener.showCheck();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement FailedListener; otherwise attaching fails with a
            // ClassCastException.
            listener = (FailedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        int layout = R.layout.fragment_device_live_update_failed;
        View view = inflateLayout(layout, inflater, container);

        errorText = (TextView) view.findViewById(R.id.liveupdate_failed_status_text);


        View buttonRetry = view.findViewById(R.id.liveupdate_failed_retry_button);
        buttonRetry.setOnClickListener(view1 -> onRetryClicked(view1));

        View buttonCancel = view.findViewById(R.id.liveupdate_failed_cancel_button);
        buttonCancel.setOnClickListener(view1 -> onCancelClicked(view1));


        Bundle bundle = getArguments();
        if (bundle != null) {
            String errorMessage = bundle.getString("EXTRA_ERROR_TEXT");
            // For example, the execution timeout passes an empty string, which is replaced here by
            // the incomplete update text.
            if (errorMessage == null || errorMessage.isEmpty()) errorMessage = getActivity().getString(R.string.device_update_wizard_live_otau_incomplete);
            errorText.setText(errorMessage);
        }

        return view;
    }

    public interface FailedListener extends DismissListener {
        /**
         * Called for a retry; dismissal comes from DismissListener.
         */
        void showCheck();
    }
}
