/*
 * Drives the timed downward run of the reference-running-time setup. The start/stop button sends a
 * shutter level of 1.0 to the setup channel. Once the device accepts it, a 100 ms timer shows the
 * elapsed seconds. A second press records the span through setTopBottom and sends Stop.
 * RestCallState, startTime and endTime carry the progress and survive recreation; onPause cancels
 * pending SetShutterLevel and Stop requests so that onResume can reissue whichever step was
 * approved but not yet answered. After Stop is acknowledged, the wizard moves on through
 * sendNextAction.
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

/**
 * Fragment for the "move down" step
 */
public class CalibrationMoveDownFragment extends AbstractRRTimeFragment {

    /**
     * STATE
     */
    private enum RestCallState {
        /**
         * The state only moves forward: INITIAL, then APPROVED when the run is requested, DONE
         * when the device accepts the level, STOP_APPROVED when the user stops, and STOP_DONE when
         * Stop is acknowledged.
         */
        INITIAL, RESTCALL_APPROVED, RESTCALL_DONE, RESTCALL_STOP_APPROVED, RESTCALL_STOP_DONE
    }

    /**
     * Zero means no acknowledged run yet; toggleRestCall uses this to choose between starting and
     * stopping.
     */
    private long startTime = 0;
    /**
     * Becomes nonzero once the user stops the run; from then on, updateButtons disables the
     * start/stop button and enables next.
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
    TextView timeElapsedText;
    TextView descriptionText;
    ViewGroup startStopButtonLayout;




    private void onStartStopButtonClick(final View view) {
        this.toggleRestCall();
    }

    /**
     * Moves the description up and the button area down by the same offset, so they spread apart
     * while the layout bounces.
     */
    private void applyBounceTranslation(final int offset) {
        descriptionText.setTranslationY(-offset);
        startStopButtonLayout.setTranslationY(offset);
    }


    /**
     * CALLBACKS
     */
    private void onShutterLevelSent(final Void aVoid) {
        // Timing starts when the device acknowledges the level rather than at the button press, so
        // the measured span begins at the device's answer.
        this.restCallState = RestCallState.RESTCALL_DONE;
        this.startTime = System.currentTimeMillis();
        timeElapsedText.setVisibility (View.VISIBLE);
        this.startTimer();
        this.updateButtons();
    }

    private void continueRestCall() {
        // Only APPROVED and STOP_APPROVED trigger a request here; INITIAL, DONE and STOP_DONE do
        // nothing, which lets onResume call this unconditionally.
        if (RestCallState.RESTCALL_APPROVED == this.restCallState) {
            // Level 1.0 is sent for this step, and the span measured here is later stored as the
            // top-to-bottom time.
            final SetShutterLevel rpc = new SetShutterLevel(this.getSetupActivity().getSetupDeviceId(), this.getSetupActivity().getChannelIndex(), 1.0);

            this.getSetupActivity().getDataManager().sendSetShutterLevel(rpc, this::onShutterLevelSent, new ActivityErrorListener(this.getSetupActivity()));

        } else if (RestCallState.RESTCALL_STOP_APPROVED == this.restCallState) {
            //continue with stop
            performStop();
        }
    }

    private void startTimer() {
        // The runnable reposts itself every 100 ms, so it keeps ticking until stopTimer removes
        // it.
        this.timerRunnable = new Runnable() {
            @Override
            public void run() {

                // Elapsed milliseconds are divided by 1000, so 12,345 ms gives 12.345; the value
                // is formatted with the float_1_1 resource and followed by the short seconds unit.
                String timeElapsed =
                		getString(R.string.float_1_1, ((float)(System.currentTimeMillis() - startTime)) * 1 / 1000f )
                        + " " + getString(R.string.seconds_short);
                
                CalibrationMoveDownFragment.this.timeElapsedText.setText(timeElapsed);
                CalibrationMoveDownFragment.this.handler.postDelayed(this, 100);
            }
        };
        // A fresh Handler is created on each start, bound to the calling thread's looper;
        // stopTimer drops it again.
        this.handler = new Handler();
        this.handler.postDelayed(this.timerRunnable, 100);
    }

    private void stopTimer() {
        // A null handler means no timer is running, so a repeated call does nothing.
        if (this.handler != null) {
            this.handler.removeCallbacks(this.timerRunnable);
            this.handler = null;
            this.timerRunnable = null;
        }

    }

    private void updateButtons() {
        // While the run is in progress the button reads stop; once endTime is set, the run cannot
        // be restarted and only next is offered.
        if (RestCallState.RESTCALL_DONE == this.restCallState) {
            this.startStopButton.setText(R.string.stop);
        } else if (this.endTime != 0){
            this.startStopButton.setEnabled(false);
            this.nextButton.setEnabled(true);
        }
    }

    private void performStop() {

        // The buttons are hidden while Stop is pending, so they cannot be pressed again meanwhile.
        this.buttonsLayout.setVisibility(View.INVISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);

        final Stop rpc = new Stop(this.getSetupActivity().getSetupDeviceId(), this.getSetupActivity().getChannelIndex());
        
        this.getSetupActivity().getDataManager().sendStop(rpc, new ResponseCallback<Void>() {
            @Override
            public void onResponse(Void response) {
                // Setting STOP_DONE keeps a later onResume from sending Stop again.
                CalibrationMoveDownFragment.this.restCallState = RestCallState.RESTCALL_STOP_DONE;
                CalibrationMoveDownFragment.this.progressBar.setVisibility(View.GONE);
                // sendNextAction is posted rather than called directly, so navigation runs after
                // this response callback has returned.
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        CalibrationMoveDownFragment.this.sendNextAction();
                    }
                });

            }
        }, new ActivityErrorListener(this.getSetupActivity()));



    }


    public void toggleRestCall() {
        // A zero startTime means pressing starts the run; pressing again before the device
        // acknowledges just resends the level, because startTime is still zero.
        if (this.startTime == 0) {
            this.restCallState = RestCallState.RESTCALL_APPROVED;
            this.continueRestCall();
        } else {
            this.endTime = System.currentTimeMillis();
            this.restCallState = RestCallState.RESTCALL_STOP_APPROVED;
            // Example: a start at 1,000 ms and a stop at 24,500 ms give 23,500 ms, which is passed
            // to setTopBottom as 23.5 seconds.
            final int timeSpanMillis = (int) (this.endTime - this.startTime);
            this.getSetupActivity().setTopBottom(((double)timeSpanMillis) / 1000);
            
            performStop();

        }

        // In the stop branch endTime is now set, so this disables start/stop and enables next; in
        // the start branch the state is APPROVED and nothing changes yet.
        this.updateButtons();
    }




    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the values written in onSaveInstanceState; the defaults of 0 mean a fresh run.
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



        final View view = this.inflateLayout(R.layout.fragment_setup_rrt_move_down, inflater, container);


        this.startStopButton = (Button) view.findViewById(R.id.startStopButton);
        this.nextButton = (Button) view.findViewById(R.id.button_next);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        this.buttonsLayout = (ViewGroup) view.findViewById(R.id.buttonsLayout);
        this.timeElapsedText = (TextView) view.findViewById(R.id.textTimeElapsed);
        this.descriptionText = (TextView) view.findViewById(R.id.descriptionText);
        this.startStopButtonLayout = (ViewGroup) view.findViewById(R.id.startStopButtonLayout);

        this.startStopButton.setOnClickListener(this::onStartStopButtonClick);
        return view;
        
    }

    @Override
    public void onPause() {
        // Stopping the timer and cancelling requests leaves the state at APPROVED or
        // STOP_APPROVED, which onResume uses to resend.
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

        // Reissues a start or stop that was approved but never confirmed, for example because
        // onPause cancelled it.
        this.continueRestCall();

        // An acknowledged run only needs its display timer back; startTime still holds the
        // original start, so the shown time keeps counting from there.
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
        // bouncyLayout comes from the base class and may be null, in which case no bounce
        // translation is applied.
        if (bouncyLayout != null) {
            bouncyLayout.setOnBounceChangeListener(this::applyBounceTranslation);
        }
    }
}
