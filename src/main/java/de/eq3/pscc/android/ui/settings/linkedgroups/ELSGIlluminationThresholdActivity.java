/*
 * Lets the user choose the illumination decision value of one sensor channel in a linked switching
 * group, either by dragging an arc control or by asking the device for a fresh reading, and then
 * submits it to the group. onResume seeds the value from the cached group's parameter for the
 * channel, and the arc listener keeps thresholdValue rounded and shown in two text views. The
 * calculate path runs in order: requestStatusUpdate sends the request, its success callback sets
 * awaitingResponse, and then the device loader's next delivery converts the channel reading into a
 * threshold and closes the progress dialog. submitThreshold sends the value and closes the screen
 * on success.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups;

import androidx.loader.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureCurrentIllumination;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureIllumination;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.control.RequestStatusUpdate;
import de.eq3.pscc.android.api.dto.group.linked.configuration.SetOnLevelRequest;
import de.eq3.pscc.android.api.dto.group.linked.configuration.SetSensorSpecificParameterRequest;
import de.eq3.pscc.android.loaders.DeviceLoader;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedSwitchingGroup;
import de.eq3.pscc.android.data.model.groups.parameter.BaseSensorSpecificParameter;
import de.eq3.pscc.android.data.model.groups.parameter.IlluminationSensorSpecificParameter;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.DeviceSettingsService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.view.OpenArcView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ELSGIlluminationThresholdActivity extends BaseHomeActivity {

    OpenArcView arcView;
    TextView limitTouchText;
    TextView limitText;
    /**
     * Sends the status-update request that triggers a fresh reading. It is built in onCreate and
     * is null before then, which is why onPause checks it.
     */
    private DeviceCommandService statusController;
    /**
     * Sends sensor-specific parameter changes for the group. Like statusController, it is built in
     * onCreate.
     */
    private GroupService sensorController;
    /**
     * Holds the most recently shown dialog. requestStatusUpdate and submitThreshold each replace
     * it, and applyValue and the callbacks dismiss whichever dialog is current.
     */
    private ProgressDialog progressDialog;
    /**
     * True only between a successful status-update request and the next loader delivery. It gates
     * deliver so that ordinary cache updates don't overwrite the value, and both the cancel
     * listener and loadValue reset it.
     */
    private boolean awaitingResponse = false;
    private String elsgId;
    private ChannelIdentifier channelId;
    /**
     * Value shown on the arc and submitted to the group. It is held as a float for the arc view,
     * and the arc listener rounds it to a whole number.
     */
    private float thresholdValue;
    /**
     * The group's parameter for this channel, read in onResume. Its conversion methods turn a
     * device reading into a threshold, so the calculate path needs onResume to have set it first.
     */
    private IlluminationSensorSpecificParameter sensorParameter;
    /**
     * Views shown while the arc is dragged and hidden again by HideViewsRunnable. onCreate adds
     * only the touch-time text.
     */
    private final List<View> viewsToHide = new ArrayList<>(1);


    /**
     * Indeterminate, cancelable dialog with an empty title. The listener runs when the user backs
     * out of it.
     */
    private ProgressDialog createProgressDialog(DialogInterface.OnCancelListener cancelListener) {
        return ProgressDialog.show(this, "", getString(R.string.progress_dialog_text_submit_data), true, true, cancelListener);
    }

    private List<View> getViewsToHide() {
        return viewsToHide;
    }

    private void onCalculateClicked(View v) {
        this.requestStatusUpdate();
    }

    private void onOkClicked(View v) {
        this.submitThreshold();
    }

    /**
     * Main-thread handler used to schedule and cancel hideViewsRunnable.
     */
    private Handler handler;



    private HideViewsRunnable hideViewsRunnable;

    /**
     * Splits the channel identifier into a device id and an index, under the same keys that
     * onCreate and onSaveInstanceState read and write.
     */
    static Intent createIntent(Context context, String boundGroupId, ChannelIdentifier channelId) {
        Intent intent = new Intent(context, ELSGIlluminationThresholdActivity.class);
        intent.putExtra("EXTRA_ELSG_ID", boundGroupId);
        intent.putExtra("EXTRA_DEVICE_ID", channelId.getDeviceId());
        intent.putExtra("EXTRA_CHANNEL_INDEX", channelId.getChannelIndex());
        return intent;
    }

    /**
     * The cast to int truncates for display, so 12.9 shows as 12. The arc is enabled again on each
     * call.
     */
    private void showThresholdValue(float value) {
        String lumText = Integer.toString((int) value);
        limitText.setText(lumText);
        limitTouchText.setText(lumText);
        arcView.setEnabled(true);
    }

    /**
     * Does nothing if the device isn't in the cache. Otherwise it shows a progress dialog and
     * sends the status request. The answer carries no value; it only sets awaitingResponse so that
     * the loader's next delivery reads the refreshed channel.
     */
    public void requestStatusUpdate() {
        Device device = getCache().getDevice(this.channelId.getDeviceId());
        if (device != null) {

            // Local handler, separate from the field, used as a 10-second guard. After 10 s it
            // dismisses the dialog only if the request was acknowledged and no delivery has
            // cleared awaitingResponse since. If the request was never acknowledged, the guard
            // leaves the dialog open.
            final Handler handler = new Handler();
            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && awaitingResponse) {
                        progressDialog.dismiss();
                    }
                }
            };
            handler.postDelayed(r, 10000L);

            this.progressDialog = this.createProgressDialog(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Clearing the flag before cancelling keeps a delivery that still arrives from
                    // applying a value the user abandoned.
                    awaitingResponse = false;
                    statusController.cancelRequests(RequestStatusUpdate.class);
                }

            });
            statusController.sendRequestStatusUpdate(new RequestStatusUpdate(this.channelId.getDeviceId(), this.channelId.getChannelIndex()), new ResponseCallback<Void>() {
                @Override
                public void onResponse(Void response) {
                    awaitingResponse = true;
                }
            }, new ErrorCallback() {
                @Override
                public void onErrorResponse(int code) {
                    // Errors close the dialog without touching awaitingResponse, which stays false
                    // because only a success sets it.
                    progressDialog.dismiss();
                    RestErrorHandler.handleHttpError(ELSGIlluminationThresholdActivity.this, code);
                }

                @Override
                public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                    progressDialog.dismiss();
                    RestErrorHandler.handleError(ELSGIlluminationThresholdActivity.this, statusCode, errorResponse);
                }
            });
        }
    }

    /**
     * The map holds one entry keyed by this channel, so only this sensor's parameter is sent for
     * the group. The new parameter object carries only the decision value set here.
     */
    public void submitThreshold() {
        IlluminationSensorSpecificParameter param = new IlluminationSensorSpecificParameter();
        // After the arc listener, thresholdValue is already whole, so rounding again changes
        // nothing; a value such as 41.6 would become 42.
        param.setIlluminationDecisionValue((int) roundToInt(thresholdValue));
        Map<ChannelIdentifier, BaseSensorSpecificParameter> params = new HashMap<>();
        params.put(channelId, param);
        progressDialog = createProgressDialog(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                sensorController.cancelRequests(SetSensorSpecificParameterRequest.class);
            }

        });
        SetSensorSpecificParameterRequest req = new SetSensorSpecificParameterRequest(elsgId, params);
        sensorController.setSensorSpecificParameter(req, new ResponseCallback<Void>() {

            @Override
            public void onResponse(Void response) {
                progressDialog.dismiss();
                // The screen finishes only on success; on error it stays open while
                // ActivityErrorListener handles the failure.
                finish();
            }

        }, new ActivityErrorListener(this));
    }

    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_elsg_illumination_threshold);
        arcView = findViewById(R.id.roomConfigurationArcView);
        limitTouchText = findViewById(R.id.simple_arcview_limit_ontouch_text);
        limitText = findViewById(R.id.simple_arcview_limit_TextView);
        // Calculate asks the device for a fresh reading, and OK submits the value currently shown.
        findViewById(R.id.calculateIlluminationThresholdButton).setOnClickListener(view -> onCalculateClicked(view));
        findViewById(R.id.okButton).setOnClickListener(view -> onOkClicked(view));

        // Saved state wins over the intent, so a recreated screen keeps the same group and
        // channel. Both sources use the keys written by createIntent and onSaveInstanceState.
        Bundle arguments = savedInstanceState;
        if (arguments == null) {
            arguments = getIntent().getExtras();
        }

        this.elsgId = arguments.getString("EXTRA_ELSG_ID");
        this.channelId = new ChannelIdentifier();
        this.channelId.setDeviceId(arguments.getString("EXTRA_DEVICE_ID"));
        this.channelId.setChannelIndex(arguments.getInt("EXTRA_CHANNEL_INDEX"));

        sensorController = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());
        statusController = new DeviceSettingsService(getSession(), getCache(), getApp().getRequestQueue());

        // The title falls back to an empty string when the device isn't cached yet.
        Device currentDevice = this.getCache().getDevice(this.channelId.getDeviceId());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            String deviceName = currentDevice != null ? currentDevice.getLabel() : "";
            actionBar.setTitle(deviceName);
            actionBar.setSubtitle(R.string.illumination_threshold);
        }

        // Loader id 0 watches the device. Its deliveries are ignored unless a status update is
        // pending, and an empty result closes the screen.
        LoaderManager.getInstance(this).initLoader(0, null, new DeviceLoader<Device>(this, this.channelId.getDeviceId()) {

            // Prefers the live current-illumination reading when the channel offers one and it is
            // non-null. Otherwise it reads the illumination feature, which loadValue has already
            // checked the channel implements.
            private int readIllumination(FunctionalChannel channel) {
                if (channel instanceof IFeatureCurrentIllumination) {
                    IFeatureCurrentIllumination currentIllu = (IFeatureCurrentIllumination) channel;
                    if (currentIllu.getCurrentIllumination() != null) {
                        return valueFromCurrent(currentIllu);
                    }
                }
                return valueFromIllumination((IFeatureIllumination) channel);
            }

            // CATEGORY_NEW devices are converted with the decision value formula, all others with the status formula
            private Category categoryOf(Device device) {
                Category category = Category.CATEGORY_OLD;
                // Only indoor and outdoor motion detectors depend on firmware. A firmware integer
                // below 0x10410 (indoor) or 0x10210 (outdoor) stays CATEGORY_OLD, the other listed
                // types are always CATEGORY_NEW, and unlisted types are CATEGORY_OLD.
                switch (device.getType()) {
                    case MOTION_DETECTOR_INDOOR:
                        if (device.getFirmwareVersionInteger() < 0x1_04_10) {
                            category = Category.CATEGORY_OLD;
                        } else {
                            category = Category.CATEGORY_NEW;
                        }
                        break;
                    case MOTION_DETECTOR_OUTDOOR:
                        if (device.getFirmwareVersionInteger() < 0x1_02_10) {
                            category = Category.CATEGORY_OLD;
                        } else {
                            category = Category.CATEGORY_NEW;
                        }
                        break;
                    case MOTION_DETECTOR_PUSH_BUTTON:
                    case WIRED_MOTION_DETECTOR_PUSH_BUTTON:
                    case PRESENCE_DETECTOR_INDOOR:
                    case WIRED_PRESENCE_DETECTOR_INDOOR:
                        category = Category.CATEGORY_NEW;
                        break;
                    default:
                        category = Category.CATEGORY_OLD;
                        break;
                }
                return category;
            }

            // Looks the device up in the cache again on each call to pick the formula. Both
            // conversions come from sensorParameter, so they need onResume to have set it.
            private int valueFromCurrent(IFeatureCurrentIllumination currentIllu) {
                switch (categoryOf(getCache().getDevice(channelId.getDeviceId()))) {
                    case CATEGORY_NEW:
                        return ELSGIlluminationThresholdActivity.this.sensorParameter.calculateDeviceDecisionValueIllumation(currentIllu);
                    case CATEGORY_OLD:
                        return ELSGIlluminationThresholdActivity.this.sensorParameter.calculateDeviceStatusIllumination(currentIllu);
                    default:
                        return Integer.MIN_VALUE;
                }
            }

            // Makes the same category choice as valueFromCurrent, but for the plain illumination
            // feature.
            private int valueFromIllumination(IFeatureIllumination ill) {
                switch (categoryOf(getCache().getDevice(channelId.getDeviceId()))) {
                    case CATEGORY_NEW:
                        return ELSGIlluminationThresholdActivity.this.sensorParameter.calculateDeviceDecisionValueIllumation(ill);
                    case CATEGORY_OLD:
                        return ELSGIlluminationThresholdActivity.this.sensorParameter.calculateDeviceStatusIllumination(ill);
                    default:
                        return Integer.MIN_VALUE;
                }
            }

            // Clears awaitingResponse first, so each request consumes only one delivery. If the
            // channel lacks the illumination feature, nothing is applied and the dialog is not
            // dismissed here.
            private void loadValue() {
                awaitingResponse = false;
                Device device = getCache().getDevice(channelId.getDeviceId());
                Map<Integer, FunctionalChannel> channels = device.getFunctionalChannels();
                // The channel index is the key of the device's functional channel map.
                FunctionalChannel channel = channels.get(channelId.getChannelIndex());
                if (channel instanceof IFeatureIllumination) {
                    thresholdValue = readIllumination(channel);
                    applyValue();
                }
            }

            // Pushes the computed value to the arc and both labels, then closes the dialog opened
            // by requestStatusUpdate.
            private void applyValue() {
                arcView.setValue(thresholdValue);
                showThresholdValue(thresholdValue);
                progressDialog.dismiss();
            }

            @Override
            public void onEmpty(Origin origin) {
                ELSGIlluminationThresholdActivity.this.finish();
            }

            @Override
            public void deliver(Device data, Origin origin) {
                // Deliveries also come from ordinary cache changes; without this check they would
                // reset the value the user is dragging.
                if (awaitingResponse) {
                    loadValue();
                }
            }

        });

        // Created here, before onResume registers the arc listener that posts it.
        this.hideViewsRunnable = new HideViewsRunnable();

        this.handler = new Handler();
        // limitText stays visible; only the touch-time text is hidden after dragging stops.
        this.viewsToHide.add(this.limitTouchText);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the same three keys that onCreate reads, so recreation restores the group and
        // channel without the intent.
        super.onSaveInstanceState(outState);
        outState.putString("EXTRA_ELSG_ID", elsgId);
        outState.putString("EXTRA_DEVICE_ID", channelId.getDeviceId());
        outState.putInt("EXTRA_CHANNEL_INDEX", channelId.getChannelIndex());
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just finishes, returning to whichever screen started this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        // Removing the pending hide keeps it from running after the screen leaves the foreground.
        // The request cancels stop callbacks from arriving while paused, and the null checks cover
        // services that have not been built.
        this.handler.removeCallbacks(this.hideViewsRunnable);
        if (this.sensorController != null) {
            this.sensorController.cancelRequests(SetOnLevelRequest.class);
        }
        if (this.statusController != null) {
            this.statusController.cancelRequests(RequestStatusUpdate.class);
        }
        super.onPause();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        // The arc range is 1 to 255; rounding whole numbers leaves them unchanged.
        this.arcView.setArcMinValue(roundToInt(1.0f));
        this.arcView.setArcMaxValue(roundToInt(255.0f));

        // A missing group closes the screen. Otherwise, the channel's parameter both seeds
        // thresholdValue and supplies the conversion formulas the loader uses later.
        ExtendedLinkedSwitchingGroup elsg = (ExtendedLinkedSwitchingGroup) this.getCache().getGroup(elsgId);
        if (elsg != null) {
            Map<ChannelIdentifier, BaseSensorSpecificParameter> specificParameters = elsg.getSensorSpecificParameters();
            this.sensorParameter = (IlluminationSensorSpecificParameter) specificParameters.get(channelId);
            thresholdValue = sensorParameter.getIlluminationDecisionValue();
            arcView.setValue(thresholdValue);
            showThresholdValue(thresholdValue);
        } else {
            this.finish();
        }

        final ArcChangeListener listener = new ArcChangeListener();
        arcView.addValueListener(listener);
    }

    /**
     * Rounds every arc movement, intermediate or final, to a whole number and stores it as the
     * value to submit. It also shows the touch text until 500 ms after the last movement.
     */
    protected class ArcChangeListener implements de.eq3.pscc.android.view.listener.ArcValueListener {

        @Override
        public void onValueChanged(float value, boolean intermediate) {
            float isoLevel = roundToInt(value);
            showThresholdValue(isoLevel);
            ELSGIlluminationThresholdActivity.this.thresholdValue = isoLevel;
            for (View view : getViewsToHide()) {
                view.setVisibility(View.VISIBLE);
            }
            // Removing before posting restarts the timer, so a continuous drag keeps the text
            // visible and only the final pause hides it.
            handler.removeCallbacks(hideViewsRunnable);
            handler.postDelayed(hideViewsRunnable, 500L);
        }
    }

    /**
     * Adds 0.5 and truncates toward zero, returning the whole number as a float: 12.5 gives 13.0
     * and 12.49 gives 12.0. For the positive arc range this rounds half up.
     */
    private float roundToInt(float value) {
        return (int) (value + 0.5f);
    }

    /**
     * Hides every view in viewsToHide. ArcChangeListener posts it, and onPause removes it.
     */
    private class HideViewsRunnable implements Runnable {
        @Override
        public void run() {
            for (View view : getViewsToHide()) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Selects which sensorParameter conversion turns a device reading into a threshold.
     */
    private enum Category {
        CATEGORY_OLD, CATEGORY_NEW
    }

}
