/*
 * Reads the screen arguments once and forwards every ShadingControl call to a delegate chosen by
 * the ControlTarget. getChannelIndex, getDeviceId and saveState are answered from the router's own
 * copies of those arguments instead. The static helpers answer questions about groups and devices
 * from the ContainerCache, and GroupShadingController uses them to choose the precision and to
 * decide whether slats are shown. When the target or the id it needs is missing, the constructor
 * finishes the activity and returns before creating any delegate.
 */
package de.eq3.pscc.android.ui.room.shading_control;

import android.os.Bundle;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IBlindChannel;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureSecondaryShadingStateType;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.ShadingStateType;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.devices.channels.ShadingChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

/**
 * Switches between the controllers according to given view model parameters.
 */
public class ShadingControlRouter implements ShadingControl {


    /**
     * True as soon as any device referenced by the group has any shading channel, even if that is
     * not the channel the group lists; devices missing from the cache count as having none.
     */
    static boolean groupHasShadingChannel(@NonNull Group group, @NonNull ContainerCache cache) {
        for (ChannelIdentifier id : group.getChannels()) {
            Device device = cache.getDevice(id.getDeviceId());
            if (deviceHasShadingChannel(device)) {
                return true;
            }
        }

        return false;
    }


    /**
     * @param group a group
     * @return true if at least one of the group's {@link FunctionalChannel} has
     * Blindmode active
     */
    static boolean groupHasBlindModeActive(@NonNull final ContainerCache cache, Group group) {
        if (group == null) {
            return false;
        }
        for (final FunctionalChannel f : GroupChannels.getFunctionalChannels(cache, group)) {
            if (isBlindModeActive(f)) {
                return true;
            }
        }
        return false;
    }


    /**
     * @param device a Device
     * @return true if at least one of the device's {@link FunctionalChannel} has
     * Blindmode active
     */
    static boolean deviceHasBlindModeActive(@Nullable Device device) {
        if (device == null) {
            return false;
        }

        // Checks every channel of the device, not only a selected one; a null device gives false.
        for ( FunctionalChannel c : device.getFunctionalChannels().values()) {
            if (isBlindModeActive(c)) {
                return true;
            }
        }

        return false;
    }


    /**
     * @param channel functional channel
     * @return true if channel has blind mode active
     */
    public static boolean isBlindModeActive(final FunctionalChannel channel) {
        if (channel == null) {
            return false;
        }
        // A blind channel answers with its own flag and is checked first. Otherwise a channel with
        // a secondary shading state type counts only when that type is TILT_USED, and calling
        // equals on the constant keeps a null state false.
        if (channel instanceof IBlindChannel) {
            return ((IBlindChannel) channel).isBlindModeActive();
        } else if (channel instanceof IFeatureSecondaryShadingStateType) {
            final IFeatureSecondaryShadingStateType secType = ((IFeatureSecondaryShadingStateType) channel);
            return ShadingStateType.TILT_USED.equals(secType.getSecondaryShadingStateType());
        }
        return false;
    }


    static boolean deviceHasShadingChannel(@Nullable Device device) {
        if (device == null) {
            return false;
        }

        // Only the channel's type matters here, not any level it reports.
        for ( FunctionalChannel c : device.getFunctionalChannels().values()) {
            if (c instanceof ShadingChannel) {
                return true;
            }
        }

        return false;
    }

    private int channelIndex;
    private ControlTarget type;
    private String groupId;
    private String deviceId;

    private ShadingControl delegate;

    public ShadingControlRouter(@NonNull Bundle args,
                                @NonNull ShadingControlView view,
                                @NonNull BaseHomeActivity activity) {
        this.deviceId = args.getString("EXTRA_DEVICE_ID");
        // A missing index becomes -1, the same value GroupShadingController reports for a group.
        this.channelIndex = args.getInt("EXTRA_CHANNEL_INDEX", -1);
        this.groupId = args.getString("EXTRA_GROUP_ID");
        this.type = (ControlTarget) args.getSerializable("EXTRA_TYPE");

        if (type == null) {
            activity.finish();
            return;
        }

        // Group targets need a non-empty group id and device targets a non-empty device id; the
        // device targets also receive channelIndex, which is -1 when it was not passed.
        switch (type) {
            case EL_GROUP_SHUTTER:
                if (groupId == null || groupId.isEmpty()) {
                    activity.finish();
                    return;
                }
                this.delegate = new GroupShadingPresenter(groupId, view, activity);
                break;

            case PROFILE_GROUP_SHUTTER:
                if (groupId == null || groupId.isEmpty()) {
                    activity.finish();
                    return;
                }
                this.delegate = new ShutterShadingPresenter(groupId, view, activity);
                break;

            case DEVICE_CHANNEL_CONFIGURATION:
                if (deviceId == null || deviceId.isEmpty()) {
                    activity.finish();
                    return;
                }
                this.delegate = new ShadingControlPresenter(deviceId, channelIndex, view, activity);
                break;

            case DEVICE_CHANNEL:
                if (deviceId == null || deviceId.isEmpty()) {
                    activity.finish();
                    return;
                }
                this.delegate = new DeviceShadingPresenter(deviceId, channelIndex, view, activity);
                break;

            case ROOM_GROUP_SHUTTER:
                if (groupId == null || groupId.isEmpty()) {
                    activity.finish();
                    return;
                }
                this.delegate = new GroupShadingController(groupId, view, activity);
                break;
        }
    }


    @Override
    public void release() {
        delegate.release();
    }


    @Override
    public void setLevels(@Nullable Double primary, @Nullable Double secondary) {
        delegate.setLevels(primary, secondary);
    }


    @Override
    public void refresh() {
        delegate.refresh();
    }


    @Override
    public void stop() {
        delegate.stop();
    }


    @Override
    public void setFavoriteLevels(double primary, double secondary) {
        delegate.setFavoriteLevels(primary, secondary);
    }


    @Override
    public void onMessage(@Nullable Message message) {
        delegate.onMessage(message);
    }


    @Override
    public void onDestroy() {
        delegate.onDestroy();
    }


    /**
     * Answered from the arguments rather than the delegate, so for a room group this is -1 unless
     * an index was passed.
     */
    @Override
    public int getChannelIndex() {
        return channelIndex;
    }


    @Nullable
    @Override
    public String getDeviceId() {
        return deviceId;
    }


    @Override
    public void setPrimaryLevel(double level) {
        delegate.setPrimaryLevel(level);
    }


    /**
     * Stores the router's arguments rather than delegate state, so recreating the router from this
     * bundle selects the same delegate.
     */
    @Override
    public Bundle saveState(Bundle state) {
        ShadingControlIntents.putExtras(deviceId, channelIndex, groupId, type, state);
        return state;
    }


    @Override
    public boolean isInteractive() {
        return delegate.isInteractive();
    }


    @Override
    public void setSecondaryLevel(double level) {
        delegate.setSecondaryLevel(level);
    }
}
