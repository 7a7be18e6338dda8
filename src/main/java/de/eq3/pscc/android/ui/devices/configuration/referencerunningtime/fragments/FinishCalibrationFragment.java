/*
 * Final waiting step that enables next once the calibration run is over. A DeviceLoader watches
 * the setup device. In automatic mode it waits for the channel's self-calibration flag to clear;
 * in manual mode it waits for the channel to report processing and then stop. In manual mode,
 * onResume also sends a shutter level of 0.0 once and schedules showNextButton after the stored
 * bottom-to-top time plus a margin, so next is enabled by whichever comes first. If the device or
 * the expected channel features are missing, the loader enables next immediately.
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

import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureReferenceRunningTimes;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureProcess;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.control.SetShutterLevel;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.loaders.DeviceLoader;
import de.eq3.pscc.android.service.BaseApi;
import de.eq3.pscc.android.ui.devices.configuration.referencerunningtime.AbstractRRTimeFragment;

public class FinishCalibrationFragment extends AbstractRRTimeFragment {



    Button nextButton;
    ProgressBar progressBar;
    TextView descriptionText;

    /**
     * Becomes true once the device acknowledges the level sent in onResume; it keeps later resumes
     * from sending the level again.
     */
    private boolean callDone = false;
    /**
     * Latches once the channel has reported processing as true; only after that does a false value
     * count as finished.
     */
    private boolean processingReceived = false;

    /**
     * Enables next and hides the progress indicator; it may run more than once, from the loader
     * and from the delay.
     */
    private void showNextButton() {
        this.nextButton.setEnabled(true);
        this.progressBar.setVisibility(View.GONE);
    }

    private boolean isSelfCalibrationDone(final IFeatureReferenceRunningTimes channel) {
        return !channel.isSelfCalibrationInProgress();
    }

    /**
     * Example: reports of null, true, false enable next at the false; a false seen before any true
     * does not, and null never counts.
     */
    private boolean isProcessingFinished(final IFeatureProcess channel) {
        return this.processingReceived && Boolean.FALSE.equals(channel.isProcessing());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each delivery of the setup device re-runs the checks below, which is why
        // processingReceived is kept in a field rather than a local.
        LoaderManager.getInstance(this).initLoader(0, null, new DeviceLoader<Device>(this.getActivity(), this.getSetupActivity().getSetupDeviceId()) {

            @Override
            public void deliver(final Device device, final Origin origin) {
                if (device != null) {
                    // Takes the channel at the setup channel index and checks which features it
                    // implements.
                    final FunctionalChannel channel = (FunctionalChannel) device.getFunctionalChannels().get(FinishCalibrationFragment.this.getSetupActivity().getChannelIndex());
                    if (channel instanceof IFeatureReferenceRunningTimes) {
                        final IFeatureReferenceRunningTimes refTimesChannel =
                                (IFeatureReferenceRunningTimes) channel;

                        // In automatic mode, next is enabled as soon as self-calibration is no
                        // longer in progress.
                        if (FinishCalibrationFragment.this.getSetupActivity().isAutomaticMode()) {
                            if (FinishCalibrationFragment.this
                                    .isSelfCalibrationDone(refTimesChannel)) {
                                FinishCalibrationFragment.this.showNextButton();
                            }
                        } else {
                            if (channel instanceof IFeatureProcess) {
                                final IFeatureProcess processChannel = (IFeatureProcess) channel;
                                // Requires a non-null true, so an unknown processing value does
                                // not set the latch.
                                if (!FinishCalibrationFragment.this.processingReceived
                                        && processChannel.isProcessing() != null
                                        && processChannel.isProcessing()) {
                                    FinishCalibrationFragment.this.processingReceived = true;
                                }

                                if (FinishCalibrationFragment.this.isProcessingFinished(processChannel)) {
                                    FinishCalibrationFragment.this.showNextButton();
                                }
                            } else {
                                // Fallback
                                FinishCalibrationFragment.this.showNextButton();
                            }
                        }
                    } else {
                        // Fallback
                        FinishCalibrationFragment.this.showNextButton();
                    }
                } else {
                    // Fallback
                    FinishCalibrationFragment.this.showNextButton();
                }
            }

        });

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        final View view = this.inflateLayout(R.layout.fragment_setup_rrt_finishing, inflater, container);

        this.nextButton = (Button) view.findViewById(R.id.button_next);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        this.descriptionText = (TextView) view.findViewById(R.id.descriptionText);

        // Restores both flags; the false defaults mean sending and waiting start over.
        if (savedInstanceState != null) {
            this.callDone = savedInstanceState.getBoolean("EXTRA_CALL_DONE", false);
            this.processingReceived =
                    savedInstanceState.getBoolean("EXTRA_PROCESSING_RECEIVED", false);
        }

        return view;
    }

    @Override
    public void onPause() {
        final BaseApi api = this.getSetupActivity().getDataManager();
        // A cancelled request leaves callDone false, so the next onResume sends the level again.
        if (api != null) {
            api.cancelRequests(SetShutterLevel.class);
        }

        super.onPause();
    }

    /**
     * CALLBACK
     */
    private void onShutterLevelSent(final Void aVoid) {
        this.callDone = true;
    }

    private void onDelayElapsed() {
        this.showNextButton();
    }

    /**
     * Only the description shifts with the bounce offset.
     */
    private void applyBounceTranslation(final int offset) {
        descriptionText.setTranslationY(-offset);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Automatic mode relies only on the loader; neither the level nor the delay is used.
        if (!this.getSetupActivity().isAutomaticMode()) {

            if (!this.callDone) {
                final SetShutterLevel rpc = new SetShutterLevel(this.getSetupActivity().getSetupDeviceId(), this.getSetupActivity().getChannelIndex(), 0.0F);
                this.getSetupActivity().getDataManager().sendSetShutterLevel(rpc, this::onShutterLevelSent, new ActivityErrorListener(this.getSetupActivity()));
            }

            // Add additional delay for 'else' case

            final Device device = FinishCalibrationFragment.this.getCache()
                    .getDevice(this.getSetupActivity().getSetupDeviceId());

            // A delay of zero, used when the device or the feature is missing, enables next on the
            // next handler turn.
            int delay = 0;

            if (device != null) {
                final FunctionalChannel channel = (FunctionalChannel) device
                        .getFunctionalChannels().get(this.getSetupActivity().getChannelIndex());
                if (channel instanceof IFeatureReferenceRunningTimes) {
                    // The cast applies to the sum before multiplying, so seconds are truncated: a
                    // bottom-to-top time of 20.0 gives 30.5, then 30, then 30,000 ms.
                    delay = (int) (((IFeatureReferenceRunningTimes) channel)
                            .getBottomToTopReferenceTime() + 10.5) * 1000;
                }
            }

            // Scheduled on every manual-mode resume, regardless of whether the level request has
            // been answered.
            new Handler().postDelayed(this::onDelayElapsed, delay);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putBoolean("EXTRA_CALL_DONE", this.callDone);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (bouncyLayout != null) {
            bouncyLayout.setOnBounceChangeListener(this::applyBounceTranslation);
        }
    }
}
