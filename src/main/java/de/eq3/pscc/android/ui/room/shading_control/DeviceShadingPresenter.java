/*
 * Shows and controls the shading level of one functional channel on one device. The constructor
 * builds a command service and an error listener from the activity, starts a device loader, and
 * reads a ShadingMode once from the cached device. Each loader delivery either marks the view as
 * processing or redraws it through refresh. The mode decides whether refresh shows a second level
 * and which of four commands sendLevels builds. Levels from the view arrive on a 0–100 scale and
 * are divided by 100 before sending, and command callbacks move the view to the processing or
 * default state.
 */
package de.eq3.pscc.android.ui.room.shading_control;

import androidx.loader.app.LoaderManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.android.volley.RequestQueue;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBlindMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureFavoritePrimaryShadingPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureFavoriteSecondaryShadingPosition;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureSecondaryShadingStateType;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.ShadingStateType;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureProcess;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSecondaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSlatsState;
import de.eq3.pscc.android.api.dto.device.control.SetPrimaryShadingLevel;
import de.eq3.pscc.android.api.dto.device.control.SetSecondaryShadingLevel;
import de.eq3.pscc.android.api.dto.device.control.SetShutterLevel;
import de.eq3.pscc.android.api.dto.device.control.SetSlatsLevel;
import de.eq3.pscc.android.api.dto.device.control.Stop;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.cloud.request.DeviceSettingsService;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.helper.RoundingUtil;
import de.eq3.pscc.android.loaders.DeviceLoader;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

class DeviceShadingPresenter implements ShadingControl {
    /**
     * The SHUTTER_SLATS and PRIMARY_SECONDARY modes show and send a second level next to the first
     * one; SHUTTER_ONLY and PRIMARY_ONLY use only the first.
     */
    public enum ShadingMode {SHUTTER_ONLY, SHUTTER_SLATS, PRIMARY_ONLY, PRIMARY_SECONDARY}

    private static final String TAG = DeviceShadingPresenter.class.getSimpleName();
    /**
     * This default is replaced in the constructor by detectShadingMode and is not recomputed
     * afterwards.
     */
    private ShadingMode shadingMode = ShadingMode.SHUTTER_ONLY;
    ShadingControlView view;
    ContainerCache cache;
    DeviceCommandService commandSender;
    ActivityErrorListener requestHandler;

    /**
     * Every read resolves the channel again through cache.getDevice(deviceId) and then
     * getFunctionalChannels().get(channelIndex), so both values must stay valid for the cached
     * device.
     */
    String deviceId;
    int channelIndex;

    DeviceShadingPresenter(String deviceId, int channelIndex, ShadingControlView view, BaseHomeActivity activity) {
        this.deviceId = deviceId;
        this.channelIndex = channelIndex;
        this.view = view;

        AppSettings session = activity.getSession();
        this.cache = activity.getEngine().getCache();
        RequestQueue jsonClient = activity.getApp().getRequestQueue();
        // The DeviceSettingsService is kept only through the DeviceCommandService type, and every
        // command in this class is sent through it.
        this.commandSender = new DeviceSettingsService(session, cache, jsonClient);

        // Passed as the error handler with every command, next to the per-command success
        // callback.
        this.requestHandler = new ActivityErrorListener(activity);

        // load the device and refresh the view whenever it changes
        int loaderId = ShadingControlRouter.class.hashCode();
        // The loader id is the router class's hashCode, the same id GroupShadingPresenter uses, so
        // both presenters share one loader slot in the activity's LoaderManager, which initLoader
        // reuses if it is already registered.
        DeviceLoader<Device> dl = createDeviceLoader(activity, deviceId);
        LoaderManager.getInstance(activity).initLoader(loaderId, null, dl);

        // read from deviceId and channelIndex
        this.shadingMode = detectShadingMode(deviceId, channelIndex);
    }


    /**
     * deliver ignores the delivered device for redrawing: a busy channel only switches the view to
     * processing, otherwise refresh reads the device from the cache again.
     */
    private DeviceLoader<Device> createDeviceLoader(Context ctx, String deviceId) {
        return new DeviceLoader<Device>(ctx, deviceId) {
            @Override
            public void deliver(Device device, Origin origin) {
                if (isProcessing(device, channelIndex)) {
                    view.showProcessing();
                } else {
                    refresh();
                }
            }
        };
    }

    @Override
    public void setLevels(Double shutterLevel, Double slatsLevel) {

    }

    /**
     * Checks are ordered: a channel implementing IFeatureBlindMode decides on its own flag;
     * otherwise shutter and slats state features on the device decide; otherwise a secondary
     * shading type decides; anything else falls back to SHUTTER_ONLY. For example, a channel
     * without blind mode on a device with both shutter and slats state features gives
     * SHUTTER_SLATS.
     */
    ShadingMode detectShadingMode(String deviceId, int channelIndex) {
        Device device = cache.getDevice(deviceId);
        FunctionalChannel ch = device.getFunctionalChannels().get(channelIndex);
        if (ch instanceof IFeatureBlindMode) {
            if (((IFeatureBlindMode) ch).isBlindModeActive()) {
                return ShadingMode.SHUTTER_SLATS;
            }
            return ShadingMode.SHUTTER_ONLY;
        }
        if (device.hasStateFeature(IFeatureShutterState.class)) {
            if (device.hasStateFeature(IFeatureSlatsState.class)) {
                return ShadingMode.SHUTTER_SLATS;
            }
            return ShadingMode.SHUTTER_ONLY;
        }

        // Only the first channel returned for the secondary type feature decides, whatever
        // channelIndex is; POSITION_USED or TILT_USED gives PRIMARY_SECONDARY, any other type
        // gives PRIMARY_ONLY.
        if (device.hasConfigurationFeature(IFeatureSecondaryShadingStateType.class)) {
            for (FunctionalChannel ch2 : device.getFunctionalChannelByConfigurationFeature(IFeatureSecondaryShadingStateType.class)) {
                if (ch2 instanceof IFeatureSecondaryShadingStateType) {
                    ShadingStateType shadingStateType = ((IFeatureSecondaryShadingStateType) ch2).getSecondaryShadingStateType();
                    if (ShadingStateType.POSITION_USED.equals(shadingStateType) || ShadingStateType.TILT_USED.equals(shadingStateType)) {
                        return ShadingMode.PRIMARY_SECONDARY;
                    }
                    return ShadingMode.PRIMARY_ONLY;
                }
            }
        }
        return ShadingMode.SHUTTER_ONLY;
    }

    @Override
    public int getChannelIndex() {
        return channelIndex;
    }

    @Override
    public void refresh() {
        final Device device = cache.getDevice(deviceId);
        final FunctionalChannel ch = device.getFunctionalChannels().get(channelIndex);

        // The channel label is preferred; a null or empty label falls back to the device title.
        String title = "";
        if(ch != null) {
            title = ch.getLabel();
        }
        if (title != null && !title.isEmpty()) {
            view.showTitle(title);
        } else {
            view.showDeviceTitle(device);
        }

        // The router's check of the device for a shading channel decides whether the view uses
        // high precision.
        boolean highPrecision = ShadingControlRouter.deviceHasShadingChannel(device);
        view.setHighPrecision(highPrecision);

        double shutterPos = getShutterPosition(device);
        view.showDeviceShutterLevel(device, shutterPos);
        // Only the two-level modes show the second level, so the slats reading is skipped for
        // single-level channels.
        if (shadingMode == ShadingMode.SHUTTER_SLATS || shadingMode == ShadingMode.PRIMARY_SECONDARY) {
            double slatsPos = getSlatsPosition(device);
            view.showDeviceSlatsLevel(device, slatsPos);
        }
        // The processing state is applied last, after the levels, so it overrides the default
        // state while the channel is still moving.
        if (isProcessing(device, channelIndex)) {
            view.showProcessing();
        } else {
            view.showDefaultState();
        }
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    /**
     * Returns 0 for a null device, a null level or a channel with neither feature. Shutter levels
     * go through RoundingUtil.roundHalfUp with 2 digits, while primary shading levels are returned
     * unchanged.
     */
    private double getShutterPosition(Device device) {
        if (device == null) {
            return 0;
        }
        FunctionalChannel ch = device.getFunctionalChannels().get(channelIndex);
        if (ch instanceof IFeatureShutterState) {
            Double shutterLevel = ((IFeatureShutterState) ch).getShutterLevel();
            return shutterLevel != null ? RoundingUtil.roundHalfUp(shutterLevel, 2) : 0;
        }
        if (ch instanceof IFeaturePrimaryShadingState) {
            Double shadingLevel = ((IFeaturePrimaryShadingState) ch).getPrimaryShadingLevel();
            return shadingLevel != null ? shadingLevel : 0;
        }

        return 0;
    }

    /**
     * Mirrors getShutterPosition for the second level: slats levels are rounded with 2 digits,
     * secondary shading levels are returned as they are, and every other case gives 0.
     */
    double getSlatsPosition(Device device) {
        if (device == null) {
            return 0;
        }
        FunctionalChannel ch = device.getFunctionalChannels().get(channelIndex);
        if (ch instanceof IFeatureSlatsState) {
            Double slatsLevel = ((IFeatureSlatsState) ch).getSlatsLevel();
            return slatsLevel != null ? RoundingUtil.roundHalfUp(slatsLevel, 2) : 0;
        }
        if (ch instanceof IFeatureSecondaryShadingState) {
            Double shadingLevel = ((IFeatureSecondaryShadingState) ch).getSecondaryShadingLevel();
            return shadingLevel != null ? shadingLevel : 0;
        }

        return 0;
    }

    /**
     * The favorite level is rounded only when the channel also has IFeatureShutterState; a null
     * device, a missing feature or a null level gives 0.
     */
    double getFavoritePrimaryPosition(Device device) {
        if (device == null) {
            return 0;
        }
        FunctionalChannel ch = device.getFunctionalChannels().get(channelIndex);
        if (ch instanceof IFeatureFavoritePrimaryShadingPosition) {
            Double level = ((IFeatureFavoritePrimaryShadingPosition) ch).getFavoritePrimaryShadingPosition();
            if (level != null) {
                if (ch instanceof IFeatureShutterState) {
                    return RoundingUtil.roundHalfUp(level, 2);
                }
                return level;
            }
        }
        return 0;
    }

    /**
     * Rounds only when the channel also has IFeatureSlatsState, and otherwise follows the same 0
     * fallbacks as the primary favorite.
     */
    double getFavoriteSecondaryPosition(Device device) {
        if (device == null) {
            return 0;
        }
        FunctionalChannel ch = device.getFunctionalChannels().get(channelIndex);
        if (ch instanceof IFeatureFavoriteSecondaryShadingPosition) {
            Double favoriteLevel = ((IFeatureFavoriteSecondaryShadingPosition) ch).getFavoriteSecondaryShadingPosition();
            if (favoriteLevel != null) {
                if (ch instanceof IFeatureSlatsState) {
                    return RoundingUtil.roundHalfUp(favoriteLevel, 2);
                }
                return favoriteLevel;
            }
        }
        return 0;
    }

    @Override
    public void setPrimaryLevel(double level) {
        Device device = cache.getDevice(deviceId);
        // The view level is on a 0–100 scale, so 75 becomes 0.75.
        double primaryLevel = level / 100.0;
        // In PRIMARY_SECONDARY mode the fixed value 1.01 goes with the new level; otherwise the
        // cached slats position is used. Example: SHUTTER_SLATS, slider 40 and cached slats 0.3
        // send a slats command with 0.4 and 0.3. The single-level modes ignore this second value
        // in sendLevels.
        double secondaryLevel = shadingMode == ShadingMode.PRIMARY_SECONDARY ? 1.01 : getSlatsPosition(device);
        sendLevels(primaryLevel, secondaryLevel);
    }

    @Override
    public void setSecondaryLevel(double tilt) {
        Device device = cache.getDevice(deviceId);
        if (device == null) {
            return;
        }
        // The counterpart of setPrimaryLevel: the first level is 1.01 in PRIMARY_SECONDARY mode
        // and the cached shutter position otherwise, and a tilt of 25 is sent as 0.25.
        double position = shadingMode == ShadingMode.PRIMARY_SECONDARY ? 1.01 : getShutterPosition(device);
        sendLevels(position, tilt / 100.0);
    }

    /**
     * A successful stop returns the view to its default state.
     */
    private void onStopSent(Void aVoid) {
        view.showDefaultState();
    }

    /**
     * Every level command shares this callback, so any successful send shows processing until a
     * loader delivery or refresh reports otherwise.
     */
    private void onShutterLevelSent(Void aVoid) {
        view.showProcessing();
    }

    @Override
    public void release() {
        view.closeScreen();
    }

    @Override
    public void stop() {
        Stop cmd = new Stop(deviceId, channelIndex);
        ResponseCallback<Void> handler = aVoid -> onStopSent(aVoid);
        commandSender.sendStop(cmd, handler, requestHandler);
    }


    /**
     * A null device, a channel without IFeatureProcess or a null processing flag all give false,
     * because Boolean.TRUE.equals treats null as false.
     */
    boolean isProcessing(Device deviceOuter, int channelIndex) {
        Device device = deviceOuter;
        if (device == null) {
            return false;
        }
        FunctionalChannel ch = device.getFunctionalChannels().get(channelIndex);
        if (ch instanceof IFeatureProcess) {
            IFeatureProcess f = (IFeatureProcess) ch;
            return Boolean.TRUE.equals(f.isProcessing());
        }
        return false;
    }

    /**
     * shutterLevel carries the first (shutter or primary) level and blindLevel the second (slats
     * or secondary) level; the single-level commands drop blindLevel.
     */
    private void sendLevels(double shutterLevel, double blindLevel) {
        ResponseCallback<Void> handler = aVoid -> onShutterLevelSent(aVoid);
        switch (shadingMode) {
            case SHUTTER_ONLY:
                SetShutterLevel cmd = new SetShutterLevel(deviceId, channelIndex, shutterLevel);
                commandSender.sendSetShutterLevel(cmd, handler, requestHandler);
                break;
            case SHUTTER_SLATS:
                SetSlatsLevel cmd2 = new SetSlatsLevel(deviceId, channelIndex, shutterLevel, blindLevel);
                commandSender.sendSetSlatsLevel(cmd2, handler, requestHandler);
                break;
            case PRIMARY_ONLY:
                SetPrimaryShadingLevel cmd3 = new SetPrimaryShadingLevel(deviceId, channelIndex, shutterLevel);
                commandSender.sendSetPrimaryShadingLevel(cmd3, handler, requestHandler);
                break;
            case PRIMARY_SECONDARY:
                SetSecondaryShadingLevel cmd4 = new SetSecondaryShadingLevel(deviceId, channelIndex, shutterLevel, blindLevel);
                commandSender.sendSetSecondaryShadingLevel(cmd4, handler, requestHandler);
                break;
        }
    }


    @Override
    public Bundle saveState(Bundle outState) {
        // Only deviceId and channelIndex are stored, with a null third argument and the
        // DEVICE_CHANNEL target.
        ShadingControlIntents.putExtras(deviceId, channelIndex, null, ControlTarget.DEVICE_CHANNEL, outState);
        return outState;
    }

    @Override
    public void setFavoriteLevels(double shutterLevel, double blindLevel) {
        // noop
    }

    @Override
    public void onMessage(Message msg) {
        // noop
    }

    /**
     * Cancels the pending requests of the five command types that stop and sendLevels can emit.
     */
    @Override
    public void onDestroy() {
        if (commandSender != null) {
            commandSender.cancelRequests(Stop.class);
            commandSender.cancelRequests(SetShutterLevel.class);
            commandSender.cancelRequests(SetSlatsLevel.class);
            commandSender.cancelRequests(SetPrimaryShadingLevel.class);
            commandSender.cancelRequests(SetSecondaryShadingLevel.class);
        }
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }
}
