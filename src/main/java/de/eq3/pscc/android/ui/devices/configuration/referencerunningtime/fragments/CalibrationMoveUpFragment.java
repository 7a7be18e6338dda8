/*
 * Drives the timed upward run of the reference-running-time setup. The start/stop button sends a
 * shutter level of 0.0 to the setup channel. When the device accepts it, a 100 ms timer shows the
 * elapsed seconds. A second press stores the span through setBottomTop and sends Stop. startTime,
 * endTime and RestCallState are saved across recreation. onPause cancels outstanding
 * SetShutterLevel and Stop requests, and onResume reissues a step that was approved but
 * unanswered. Once Stop is acknowledged, the wizard advances through sendNextAction.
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
import de.eq3.pscc.android.api.dto.device.control.SetShutterLevel;
import de.eq3.pscc.android.api.dto.device.control.Stop;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.BaseApi;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.ui.devices.configuration.referencerunningtime.AbstractRRTimeFragment;

public class CalibrationMoveUpFragment extends AbstractRRTimeFragment {

    /**
     * STATE
     */
    private enum RestCallState {
        /**
         * Progresses INITIAL, APPROVED (run requested), DONE (level accepted), STOP_APPROVED (user
         * stopped), STOP_DONE (Stop acknowledged); continueRestCall and updateButtons branch on
         * it.
         */
        INITIAL, RESTCALL_APPROVED, RESTCALL_DONE, RESTCALL_STOP_APPROVED, RESTCALL_STOP_DONE
    }

    /**
     * Stays zero until the device acknowledges the level; toggleRestCall treats zero as "not
     * started".
     */
    private long startTime = 0;
    /**
     * Set when the user stops; a nonzero value makes updateButtons lock the start/stop button and
     * enable next.
     */
    private long endTime = 0;
    private RestCallState restCallState = RestCallState.INITIAL;

    /**
     * HANDLER
     */
    private Handler handler;
    private Runnable timerRunnable;

    /**
     * VIEWS
     */
    Button startStopButton;
    Button nextButton;
    ProgressBar progressBar;
    ViewGroup buttonsLayout;
    TextView descriptionText;
    TextView timeElapsedText;
    ViewGroup startStopButtonLayout;




    private void onStartStopButtonClick(final View view) {
        this.toggleRestCall();
    }

    /**
     * Shifts the description up and the start/stop area down by equal amounts as the bounce offset
     * changes.
     */
    private void applyBounceTranslation(final int offset) {
        descriptionText.setTranslationY(-offset);
        startStopButtonLayout.setTranslationY(offset);
    }
    /**
     * CALLBACKS
     */
    private void onShutterLevelSent(final Void aVoid) {
        // The measurement starts at the device's acknowledgement, not at the button press.
        this.restCallState = RestCallState.RESTCALL_DONE;
        this.startTime = System.currentTimeMillis();
        timeElapsedText.setVisibility (View.VISIBLE);
        this.startTimer();
        this.updateButtons();
    }

    private void continueRestCall() {
        // Only the two approved states send anything; every other state is a no-op, so onResume
        // can call this on every resume.
        if (RestCallState.RESTCALL_APPROVED == this.restCallState) {
            // Level 0.0 is sent for this step; the resulting span is stored as the bottom-to-top
            // time.
            final SetShutterLevel rpc = new SetShutterLevel(this.getSetupActivity().getSetupDeviceId(), this.getSetupActivity().getChannelIndex(), 0.0);

            this.getSetupActivity().getDataManager().sendSetShutterLevel(rpc, this::onShutterLevelSent, new ActivityErrorListener(this.getSetupActivity()));

        } else if (RestCallState.RESTCALL_STOP_APPROVED == this.restCallState) {
            //continue with stop
            performStop();
        }
    }

    private void startTimer() {
        // Reschedules itself every 100 ms until stopTimer removes it from the handler.
        this.timerRunnable = new Runnable() {
            @Override
            public void run() {

                // Float seconds since startTime, e.g. 8,200 ms gives 8.2, then formatted with
                // float_1_1 and the short seconds unit.
                final float seconds = (System.currentTimeMillis() - CalibrationMoveUpFragment.this.startTime) / 1000f;

                String timeElapsed = getString(R.string.float_1_1, seconds)
                        + " " + getString(R.string.seconds_short);
                CalibrationMoveUpFragment.this.timeElapsedText.setText(timeElapsed);


                CalibrationMoveUpFragment.this.handler.postDelayed(this, 100);
            }
        };
        // Uses a new Handler on the calling thread's looper; stopTimer clears both fields again.
        this.handler = new Handler();
        this.handler.postDelayed(this.timerRunnable, 100);
    }

    private void stopTimer() {
        // With no handler there is no pending tick, so calling this twice is harmless.
        if (this.handler != null) {
            this.handler.removeCallbacks(this.timerRunnable);
            this.handler = null;
            this.timerRunnable = null;
        }

    }

    private void updateButtons() {
        // During the run the button turns into a stop button; after endTime is set, start/stop is
        // disabled and next is enabled.
        if (RestCallState.RESTCALL_DONE == this.restCallState) {
            this.startStopButton.setText(R.string.stop);
        } else if (this.endTime != 0){
            this.startStopButton.setEnabled(false);
            this.nextButton.setEnabled(true);
        }
    }

    private void performStop() {
        // The buttons are hidden and progress is shown until the Stop response arrives.
        this.buttonsLayout.setVisibility(View.INVISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);

        final Stop rpc = new Stop(this.getSetupActivity().getSetupDeviceId(), this.getSetupActivity().getChannelIndex());

        this.getSetupActivity().getDataManager().sendStop(rpc, new ResponseCallback<Void>() {
            @Override
            public void onResponse(Void response) {
                // STOP_DONE prevents onResume from running performStop again.
                CalibrationMoveUpFragment.this.restCallState = RestCallState.RESTCALL_STOP_DONE;
                CalibrationMoveUpFragment.this.progressBar.setVisibility(View.GONE);
                // Posting sendNextAction defers navigation until this callback has finished.
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        CalibrationMoveUpFragment.this.sendNextAction();
                    }
                });

            }
        }, new ActivityErrorListener(this.getSetupActivity()));

    }


    public void toggleRestCall() {
        // With no acknowledged start, a press (re)requests the run; otherwise it stops it.
        if (this.startTime == 0) {
            this.restCallState = RestCallState.RESTCALL_APPROVED;
            this.continueRestCall();
        } else {
            this.endTime = System.currentTimeMillis();
            this.restCallState = RestCallState.RESTCALL_STOP_APPROVED;
            // Example: stopping 31,250 ms after the start gives 31.25 seconds for setBottomTop.
            final int timeSpanMillis = (int) (this.endTime - this.startTime);
            this.getSetupActivity().setBottomTop(((double)timeSpanMillis) / 1000);

            performStop();
        }

        // After a stop, endTime is nonzero, so next becomes available; after a start, nothing
        // changes until the acknowledgement.
        this.updateButtons();
    }



    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Brings back the run progress; missing keys fall back to zero, meaning nothing has been
        // measured.
        if (savedInstanceState != null) {
            this.startTime = savedInstanceState.getLong("EXTRA_START_TIME", 0);
            this.endTime = savedInstanceState.getLong("EXTRA_END_TIME", 0);

            if (savedInstanceState.containsKey("EXTRA_RESTCALL_STATE")) {
                this.restCallState = (RestCallState) savedInstanceState.getSerializable("EXTRA_RESTCALL_STATE");
            }
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {




        // Inflates the same layout as the downward step; the description text is replaced below
        // with the step-4 instructions.
        final View view = this.inflateLayout(R.layout.fragment_setup_rrt_move_down, inflater, container);


        this.startStopButtonLayout = (ViewGroup) view.findViewById(R.id.startStopButtonLayout);
        this.startStopButton = (Button) view.findViewById(R.id.startStopButton);
        this.nextButton = (Button) view.findViewById(R.id.button_next);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        this.buttonsLayout = (ViewGroup) view.findViewById(R.id.buttonsLayout);
        this.descriptionText = (TextView) view.findViewById(R.id.descriptionText);
        this.timeElapsedText = (TextView) view.findViewById(R.id.textTimeElapsed);

        this.descriptionText.setText(R.string.reference_running_time_wizard_instructions_step_4);

        this.startStopButton.setOnClickListener(this::onStartStopButtonClick);

        return view;
        
    }

    @Override
    public void onPause() {
        // Cancelling the requests leaves an approved state untouched, so onResume can resend.
        this.stopTimer();

        final BaseApi api = this.getSetupActivity().getDataManager();
        if (api != null) {
            api.cancelRequests(SetShutterLevel.class);
            api.cancelRequests(Stop.class);
        }
        
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Resends an approved but unconfirmed start or stop.
        this.continueRestCall();
        
        // A running measurement only needs its timer back; elapsed time is still computed from the
        // saved startTime.
        if (RestCallState.RESTCALL_DONE == this.restCallState) {
            this.startTimer();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putLong("EXTRA_START_TIME", this.startTime);
        outState.putLong("EXTRA_END_TIME", this.endTime);
        outState.putSerializable("EXTRA_RESTCALL_STATE", this.restCallState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bounce listener is attached only when the base class provides bouncyLayout.
        if (bouncyLayout != null) {
            bouncyLayout.setOnBounceChangeListener(this::applyBounceTranslation);
        }
    }
}
