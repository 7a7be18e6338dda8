/*
 * Turns home-screen UI events from the EventBus into device and heating-group commands, sent
 * through the device command and group services. Set-point changes from a group tile or a
 * thermostat channel are applied to the cached heating group at once and listeners are told. The
 * REST call is then debounced per group, so only the last step of a burst is sent. Lock commands
 * may first collect a PIN through the UI router; other commands are built and sent directly.
 * Dimmer events go to a helper that shares this instance's cache and command service, and
 * reconfigure keeps both in step.
 */
package de.eq3.pscc.android.pin.events;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureGarageDoorState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSecondaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSetPointTemperature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSlatsState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSwitchState;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.api.dto.device.control.SendDoorCommand;
import de.eq3.pscc.android.api.dto.device.control.SetLockState;
import de.eq3.pscc.android.api.dto.device.control.SetPrimaryShadingLevel;
import de.eq3.pscc.android.api.dto.device.control.SetSecondaryShadingLevel;
import de.eq3.pscc.android.api.dto.device.control.SetShutterLevel;
import de.eq3.pscc.android.api.dto.device.control.SetSlatsLevel;
import de.eq3.pscc.android.api.dto.device.control.SetSwitchState;
import de.eq3.pscc.android.api.dto.device.control.StartImpulse;
import de.eq3.pscc.android.api.dto.device.control.Stop;
import de.eq3.pscc.android.api.dto.group.heating.SetSetPointTemperature;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.AccessAuthorizationProfileGroup;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.cache.events.ContainerEditor;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.PinAuthenticator;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceCommandDispatcher {

    private static final String TAG = "de.eq3.pscc.android.f.u.c.q";
    private ContainerCache deviceStore;
    private DeviceCommandService api;
    private GroupService controller;
    private DimmerCommandHandler stateSync;
    private Debouncer throttler;
    private AppSettings session;
    private HMIPApplication app;

    public DeviceCommandDispatcher(ContainerCache deviceStore, DeviceCommandService api, GroupService controller, AppSettings session, HMIPApplication app) {
        this.deviceStore = deviceStore;
        this.api = api;
        this.controller = controller;
        // Created here rather than passed in. It registers itself for dimmer events and is
        // reconfigured together with this dispatcher.
        this.stateSync = new DimmerCommandHandler(deviceStore, api);
        // Shared by both set-point handlers. A new schedule drops any pending send for the same
        // group; the send fires after 1000 ms without a new one.
        this.throttler = new Debouncer(1000);
        this.session = session;
        this.app = app;
        EventBus.getDefault().register(this);
    }

    /**
     * Although declared after the constructor, this field is assigned before the constructor body
     * runs, as all instance initializers are. It is therefore set before this object is registered
     * on the EventBus. It only logs.
     */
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
     * Both set-point senders go through the group service with the shared logging error handler.
     * They read the controller field when the debounced task runs, so after a reconfigure within
     * the delay, the send goes through the new controller.
     */
    private void sendGroupSetPoint(SetSetPointTemperature setPointTemperature, ResponseCallback<Void> responseCallback) {
        controller.setSetPointTemperature(setPointTemperature, responseCallback, errorHandler);
    }

    private void sendChannelSetPoint(SetSetPointTemperature setPointTemperature, ResponseCallback<Void> responseCallback) {
        controller.setSetPointTemperature(setPointTemperature, responseCallback, errorHandler);
    }

    /**
     * Sends the lock state with the given PIN, which is empty when none was asked for. An error
     * without a body goes to the generic HTTP error handling. An error with a body looks up the
     * channel's authorization profile through the UI router's cache and session, so the
     * authorization error handling can refer to that profile, or to none when it is not found.
     */
    private void sendLockState(String deviceId, int channelIndex,
                               IFeatureLockState.LockState lockState, String authorizationPin) {
        SetLockState setLockState = new SetLockState(deviceId, channelIndex, lockState, authorizationPin);
        ResponseCallback<Void> responseCallback2 = (code) -> {
        };
        api.sendSetLockState(setLockState, responseCallback2, new ErrorCallback() {
            @Override
            public void onErrorResponse(int statusCode) {
                RestErrorHandler.handleHttpError(app.getUiRouter(), statusCode);
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                Group group = DeviceUtil.findAuthorizationProfile(app.getUiRouter().getCache(), deviceId, channelIndex, app.getUiRouter().getSession().getClientId());
                String authorizationProfileId = group != null ? group.getId() : null;
                RestErrorHandler.handleAuthorizationError(app.getUiRouter(), authorizationProfileId, statusCode, errorResponse);
            }
        });
    }

    /**
     * Runs on the main thread. The event's name is the heating group id, and its value is a step
     * added to the group's current set point; for example 21.0 with +0.5 gives 21.5. A result
     * outside the group's min/max range is dropped without touching the cache or sending anything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupSetPointTemperatureEvent(HomeFragmentSupport.NamedValueEvent setpointEvent) {
        String groupId = setpointEvent.name;

        HeatingGroup group = (HeatingGroup) deviceStore.getGroup(groupId);
        double setPoint = group.getSetPointTemperature() + setpointEvent.value;
        SetSetPointTemperature setPointTemperature = new SetSetPointTemperature(groupId, setPoint);

        ResponseCallback<Void> responseCallback = (code) -> {
        };
        if (setPoint > group.getMaxTemperature() || setPoint < group.getMinTemperature())
            return;

        // Writes the new set point to the cache before sending, so the next step builds on it. Two
        // quick +0.5 steps from 21.0 give 21.5, then 22.0, and only 22.0 is sent. Listeners are
        // notified with Origin.SELF because the change came from this app.
        deviceStore.edit(new ContainerEditor() {
            @Override
            public void edit(Container container) {
                HeatingGroup group = (HeatingGroup) container.getGroups().get(groupId);
                if (group == null)
                    return;

                group.setSetPointTemperature(setPoint);
            }

            @Override
            public void afterEdit(EventDispatcher dispatcher) {
                dispatcher.notifyGroupChanged(groupId, Origin.SELF);
                dispatcher.notifyHomeChanged(Origin.SELF);
            }
        });

        // The lambda captures the absolute set point computed above, not the step, so the delayed
        // send carries the final cached value.
        throttler.schedule(groupId, () -> sendGroupSetPoint(setPointTemperature, responseCallback));
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onSendDoorCommandEvent(HomeFragmentSupport.GarageDoorCommandEvent cmd) { //Android Event Bus
        String devId = cmd.channel.getDeviceId();
        int ndx = cmd.channel.getChannelIndex();
        IFeatureGarageDoorState.GarageDoorCommand doorCommand = cmd.doorCommand;

        SendDoorCommand sendDoorCommand = new SendDoorCommand(devId, ndx, doorCommand);
        ResponseCallback<Void> responseCallback = (code) -> {
        };
        api.sendSendDoorCommand(sendDoorCommand, responseCallback, errorHandler);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetLockStateEvent(HomeFragmentSupport.LockCommandEvent cmd) { //Android Event Bus
        String devId = cmd.channel.getDeviceId();
        int ndx = cmd.channel.getChannelIndex();
        //Current logic: We will always SET, never toggle a lockState
        IFeatureLockState.LockState lockState = cmd.lockState;

        AccessAuthorizationProfileGroup authorizationProfile = DeviceUtil.findAuthorizationProfile(deviceStore, devId, ndx, session.getClientId());

        String authorizationProfileId = authorizationProfile != null ? authorizationProfile.getId() : null;

        boolean isPinAssigned = authorizationProfile != null && authorizationProfile.isAuthorizationPinAssigned();

        if (isPinAssigned && lockState != IFeatureLockState.LockState.LOCKED) {
            //Ask for PIN
            PinAuthenticator.create(app.getUiRouter(), authorizationProfileId).authenticate(new PinAuthenticator.Callback() {
                @Override
                public void onPinEntered(String authorizationPin) {

                    sendLockState(devId, ndx, lockState, authorizationPin);
                }

                @Override
                public void onCancelled() {
                }
            });
        } else {

            sendLockState(devId, ndx, lockState, "");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetPointTemperatureEvent(HomeFragmentSupport.ChannelLevelEvent setpointEvent) {
        String devId = setpointEvent.channel.getDeviceId();
        Device device = deviceStore.getDevice(devId);
        FunctionalChannel channel = (FunctionalChannel) device
                .getFunctionalChannelByStateFeature(IFeatureSetPointTemperature.class).get(0);
        String groupId = (String) channel.getGroups().iterator().next();

        HeatingGroup group = (HeatingGroup) deviceStore.getGroup(groupId);
        double setPoint = group.getSetPointTemperature() + setpointEvent.level;
        SetSetPointTemperature setPointTemperature = new SetSetPointTemperature(groupId, setPoint);

        ResponseCallback<Void> responseCallback = (code) -> {
        };
        if (setPoint > group.getMaxTemperature() || setPoint < group.getMinTemperature())
            return;

        deviceStore.edit(new ContainerEditor() {
            @Override
            public void edit(Container container) {
                HeatingGroup group = (HeatingGroup) container.getGroups().get(groupId);
                if (group == null)
                    return;

                group.setSetPointTemperature(setPoint);
            }

            @Override
            public void afterEdit(EventDispatcher dispatcher) {
                dispatcher.notifyGroupChanged(groupId, Origin.SELF);
                dispatcher.notifyHomeChanged(Origin.SELF);
            }
        });

        throttler.schedule(groupId, () -> sendChannelSetPoint(setPointTemperature, responseCallback));
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onSetShutterLevelEvent(HomeFragmentSupport.ShutterCommandRequest cmd) { //Android Event bus
        Device device = deviceStore.getDevice(cmd.channel.getDeviceId());
        List<FunctionalChannel> shutters = device.getFunctionalChannelByStateFeature(IFeatureShutterState.class);
        List<FunctionalChannel> primaryShadings = device.getFunctionalChannelByStateFeature(IFeaturePrimaryShadingState.class);

        List<FunctionalChannel> combined = new ArrayList<>();
        combined.addAll(shutters);
        combined.addAll(primaryShadings);

        FunctionalChannel ch = combined.get(0);

        double shutterLevel = cmd.direction.equals(HomeFragmentSupport.ShutterDirection.UP) ? 0 : 1;

        ResponseCallback<Void> responseCallback = (code) -> {
        };

        if (ch instanceof IFeatureShutterState) {
            SetShutterLevel setShutterLevel = new SetShutterLevel(cmd.channel.getDeviceId(), cmd.channel.getChannelIndex(), shutterLevel);
            api.sendSetShutterLevel(setShutterLevel,
                    responseCallback, errorHandler);
        }

        if (ch instanceof IFeaturePrimaryShadingState) {
            SetPrimaryShadingLevel setPrimaryShadingLevel = new SetPrimaryShadingLevel(cmd.channel.getDeviceId(), cmd.channel.getChannelIndex(), shutterLevel);
            api.sendSetPrimaryShadingLevel(setPrimaryShadingLevel, responseCallback, errorHandler);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onSetSlatsLevelEvent(HomeFragmentSupport.ShutterCommandEvent cmd) {
        Device device = deviceStore.getDevice(cmd.channel.getDeviceId());
        List<FunctionalChannel> slats = device.getFunctionalChannelByStateFeature(IFeatureSlatsState.class);
        List<FunctionalChannel> secondaryShadings = device.getFunctionalChannelByStateFeature(IFeatureSecondaryShadingState.class);

        List<FunctionalChannel> combined = new ArrayList<>();
        combined.addAll(slats);
        combined.addAll(secondaryShadings);

        FunctionalChannel ch = combined.get(0);
        double slatsLevel = cmd.direction.equals(HomeFragmentSupport.ShutterDirection.UP) ? 0 : 1;

        ResponseCallback<Void> responseCallback = (code) -> {
        };
        if (ch instanceof IFeatureSlatsState) {
            IFeatureShutterState shutterCh = (IFeatureShutterState) ch;
            double shutterLevel = shutterCh.getShutterLevel() != null ? shutterCh.getShutterLevel() : 0;
            SetSlatsLevel setSlatsLevel = new SetSlatsLevel(cmd.channel.getDeviceId(), cmd.channel.getChannelIndex(), shutterLevel, slatsLevel);
            api.sendSetSlatsLevel(setSlatsLevel,
                    responseCallback,
                    errorHandler);
        } else if (ch instanceof IFeatureSecondaryShadingState) {
            SetSecondaryShadingLevel setSecondaryShadingLevel = new SetSecondaryShadingLevel(cmd.channel.getDeviceId(), cmd.channel.getChannelIndex(), 1.01, slatsLevel);
            api.sendSetSecondaryShadingLevel(setSecondaryShadingLevel,
                    responseCallback,
                    errorHandler);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onStartImpulseEvent(HomeFragmentSupport.ChannelSelectedEvent channelSelectedEvent) {
        String devId = channelSelectedEvent.channel.getDeviceId();
        int ndx = channelSelectedEvent.channel.getChannelIndex();
        StartImpulse startImpulse = new StartImpulse(devId, ndx);
        ResponseCallback<Void> responseCallback = (code) -> {
        };
        api.sendStartImpulse(startImpulse, responseCallback, errorHandler);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onStopProcessingEvent(HomeFragmentSupport.ChannelClickedEvent channelClickedEvent) {
        String devId = channelClickedEvent.channel.getDeviceId();
        int ndx = channelClickedEvent.channel.getChannelIndex();
        Stop stop = new Stop(devId, ndx);
        ResponseCallback<Void> responseCallback = (code) -> {
        };
        api.sendStop(stop, responseCallback, errorHandler);
    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onSwitchToggleEvent(HomeFragmentSupport.ChannelToggleEvent channelToggleEvent) {
        String devId = channelToggleEvent.channel.getDeviceId();
        int ndx = channelToggleEvent.channel.getChannelIndex();
        FunctionalChannel channel = (FunctionalChannel) deviceStore.getDevice(devId).getFunctionalChannels().get(ndx);
        if (channel instanceof IFeatureSwitchState) {
            IFeatureSwitchState booleanValueState = (IFeatureSwitchState) channel;
            boolean isOn = !Boolean.TRUE.equals(booleanValueState.isOn());

            SetSwitchState setSwitchState = new SetSwitchState(channelToggleEvent.channel.getDeviceId(),
                    channelToggleEvent.channel.getChannelIndex(), isOn);
            ResponseCallback<Void> responseCallback = (code) -> {
            };
            api.sendSetSwitchState(setSwitchState, responseCallback, errorHandler);
        }
    }

    /**
     * Swaps collaborators without registering again. Debounced sends already pending keep their
     * precomputed requests but go out through the new group service.
     */
    public void reconfigure(AppSettings session, ContainerCache deviceStore, DeviceCommandService api, GroupService controller) {
        this.deviceStore = deviceStore;
        this.session = session;
        this.controller = controller;
        this.api = api;
        stateSync.reconfigure(deviceStore, api);
    }

    /**
     * Runs only the most recently scheduled task per key, once the delay has passed without a new
     * one for that key.
     */

    private class Debouncer {

        /**
         * Created while the dispatcher is being constructed, so it posts to that thread's Looper,
         * and the debounced sends run there.
         */
        private Handler handler = new Handler();
        private long delayMs;

        Debouncer(long delayMs) {
            this.delayMs = delayMs;
        }

        void schedule(String key, Runnable runnable) {
            // Clears only this handler's pending task for the same key; other Handlers on the same
            // Looper are untouched. Tokens are matched by identity, so the key is interned.
            Object token = key.intern();
            handler.removeCallbacksAndMessages(token);
            handler.postAtTime(runnable, token, SystemClock.uptimeMillis() + delayMs);
        }
    }
}
