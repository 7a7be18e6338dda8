/*
 * Lets the user name a channel group of the device being set up and saves the name. onViewCreated
 * loads the device from the cache by the host's SGTIN and collects the channels in the group given
 * by the host's channel index. It takes the first channel's index as the one to label and
 * pre-fills the field with the current name. Next validates the text and either shows an inline
 * error, moves on without a request, or sends SetDeviceChannelLabel. A successful save moves on
 * the same way as an unchanged label. Network errors offer a retry that sends again.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.SetDeviceChannelLabel;
import de.eq3.pscc.android.api.dto.device.SetDeviceLabel;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.cloud.request.DeviceSettingsService;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.wizard.setup.SetupFragment;
import de.eq3.pscc.android.view.BouncyRelativeLayout;

import java.util.Set;

public class SetChannelLabelFragment extends SetupFragment<DeviceSetupView> {

    /**
     * The three views are looked up in onCreateView and used by validation, sending and the bounce
     * listener.
     */
    LinearLayout channelNameLayout;

    EditText channelNameEdit;

    ProgressBar channelNameProgress;

    /**
     * May be null when the device is not in the cache; onLabelUnchanged then goes BACK instead of
     * CONTINUE.
     */
    private Device channelDevice;
    /**
     * Both are 1 until onViewCreated replaces them with the host's channel index and the index of
     * the first channel in that group.
     */
    private int defaultLabelIndex = 1;
    private int channelIndex = 1;

    private void cancelLabelRequests() {
        getSetupHost().getDeviceSetupService().cancelRequests(SetDeviceLabel.class);
    }

    /**
     * Also the success path after a save, so saving and leaving the name as it was both end in the
     * same navigation.
     */
    private void onLabelUnchanged() {
        if (channelDevice != null) {
            postNavigateTo(SetupStep.CONTINUE);
        } else {
            postNavigateTo(SetupStep.BACK);
        }
    }

    private void onNextClicked(View v) {
        validateLabel();
    }

    /**
     * The layout moves up by the bounce offset, for example an offset of 40 gives a translationY
     * of -40.
     */
    private void moveLayout(int bounceOffset) {
        channelNameLayout.setTranslationY(-bounceOffset);
    }

    private void navigateTo(SetupStep next) {
        getSetupHost().fireEvent(next);
    }

    private void onLabelSaved(Void param) {
        onLabelUnchanged();
    }

    /**
     * The no-argument Handler posts to the current thread's looper, so fireEvent runs after the
     * current callback has returned instead of inside it.
     */
    private void postNavigateTo(SetupStep state) {
        new Handler().post(() -> navigateTo(state));
    }

    private void sendLabel() {
        // The text is read each time a request is built, so a retry sends whatever the field holds
        // at that moment.
        SetDeviceChannelLabel dto = new SetDeviceChannelLabel(getSetupHost().getSgtin(), channelIndex, channelNameEdit.getText().toString());

        BaseHomeActivity activity = (BaseHomeActivity) getActivity();
        if(activity == null) return;

        // A new service is built for each send from the app settings, the activity's cache and the
        // app's request queue.
        DeviceSettingsService service = new DeviceSettingsService(activity.getApp().getSettings(), activity.getCache(), activity.getApp().getRequestQueue());

        service.sendSetDeviceChannelLabel(dto,
                param -> onLabelSaved(param),
                new ErrorCallback() {
                    @Override
                    public void onErrorResponse(int statusCode) {
                        // Retrying calls sendLabel again, which builds a new request from the
                        // current field text.
                        getSetupHost().showNetworkErrorDialog(() -> retrySendLabel());
                    }

                    @Override
                    public void onErrorResponse(int statusCode, ErrorResponse response) {
                        // Errors with a response body get the same retry dialog as plain errors.
                        onErrorResponse(statusCode);
                    }

                    private void retrySendLabel() {
                        sendLabel();
                    }
                });
    }

    /**
     * Public so code outside this class can trigger back navigation; no button in this class calls
     * it.
     */
    public void goBack() {
        // During a reassignment, going back leaves setup; otherwise it returns to channel
        // selection.
        if (getSetupHost().isReassignment()) {
            getSetupHost().fireEvent(SetupStep.BACK);
        } else {
            getSetupHost().fireEvent(SetupStep.CHOOSE_CHANNEL);
        }
    }

    /**
     * Three cases: an empty field only shows an error, and text equal to the device's label moves
     * on without a request. Anything else is sent. For example, with the device labelled
     * "Kitchen", typing "Kitchen" navigates straight away.
     */
    public void validateLabel() {
        if (channelNameEdit.getText().length() == 0) {
            if (getActivity() != null) {
                channelNameEdit.setError(getActivity().getString(R.string.enter_channel_label));
            }
        } else if (channelNameEdit.getText().toString().equals(channelDevice.getLabel())) {
            onLabelUnchanged();
        } else {
            channelNameProgress.setVisibility(View.VISIBLE);
            sendLabel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateLayout(R.layout.fragment_set_channel_label, inflater, container);

        channelNameEdit = (EditText) view.findViewById(R.id.channelNameEdit);
        channelNameLayout = view.findViewById(R.id.channelNameLayout);

        channelNameProgress = view.findViewById(R.id.channelNameProgress);

        view.findViewById(R.id.set_channel_name_next).setOnClickListener(this::onNextClicked);

        return view;
    }

    @Override
    public void onPause() {
        // Pending label requests are cancelled and the progress bar is hidden, so the form is idle
        // again when the user comes back.
        cancelLabelRequests();
        if (channelNameProgress != null) {
            channelNameProgress.setVisibility(View.GONE);
        }
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bouncyLayout comes from the base class and may be absent in this layout.
        if (bouncyLayout != null) {
            bouncyLayout.setOnBounceChangeListener(this::moveLayout);
        }

        channelDevice = getCache().getDevice(getSetupHost().getSgtin());
        // The host's channel index is used as the group index whose channels are named here.
        defaultLabelIndex = getSetupHost().getChannelIndex();

        // Iterator.next throws when the group has no channels. Otherwise the label goes to the
        // first channel in the set's iteration order.
        Set<FunctionalChannel> channels = DeviceUtil.getChannelsByGroupIndex(channelDevice, defaultLabelIndex);
        channelIndex = channels.iterator().next().getIndex();

        // The same name is used as text and hint, so it stays visible as the hint if the user
        // clears the field.
        String label = DeviceUtil.getChannelName(view.getResources(), channelDevice, channels);
        channelNameEdit.setText(label);
        channelNameEdit.setHint(label);
    }
}
