/*
 * Final review step in which the two measured times can be corrected and then sent to the device.
 * Tapping a time opens EditRRTimeDialog prefilled with the stored value, and the entered value is
 * written back to the setup activity and redisplayed. goNext moves EditState from INITIAL to
 * APPROVED, and updateState then sends SetTopBottomReferenceRunningTimes. The response moves the
 * state to SENT, and a further updateState hands over to sendNextAction. The state is saved across
 * recreation, and onResume reruns updateState, so a send cancelled in onPause is issued again.
 */
package de.eq3.pscc.android.ui.devices.configuration.referencerunningtime.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.SetTopBottomReferenceRunningTimes;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.BaseApi;
import de.eq3.pscc.android.ui.devices.configuration.referencerunningtime.AbstractRRTimeFragment;
import de.eq3.pscc.android.ui.devices.configuration.referencerunningtime.EditRRTimeDialog;
import de.eq3.pscc.android.ui.devices.configuration.referencerunningtime.NavigationAction;

public class EditTimesFragment extends AbstractRRTimeFragment {

    /**
     * STATE
     */
    private enum EditState {
        /**
         * Only goNext leaves INITIAL, and only the send response reaches SENT; updateState reads
         * the state to decide what to do.
         */
        INITIAL, APPROVED, SENT
    }

    private EditState state = EditState.INITIAL;

    /*
     * VIEWS
     */
    TextView topBottomText;

    TextView bottomTopText;

    Button nextButton;

    ProgressBar progressBar;

    ViewGroup buttonsLayout;

    ViewGroup manualInputLayout;

    TextView descriptionText;


    /**
     * LISTENERS
     */
    private void onEditBottomTopClick(final View view) {
        this.showBottomTopDialog();
    }

    private void onEditTopBottomClick(final View view) {
        this.showTopBottomDialog();
    }

    /**
     * CALLBACK
     */
    private void onBottomTopTimeEntered(final double time) {
        // The value is stored in the setup activity, where the send reads it from, and then both
        // times are redisplayed.
        this.getSetupActivity().setBottomTop(time);
        this.refreshTimeTexts();
    }

    private void onTopBottomTimeEntered(final double time) {
        this.getSetupActivity().setTopBottom(time);
        this.refreshTimeTexts();
    }

    private void onStartSending() {
        this.updateState();
    }

    /**
     * The description moves up and the manual input area moves down by the same bounce offset.
     */
    private void applyBounceTranslation(final int offset) {
        descriptionText.setTranslationY(-offset);
        manualInputLayout.setTranslationY(offset);
    }
    /**
     * STATE UPDATE
     */
    private void onTimesSent(final Void result) {
        // Set before posting, so the posted updateState takes the SENT branch.
        this.state = EditState.SENT;

        final Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                EditTimesFragment.this.updateState();
            }

        });
    }

    private void onSendFinished() {
        this.sendNextAction();
    }

    /**
     * Each call acts on the current state, and a repeated call in APPROVED sends again, which is
     * what onResume relies on after a cancelled send.
     */
    private void updateState() {
        switch (this.state) {
        case INITIAL:
            // No action
            break;
        case APPROVED:
            // The buttons are hidden and next is disabled while the request is out, so it cannot
            // be approved twice.
            this.buttonsLayout.setVisibility(View.INVISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.nextButton.setEnabled(false);

            // Send current values
            final SetTopBottomReferenceRunningTimes rpc = new SetTopBottomReferenceRunningTimes(
                    this.getSetupActivity().getSetupDeviceId(),
                    this.getSetupActivity().getChannelIndex(),
                    this.getSetupActivity().getTopBottom(),
                    this.getSetupActivity().getBottomTop()
            );

            // Errors go to the ActivityErrorListener, and the state stays APPROVED.
            this.getSetupActivity().getDataManager().sendSetTopBottomReferenceRunningTimes(rpc, this::onTimesSent, new ActivityErrorListener(this.getActivity()));
            break;
        case SENT:
            this.progressBar.setVisibility(View.GONE);
            final Handler handler = new Handler();
            // Posting defers sendNextAction until after the current call returns.
            handler.post(this::onSendFinished);
            break;
        }
    }

    private void refreshTimeTexts() {
        // Both times are cast to float and formatted with float_1_1, e.g. 23.5 for the
        // top-to-bottom value.
        this.topBottomText
                .setText(getString(R.string.float_1_1, (float) this.getSetupActivity().getTopBottom()));
        this.bottomTopText
                .setText(getString(R.string.float_1_1, (float) this.getSetupActivity().getBottomTop()));
    }

    /**
     * NAVIGATION
     */
    @Override
    public void goBack() {
        // When the setup activity reports fast-forwarding, back dispatches ALTERNATE_BACKWARD
        // instead of the base class behaviour.
        if (this.getSetupActivity().isFastForwarded()) {
            this.getSetupActivity().dispatchNavigation(NavigationAction.ALTERNATE_BACKWARD);
        } else {

            // Otherwise just go back
            super.goBack();
        }
    }

    @Override
    public void goNext() {
        // Only acts from INITIAL, so repeated presses cannot start a second send.
        if (EditState.INITIAL.equals(this.state)) {
            this.nextButton.setEnabled(false);
            this.state = EditState.APPROVED;

            // onStartSending is posted, so the send begins after this call has returned.
            final Handler handler = new Handler();
            handler.post(this::onStartSending);
        }
    }

    /**
     * DIALOGS
     */
    public void showBottomTopDialog() {
        // Opens the dialog with the current bottom-to-top value; the result comes back through
        // onBottomTopTimeEntered.
        final EditRRTimeDialog dialog = EditRRTimeDialog.newInstance(R.string.reference_running_time_wizard_title_step_4,
        		this.getSetupActivity().getBottomTop());
        dialog.setTimeChangeListener(this::onBottomTopTimeEntered);
        dialog.show(this.getFragmentManager(), null);
    }

    public void showTopBottomDialog() {
        final EditRRTimeDialog dialog = EditRRTimeDialog.newInstance(R.string.reference_running_time_wizard_title_step_3,
        		this.getSetupActivity().getTopBottom());
        dialog.setTimeChangeListener(this::onTopBottomTimeEntered);
        dialog.show(this.getFragmentManager(), null);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        final View view = this.inflateLayout(R.layout.fragment_setup_rrt_edit_times, inflater, container);

        this.topBottomText = (TextView) view.findViewById(R.id.editTopBottom);
        this.bottomTopText = (TextView) view.findViewById(R.id.editBottomTop);
        this.nextButton = (Button) view.findViewById(R.id.button_next);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        this.buttonsLayout = (ViewGroup) view.findViewById(R.id.buttonsLayout);
        this.manualInputLayout = (ViewGroup) view.findViewById(R.id.manual_input_layout);
        this.descriptionText = (TextView) view.findViewById(R.id.descriptionText);

        view.findViewById(R.id.editLayoutBottomTop).setOnClickListener(this::onEditBottomTopClick);
        view.findViewById(R.id.editLayoutTopBottom).setOnClickListener(this::onEditTopBottomClick);

        // The state is restored here, and onResume's updateState then continues from it.
        if (savedInstanceState != null && savedInstanceState.containsKey("EXTRA_CALL_STATE")) {
            this.state = (EditState) savedInstanceState.getSerializable("EXTRA_CALL_STATE");
        }

        return view;
    }

    @Override
    public void onPause() {
        // Cancelling leaves the state at APPROVED, so onResume sends again.
        final BaseApi api = this.getSetupActivity().getDataManager();
        if (api != null) {
            api.cancelRequests(SetTopBottomReferenceRunningTimes.class);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Continues the flow: resends in APPROVED, proceeds to next in SENT, does nothing in
        // INITIAL.
        this.updateState();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putSerializable("EXTRA_CALL_STATE", this.state);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (bouncyLayout != null) {
            bouncyLayout.setOnBounceChangeListener(this::applyBounceTranslation);
        }
        // The texts are filled once the view exists, from whatever times the setup activity
        // currently holds.
        this.refreshTimeTexts();
    }
}
