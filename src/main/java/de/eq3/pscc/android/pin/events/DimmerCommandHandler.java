/*
 * Handles dimmer step events from the EventBus. It adds the steps up into one target level, writes
 * that level to the cached device at once and sends it to the device after 500 ms with no further
 * step. The running level lives in lastDimLevel, where -1 means nothing is pending. The event
 * handler and the delayed send are both synchronized on this object because they run on different
 * threads.
 */
package de.eq3.pscc.android.pin.events;

import android.os.Handler;
import android.util.Log;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureDimmerState;
import de.eq3.pscc.android.api.dto.device.control.SetDimLevel;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

class DimmerCommandHandler {

    private static final String TAG = "de.eq3.pscc.android.f.u.c.r";
    private ContainerCache deviceStore;
    private DeviceCommandService api;
    private Handler handler = new Handler();
    private double lastDimLevel = -1;

    public DimmerCommandHandler(ContainerCache deviceStore, DeviceCommandService api) {
        this.deviceStore = deviceStore;
        this.api = api;
        EventBus.getDefault().register(this);
    }

    private ErrorCallback errorHandler = new ErrorCallback() {

        @Override
        public void onErrorResponse(int statusCode) {
            Log.e(TAG, "onErrorResponse: " + statusCode);
        }

        @Override
        public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
            Log.e(TAG, "onErrorResponse: " + statusCode);
            Log.e(TAG, "onErrorResponse: " + errorResponse.toString());
        }
    };

    /**
     * Runs on the Handler's Looper after the delay. Resetting to -1 makes the next burst start
     * again from the cached level.
     */
    private synchronized void sendDimLevel(SetDimLevel setDimLevel, de.eq3.pscc.android.service.ResponseCallback<Void> responseCallback) {
        api.sendSetDimLevel(setDimLevel, responseCallback, errorHandler);
        lastDimLevel = -1;
    }

    /**
     * Sends already posted on the Handler go through the new service, because sendDimLevel reads
     * the field only when it runs.
     */
    public void reconfigure(ContainerCache deviceStore, DeviceCommandService api) {
        this.api = api;
        this.deviceStore = deviceStore;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public synchronized void onSetDimmerLevelEvent(HomeFragmentSupport.ChannelSetpointEvent cmd) { //Android Event Bus
        String devId = cmd.channel.getDeviceId();
        int ndx = cmd.channel.getChannelIndex();
        Device device = deviceStore.getDevice(devId);
        FunctionalChannel channel = (FunctionalChannel) device.getFunctionalChannels().get(ndx);

        if (channel instanceof IFeatureDimmerState) {
            IFeatureDimmerState dimCh = (IFeatureDimmerState) channel;
            Double currentLevel = dimCh.getDimLevel();

            // Ignore NOP commands
            if (null == currentLevel) return;
            // A dimmer already at 0 cannot go lower, nor one at 1 higher, so such steps send
            // nothing and leave any pending send untouched.
            if (currentLevel == 0.0 && cmd.setpoint < 0) return;
            if (currentLevel == 1.0 && cmd.setpoint > 0) return;

            // Starts from the cached level only when no send is pending. For example, steps of 0.1
            // and 0.2 from 0.0 give 0.30000000000000004, which the rounding turns into 0.3 before
            // the result is clamped to the range 0 to 1.
            if (lastDimLevel == -1) lastDimLevel = currentLevel;
            lastDimLevel += cmd.setpoint;

            // round to two decimal places
            lastDimLevel = Math.round(lastDimLevel * 100) / 100.0;

            if (lastDimLevel > 1.0) lastDimLevel = 1.0;
            if (lastDimLevel < 0.0) lastDimLevel = 0.0;

            dimCh.setDimLevel(lastDimLevel);
            deviceStore.putDevice(device, Origin.SELF);

            SetDimLevel setDimLevel = new SetDimLevel(cmd.channel.getDeviceId(), cmd.channel.getChannelIndex(),
                    lastDimLevel);
            ResponseCallback<Void> responseCallback = (code) -> {
            };
            Runnable runnable = () -> sendDimLevel(setDimLevel, responseCallback);
            // Drops every pending task on this Handler, so only the latest level is sent once 500
            // ms pass without a new step.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(runnable, 500);
        }
    }
}
