/*
 * Builds the ordered list of status entries shown in the device overview, either for a whole
 * device or for one of its functional channels. statusItemsForChannel is the only non-private
 * entry point. It resolves the channel's device through the ContainerCache and picks one of three
 * builders: device-wide entries, health entries for channel index 0, or the channel's own feature
 * entries. Each builder calls many small mappers that return one entry, a list, or null when a
 * feature is absent, unset or idle; the collected list is then stripped of nulls and made
 * unmodifiable. Most device-level mappers use the first channel carrying the feature, a few read
 * fixed map keys 0 or 1, and the class keeps no state of its own.
 */
package de.eq3.pscc.android.ui.devices.overview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import de.eq3.cbcs.platform.api.dto.model.common.AlarmType;
import de.eq3.cbcs.platform.api.dto.model.common.WindowPosition;
import de.eq3.cbcs.platform.api.dto.model.ConnectionType;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IBlindChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IParticulateMatterSensorChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IShadingChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IShutterChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBusMode;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureAccelerationSensorState;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureAnalogOutputState;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureCarbonDioxideConcentration;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureCurrentPowerConsumption;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDegradedChamberError;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceCoProError;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceCoProRestart;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceCoProUpdate;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceOverheated;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceOverloaded;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceParticulateMatterSensorCommunicationError;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceParticulateMatterSensorError;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceTemperatureHumiditySensorCommunicationError;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceTemperatureHumiditySensorError;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceTemperatureOutOfRange;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceUndervoltage;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeaturePassageCounter;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureUnreach;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureValveState;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IOptionalFeatureDeviceErrorLockJammed;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.ShadingStateType;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureActualTemperature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureClimate;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureDimmerState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureFilteredIllumination;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureGarageDoorState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLowBat;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMotionDetection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMotorState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePowerMainsFailure;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePresenceDetection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureProcess;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureRain;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureRechargeableBatteryHealth;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSecondaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSlatsState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSmokeAlarm;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSwitchState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWaterDetection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindowState;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureProfileGroup;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.WindowLockStates;
import de.eq3.pscc.android.ui.boilerplate.levels.Co2Level;
import de.eq3.pscc.android.ui.boilerplate.levels.PollutionLevel;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Maps the device to a list of status entries
 */

class DeviceStatusMapper {

    /**
     * Chooses between per-channel and device-wide entries. Per-channel entries are used only when
     * DeviceUtil reports multiple group indices for the device. The exception is channel index 0
     * of a device that has a motion detection channel, which still gets the device-wide list.
     * Example: on a multi-group device without a motion channel, channel 2 goes to
     * fullChannelStatusItems and channel 0 to firstChannelStatusItems. On a single-group device,
     * every channel goes to deviceStatusItems.
     */
    static List<ContentData.StatusEntry> statusItemsForChannel(@NonNull final FunctionalChannel channel,
                                                               @NonNull final ContainerCache cache) {
        final Device device = cache.getDevice(channel.getDeviceId());
        // A device missing from the cache yields an empty, mutable LinkedList rather than the
        // unmodifiable lists the builders return.
        if (device == null) return new LinkedList<>();

        // hasMotionDetectionChannel can only be true for index 0, so for any other index this
        // reduces to the group-index check.
        if (DeviceUtil.hasMultipleGroupIndices(device) && !hasMotionDetectionChannel(device, channel)) {
            return selectChannelStatusItems(channel, cache);
        }

        return deviceStatusItems(device, cache);
    }

    private static List<ContentData.StatusEntry> selectChannelStatusItems(@NonNull final FunctionalChannel channel,
                                                                          @NonNull final ContainerCache cache) {
        // Index 0 carries the device-wide health flags (hints, sabotage, battery, reachability,
        // voltage). Every other index is described only by its own features, so on multi-group
        // devices those health entries appear on the main channel and not on each sub-channel.
        if (channel.getIndex() == 0) {
            return firstChannelStatusItems(channel, cache);
        }

        return fullChannelStatusItems(channel, cache);
    }

    /**
     * Returns an unmodifiable list of Status Items for a full channel, the list might be empty.
     */
    private static List<ContentData.StatusEntry> fullChannelStatusItems(@NonNull final FunctionalChannel channel,
                                                                        @NonNull final ContainerCache cache) {
        // The add order fixes the order of the returned entries. Single-entry mappers may add
        // null, which the final stream removes. List-returning mappers contribute zero or more
        // entries through addAll.
        List<ContentData.StatusEntry> items = new LinkedList<>();
        items.add(hintsFromChannel(channel));
        items.add(co2TrafficLightFromChannel(channel));
        items.add(co2ConcentrationStatusFromChannel(channel));
        items.add(particulateMatterStatusFromChannel(channel));
        items.add(temperatureStatusFromChannel(channel));
        items.add(humidityStatusFromChannel(channel));
        items.add(powerConsumptionStatusFromChannel(channel));

        // Shutter, slats and shading mappers return lists because shading can emit both a primary
        // and a secondary level; an empty list adds nothing.
        items.addAll(shutterItemsForChannel(channel, cache));
        items.addAll(slatsItemsFromChannel(channel));
        items.addAll(primaryShadingItemsFromChannel(channel));
        items.add(processingStatusFromChannel(channel));
        // For one channel the door-open and window entries exclude each other: both test the
        // open-door notification, and one requires it while the other rejects it.
        items.add(doorOpenStatusFromChannel(channel, cache));
        items.add(windowStatusFromChannel(channel, cache));
        items.add(garageDoorStatusFromChannel(channel));
        items.add(dimLevelStatusFromChannel(channel));
        items.add(switchStatusFromChannel(channel));
        items.add(motionStatusFromChannel(channel));
        items.add(presenceStatusFromChannel(channel));
        items.add(smokeStatusFromChannel(channel));
        items.add(mainsFailureStatusFromChannel(channel));
        items.add(profileModeStatusFromChannel(channel, cache));
        items.addAll(passageCounterItemsFromChannel(channel));
        items.add(accelerationStatusFromChannel(channel));
        items.add(waterStatusFromChannel(channel));
        items.add(illuminationStatusFromChannel(channel));
        items.add(busModeStatusFromChannel(channel));
        // lockStatusFromChannel drops LOCKED exactly when the locked-and-open-door rule holds, and
        // unsafeLockStatusFromChannel reports UNSAFE_LOCKED in that same case, so LOCKED and
        // UNSAFE_LOCKED never appear together.
        items.add(lockStatusFromChannel(channel, cache));
        items.add(unsafeLockStatusFromChannel(channel, cache));

        // withoutNulls removes the slots of absent or idle features, and the collector returns a
        // list that rejects later modification.
        return Stream.of(items).withoutNulls().collect(Collectors.toUnmodifiableList());
    }

    /**
     * Returns an unmodifiable list of status items for the first channel, the list might be empty.
     */
    private static List<ContentData.StatusEntry> firstChannelStatusItems(@NonNull final FunctionalChannel channel,
                                                                         @NonNull final ContainerCache cache) {
        // The device is resolved again because only the channel is passed in; a cache miss returns
        // an empty mutable list.
        final Device device = cache.getDevice(channel.getDeviceId());
        if (device == null) return new LinkedList<>();

        // Only the five device-health mappers run here, in the same order in which they open
        // deviceStatusItems, so the main channel of a multi-group device shows the same health
        // entries as a whole device.
        final List<ContentData.StatusEntry> items = new LinkedList<>(Arrays.asList(hintsStatus(device), sabotageStatus(device), batteryStatus
                (device), unreachableStatus(device), voltageStatus(device)));
        return Stream.of(items).withoutNulls().collect(Collectors.toUnmodifiableList());
    }

    /**
     * Returns an unmodifiable list of channel-independent status items, the list might be empty.
     */
    private static List<ContentData.StatusEntry> deviceStatusItems(@NonNull final Device device,
                                                                   @NonNull final ContainerCache cache) {
        // Every device-level mapper runs, in a fixed order that becomes the order of the result.
        // Most of them take the first channel carrying the relevant state feature. On a device
        // with several such channels, only that first one is reported.
        final List<ContentData.StatusEntry> items = new LinkedList<>();

        items.add(hintsStatus(device));
        items.add(sabotageStatus(device));
        items.add(batteryStatus(device));
        items.add(unreachableStatus(device));
        items.add(voltageStatus(device));
        items.add(co2TrafficLightStatus(device));
        items.add(co2ConcentrationStatus(device));
        items.add(particulateMatterStatus(device));
        items.add(temperatureStatus(device));
        // climateStatus yields the humidity entry; temperature comes from the separate
        // temperatureStatus call above it.
        items.add(climateStatus(device));
        items.add(powerConsumptionStatus(device));
        items.addAll(shutterItems(device));

        items.addAll(slatsItems(device));
        items.addAll(primaryShadingItems(device));
        items.add(processingStatus(device));
        // Window, door-open, lock and unsafe-lock entries consult the cache for notification and
        // lock rules. doorOpenStatus and unsafeLockStatus read the channel stored under key 1
        // directly instead of searching by feature.
        items.add(windowStatus(device, cache));
        items.add(garageDoorStatus(device));
        items.add(dimmerStatus(device));
        items.add(switchStatus(device));
        items.add(motionStatus(device));
        // Presence detection maps to the same MOTION type as motion detection, so a device with
        // both features active yields two MOTION entries.
        items.add(presenceStatus(device));
        items.add(smokeStatus(device));
        items.add(mainsFailureStatus(device));
        items.add(profileModeStatus(device, cache));
        items.addAll(passageCounterItems(device));
        items.add(accelerationStatus(device));
        items.add(waterStatus(device));
        items.add(illuminationStatus(device));

        // rainStatus has no channel-level counterpart in fullChannelStatusItems, so rain appears
        // only in the device-wide list.
        items.add(busModeStatus(device));
        items.add(rainStatus(device));
        items.add(lockStatus(device, cache));
        items.add(doorOpenStatus(device, cache));
        items.add(unsafeLockStatus(device, cache));

        return Stream.of(items).withoutNulls().collect(Collectors.toUnmodifiableList());
    }

    /**
     * Returns true, if the channel is the main channel and the device has at least one motion detection channel.
     */
    private static boolean hasMotionDetectionChannel(@NonNull final Device device,
                                                     @NonNull final FunctionalChannel channel) {
        // For index 0 the scan stops at the first channel of type MOTION_DETECTION_CHANNEL. Any
        // other index returns false without scanning.
        if (channel.getIndex() == 0) {
            for (FunctionalChannel functionalChannel : device.getFunctionalChannels().values()) {
                if (functionalChannel.getFunctionalChannelType()==ChannelType.MOTION_DETECTION_CHANNEL) {
                    return true;
                }
            }
        }
        return false;
    }

    private static ContentData.StatusEntry accelerationStatus(@NonNull final Device device) {
        // The first channel with the acceleration state feature is used; an empty result means the
        // device has none and no entry is made.
        final List<FunctionalChannel> channels = device.getFunctionalChannelByStateFeature(IFeatureAccelerationSensorState.class);
        if (channels.size() == 0) return null;

        return accelerationStatusFromChannel(channels.get(0));
    }

    private static ContentData.StatusEntry temperatureStatus(@NonNull final Device device) {
        // Uses the first channel with an actual-temperature feature; the channel-level mapper does
        // the null handling.
        final List<FunctionalChannel> channels = device.getFunctionalChannelByStateFeature(IFeatureActualTemperature.class);
        if (channels.size() == 0) return null;

        return temperatureStatusFromChannel(channels.get(0));
    }

    private static ContentData.StatusEntry hintsStatus(@NonNull final Device device) {
        // DeviceUtil.hasErrorState decides; the entry carries only the HINTS type and no value.
        if (!DeviceUtil.hasErrorState(device)) return null;
        return new ContentData.StatusEntry(ContentData.StatusType.HINTS, null);
    }

    private static ContentData.StatusEntry hintsFromChannel(@NonNull final FunctionalChannel channel) {
        // A single HINTS entry is returned at the first matching problem, so the order of the
        // checks only decides which test short-circuits, never the result. The valve check fires
        // for ADJUSTMENT_TOO_BIG, ADJUSTMENT_TOO_SMALL, TOO_TIGHT or STATE_NOT_AVAILABLE. A null
        // valve state matches none of them.
        if ((channel instanceof IFeatureValveState) &&
                (((((IFeatureValveState) channel).getValveState() != null) &&
                        ((((IFeatureValveState) channel).getValveState() == IFeatureValveState.ValveState.ADJUSTMENT_TOO_BIG) ||
                                ((IFeatureValveState) channel).getValveState() == IFeatureValveState.ValveState.ADJUSTMENT_TOO_SMALL ||
                                ((IFeatureValveState) channel).getValveState() == IFeatureValveState.ValveState.TOO_TIGHT)) ||
                        ((IFeatureValveState) channel).getValveState() == IFeatureValveState.ValveState.STATE_NOT_AVAILABLE)) {
            return new ContentData.StatusEntry(ContentData.StatusType.HINTS,null);
        }
        // Each Boolean flag from here on is tested for null before unboxing, so an unset flag
        // counts as no problem and only an explicit true produces the entry.
        if ((channel instanceof IFeatureRechargeableBatteryHealth) &&
                (((IFeatureRechargeableBatteryHealth) channel).isBadBatteryHealth() != null) &&
                (((IFeatureRechargeableBatteryHealth) channel).isBadBatteryHealth())) {
            return new ContentData.StatusEntry(ContentData.StatusType.HINTS, null);
        }
        if ((channel instanceof IFeatureDeviceOverheated) &&
                (((IFeatureDeviceOverheated) channel).isDeviceOverheated() != null) &&
                (((IFeatureDeviceOverheated) channel).isDeviceOverheated())) {
            return new ContentData.StatusEntry(ContentData.StatusType.HINTS, null);
        }
        if ((channel instanceof IFeatureDeviceOverloaded) &&
                (((IFeatureDeviceOverloaded) channel).isDeviceOverloaded() != null) &&
                (((IFeatureDeviceOverloaded) channel).isDeviceOverloaded())) {
            return new ContentData.StatusEntry(ContentData.StatusType.HINTS, null);
        }
        if ((channel instanceof IFeatureDeviceUndervoltage) &&
                (((IFeatureDeviceUndervoltage) channel).isDeviceUndervoltage() != null) &&
                (((IFeatureDeviceUndervoltage) channel).isDeviceUndervoltage())) {
            return new ContentData.StatusEntry(ContentData.StatusType.HINTS, null);
        }
        if ((channel instanceof IFeatureDeviceTemperatureOutOfRange) &&
                (((IFeatureDeviceTemperatureOutOfRange) channel).isTemperatureOutOfRange() != null) &&
                (((IFeatureDeviceTemperatureOutOfRange) channel).isTemperatureOutOfRange())) {
            return new ContentData.StatusEntry(ContentData.StatusType.HINTS, null);
        }
        if ((channel instanceof IFeatureDeviceTemperatureHumiditySensorError) &&
                (((IFeatureDeviceTemperatureHumiditySensorError) channel).isTemperatureHumiditySensorError() != null) &&
                (((IFeatureDeviceTemperatureHumiditySensorError) channel).isTemperatureHumiditySensorError())) {
            return new ContentData.StatusEntry(ContentData.StatusType.HINTS, null);
        }
        if ((channel instanceof IFeatureDeviceTemperatureHumiditySensorCommunicationError) &&
                (((IFeatureDeviceTemperatureHumiditySensorCommunicationError) channel).isTemperatureHumiditySensorCommunicationError() != null) &&
                (((IFeatureDeviceTemperatureHumiditySensorCommunicationError) channel).isTemperatureHumiditySensorCommunicationError())) {
            return new ContentData.StatusEntry(ContentData.StatusType.HINTS, null);
        }
        if ((channel instanceof IFeatureDeviceParticulateMatterSensorError) &&
                (((IFeatureDeviceParticulateMatterSensorError) channel).isParticulateMatterSensorError() != null) &&
                (((IFeatureDeviceParticulateMatterSensorError) channel).isParticulateMatterSensorError())) {
            return new ContentData.StatusEntry(ContentData.StatusType.HINTS, null);
        }
        if ((channel instanceof IFeatureDeviceParticulateMatterSensorCommunicationError) &&
                (((IFeatureDeviceParticulateMatterSensorCommunicationError) channel).isParticulateMatterSensorCommunicationError() != null) &&
                (((IFeatureDeviceParticulateMatterSensorCommunicationError) channel).isParticulateMatterSensorCommunicationError())) {
            return new ContentData.StatusEntry(ContentData.StatusType.HINTS, null);
        }
        if ((channel instanceof IFeatureDeviceCoProUpdate) &&
                (((IFeatureDeviceCoProUpdate) channel).isCoProUpdateFailure() != null) &&
                (((IFeatureDeviceCoProUpdate) channel).isCoProUpdateFailure())) {
            return new ContentData.StatusEntry(ContentData.StatusType.HINTS, null);
        }
        if ((channel instanceof IFeatureDeviceCoProError) &&
                (((IFeatureDeviceCoProError) channel).isCoProFaulty() != null) &&
                (((IFeatureDeviceCoProError) channel).isCoProFaulty())) {
            return new ContentData.StatusEntry(ContentData.StatusType.HINTS, null);
        }
        if ((channel instanceof IFeatureDeviceCoProRestart) &&
                (((IFeatureDeviceCoProRestart) channel).isCoProRestartNeeded() != null) &&
                (((IFeatureDeviceCoProRestart) channel).isCoProRestartNeeded())) {
            return new ContentData.StatusEntry(ContentData.StatusType.HINTS, null);
        }
        // A degraded chamber or a jammed lock is likewise reported as HINTS.
        if ((channel instanceof IFeatureDegradedChamberError) &&
                ((((IFeatureDegradedChamberError) channel) != null) &&
                        ((IFeatureDegradedChamberError) channel).isChamberDegraded())) {
            return new ContentData.StatusEntry(ContentData.StatusType.HINTS, null);
        }
        if ((channel instanceof IOptionalFeatureDeviceErrorLockJammed) &&
                ((((IOptionalFeatureDeviceErrorLockJammed) channel) != null) &&
                        ((IOptionalFeatureDeviceErrorLockJammed) channel).isLockJammed())) {
            return new ContentData.StatusEntry(ContentData.StatusType.HINTS, null);
        }
        // null means the channel shows no problem; the calling builder drops it.
        return null;
    }

    private static ContentData.StatusEntry batteryStatus(@NonNull final Device device) {
        // Battery, reachability and voltage are read from the channel under key 0 only, not from
        // the first channel that carries the feature.
        final FunctionalChannel channel = primaryChannel(device);
        if (channel == null) return null;

        if (channel instanceof IFeatureLowBat) {
            final Boolean lowBat = ((IFeatureLowBat) channel).isLowBat();
            // A null flag counts as not low, so no battery entry is made.
            if (lowBat != null && lowBat) {
                return new ContentData.StatusEntry(ContentData.StatusType.BATTERY, null);
            }
        }

        return null;
    }

    private static ContentData.StatusEntry sabotageStatus(@NonNull final Device device) {
        // The decision is delegated to DeviceUtil; the entry carries only the SABOTAGE type.
        if (!DeviceUtil.hasSabotageOrIncorrectPosition(device)) return null;
        return new ContentData.StatusEntry(ContentData.StatusType.SABOTAGE, null);
    }

    private static ContentData.StatusEntry unreachableStatus(@NonNull final Device device) {
        final FunctionalChannel channel = primaryChannel(device);
        if (channel == null) return null;

        if (channel instanceof IFeatureUnreach) {
            final Boolean lowBat = ((IFeatureUnreach) channel).isUnreach();

            // lowBat holds the unreach flag here; only an explicit true reports the device as
            // unreachable.
            if (lowBat != null && lowBat) {
                // Only HMIP_RF is reported as the RF variant. Any other connection type, including
                // null, is reported as wired.
                final ContentData.StatusType type = device.getConnectionType() == ConnectionType.HMIP_RF ? ContentData.StatusType.UNREACHABLE_RF
                        : ContentData.StatusType.UNREACHABLE_WIRED;
                return new ContentData.StatusEntry(type, null);
            }
        }

        return null;
    }

    private static ContentData.StatusEntry voltageStatus(@NonNull final Device device) {
        final FunctionalChannel channel = primaryChannel(device);
        if (channel == null) return null;

        if (channel instanceof IFeatureAnalogOutputState) {
            final Double voltage = ((IFeatureAnalogOutputState) channel).getAnalogOutputLevel();

            if (voltage == null) return null;

            // The analog output level is multiplied by ten before it is stored, for example 0.55
            // becomes 5.5.
            return new ContentData.StatusEntry(ContentData.StatusType.VOLTAGE, voltage * 10);
        }

        return null;
    }

    @Nullable
    private static FunctionalChannel primaryChannel(@NonNull final Device device) {
        // The channel stored under key 0 is returned. A null map or a missing key both give null,
        // and every caller then skips its entry.
        if (device.getFunctionalChannels() == null) return null;

        return device.getFunctionalChannels().get(0);
    }

    /**
     * The temperature status entry is generated from a specific channel
     */
    private static ContentData.StatusEntry temperatureStatusFromChannel(@NonNull final FunctionalChannel channel) {
        // Channels without the feature or with an unset value give no entry; the temperature is
        // passed through unchanged.
        if (!(channel instanceof IFeatureActualTemperature)) return null;

        final Double temperature = ((IFeatureActualTemperature) channel).getActualTemperature();
        if (temperature == null) return null;

        return new ContentData.StatusEntry(ContentData.StatusType.TEMPERATURE_VALUE, temperature);
    }

    private static ContentData.StatusEntry accelerationStatusFromChannel(@NonNull final FunctionalChannel channel) {
        if (!(channel instanceof IFeatureAccelerationSensorState)) return null;

        final Boolean triggered = ((IFeatureAccelerationSensorState) channel).isAccelerationSensorTriggered();
        // A null trigger flag is not FALSE, so an unknown trigger state still falls through to the
        // mode check. Only an explicit false suppresses the entry.
        if (Boolean.FALSE.equals(triggered)) return null;

        final IFeatureAccelerationSensorMode.AccelerationSensorMode mode = ((IFeatureAccelerationSensorState) channel)
                .getAccelerationSensorMode();

        // ANY_MOTION and FLAT_DECT each get their own type; a null or any other mode gives no
        // entry.
        if (IFeatureAccelerationSensorMode.AccelerationSensorMode.ANY_MOTION.equals(mode)) {
            return new ContentData.StatusEntry(ContentData.StatusType.ACCELERATION_MOTION, null);
        } else if (IFeatureAccelerationSensorMode.AccelerationSensorMode.FLAT_DECT.equals(mode)) {
            return new ContentData.StatusEntry(ContentData.StatusType.ACCELERATION_FLAT, null);
        }

        return null;

    }

    private static ContentData.StatusEntry climateStatus(@NonNull final Device device) {
        // Humidity comes from the first channel with the climate feature.
        final List<FunctionalChannel> channels = device.getFunctionalChannelByStateFeature(IFeatureClimate.class);

        if (channels.size() == 0) return null;

        return humidityStatusFromChannel(channels.get(0));
    }

    private static ContentData.StatusEntry humidityStatusFromChannel(@NonNull final FunctionalChannel channel) {
        if (!(channel instanceof IFeatureClimate)) return null;

        final Integer humidity = ((IFeatureClimate) channel).getHumidity();

        if (humidity == null) return null;

        // The Integer humidity is widened to Double because entries carry Double values, for
        // example 55 becomes 55.0.
        return new ContentData.StatusEntry(ContentData.StatusType.HUMIDITY_VALUE, Double.valueOf(humidity));
    }

    private static ContentData.StatusEntry dimmerStatus(@NonNull final Device device) {
        // The first dimmer channel is used; scaling happens in dimLevelStatusFromChannel.
        final List<FunctionalChannel> channels = device.getFunctionalChannelByStateFeature(IFeatureDimmerState.class);

        if (channels.size() == 0) return null;

        return dimLevelStatusFromChannel(channels.get(0));
    }

    private static ContentData.StatusEntry dimLevelStatusFromChannel(@NonNull final FunctionalChannel channel) {
        if (!(channel instanceof IFeatureDimmerState)) return null;

        final Double dimLevel = ((IFeatureDimmerState) channel).getDimLevel();

        if (dimLevel == null) return null;

        // The level is scaled by 100 and 0.5 is added, so cutting the result to a whole number
        // later rounds to the nearest value instead of down. For example, 0.426 gives 43.1 and
        // 0.424 gives 42.9.
        final double rounding = 0.5d;
        return new ContentData.StatusEntry(ContentData.StatusType.DIM_LEVEL, dimLevel * 100d + rounding);
    }

    private static ContentData.StatusEntry garageDoorStatus(@NonNull final Device device) {
        // The first garage door channel is used; processing and unset states are filtered in the
        // channel-level mapper.
        final List<FunctionalChannel> channels = device.getFunctionalChannelByStateFeature(IFeatureGarageDoorState.class);

        if (channels.size() == 0) return null;

        return garageDoorStatusFromChannel(channels.get(0));
    }

    private static ContentData.StatusEntry garageDoorStatusFromChannel(@NonNull final FunctionalChannel channel) {
        if (!(channel instanceof IFeatureGarageDoorState)) return null;

        // Only channels that also implement IFeatureProcess can suppress the door state; for other
        // channels processing is not checked.
        if (channel instanceof IFeatureProcess) {
            final IFeatureProcess featureProcess = (IFeatureProcess) channel;

            // no door state while processing
            if (Boolean.TRUE.equals(featureProcess.isProcessing())) return null;
        }

        final IFeatureGarageDoorState.DoorState state = ((IFeatureGarageDoorState) channel).getDoorState();

        if (state == null) return null;

        // Each of the three known door states maps to its own type; any other enum value yields no
        // entry.
        switch (state) {
            case OPEN:
                return new ContentData.StatusEntry(ContentData.StatusType.GARAGE_DOOR_OPEN, null);
            case CLOSED:
                return new ContentData.StatusEntry(ContentData.StatusType.GARAGE_DOOR_CLOSED, null);
            case VENTILATION_POSITION:
                return new ContentData.StatusEntry(ContentData.StatusType.GARAGE_DOOR_VENTILATION, null);
            default:
                return null;
        }
    }

    @Nullable
    private static ContentData.StatusEntry switchStatus(Device device) {
        // The first switch channel is used; see switchStatusFromChannel for the on/off rule.
        final List<FunctionalChannel> channels = device.getFunctionalChannelByStateFeature(IFeatureSwitchState.class);

        if (channels.size() == 0) return null;

        return switchStatusFromChannel(channels.get(0));
    }

    @Nullable
    private static ContentData.StatusEntry mainsFailureStatus(@NonNull final Device device) {
        // The first channel with the mains-failure feature is used.
        final List<FunctionalChannel> channels = device.getFunctionalChannelByStateFeature(IFeaturePowerMainsFailure.class);

        if (channels.size() == 0) return null;

        return mainsFailureStatusFromChannel(channels.get(0));
    }

    @Nullable
    private static ContentData.StatusEntry mainsFailureStatusFromChannel(@NonNull final FunctionalChannel channel) {
        if (!(channel instanceof IFeaturePowerMainsFailure)) return null;

        final Boolean state = ((IFeaturePowerMainsFailure) channel).isPowerMainsFailure();

        // Only an explicit true reports a mains failure; null and false both mean no entry.
        if (state == null || Boolean.FALSE.equals(state)) return null;

        return new ContentData.StatusEntry(ContentData.StatusType.MAINS_FAILURE_WARNING, null);
    }

    @Nullable
    private static ContentData.StatusEntry motionStatus(@NonNull final Device device) {
        // The first motion detection channel is used.
        final List<FunctionalChannel> channels = device.getFunctionalChannelByStateFeature(IFeatureMotionDetection.class);

        if (channels.size() == 0) return null;

        return motionStatusFromChannel(channels.get(0));
    }

    @Nullable
    private static ContentData.StatusEntry presenceStatus(@NonNull final Device device) {
        final List<FunctionalChannel> channels = device.getFunctionalChannelByStateFeature(IFeaturePresenceDetection.class);

        if (channels.size() == 0) return null;

        return presenceStatusFromChannel(channels.get(0));
    }

    @Nullable
    private static ContentData.StatusEntry smokeStatus(@NonNull final Device device) {
        // The first smoke alarm channel is used.
        final List<FunctionalChannel> channels = device.getFunctionalChannelByStateFeature(IFeatureSmokeAlarm.class);

        if (channels.size() == 0) return null;

        return smokeStatusFromChannel(channels.get(0));
    }

    @Nullable
    private static ContentData.StatusEntry particulateMatterStatus(@NonNull final Device device) {
        // The lookup passes the channel interface IParticulateMatterSensorChannel as the state
        // feature, and the first match is used.
        final List<FunctionalChannel> channels = device.getFunctionalChannelByStateFeature(IParticulateMatterSensorChannel.class);

        if (!(channels.size() > 0)) return null;

        return particulateMatterStatusFromChannel(channels.get(0));
    }

    @Nullable
    private static ContentData.StatusEntry switchStatusFromChannel(@NonNull final FunctionalChannel channel) {
        if (!(channel instanceof IFeatureSwitchState)) return null;

        final Boolean state = ((IFeatureSwitchState) channel).isOn();

        // An explicit true maps to the LIGHT type; off and unknown give no entry.
        if (state == null || Boolean.FALSE.equals(state)) return null;

        return new ContentData.StatusEntry(ContentData.StatusType.LIGHT, null);
    }

    /**
     * Maps channel information to the motion status.
     */
    @Nullable
    private static ContentData.StatusEntry motionStatusFromChannel(@NonNull final FunctionalChannel channel) {
        if (!(channel instanceof IFeatureMotionDetection)) return null;

        final Boolean state = ((IFeatureMotionDetection) channel).isMotionDetected();

        // Null and false both mean no motion entry.
        if (state == null || Boolean.FALSE.equals(state)) return null;

        return new ContentData.StatusEntry(ContentData.StatusType.MOTION, null);
    }

    /**
     * Maps channel information to the presence status.
     */
    @Nullable
    private static ContentData.StatusEntry presenceStatusFromChannel(@NonNull final FunctionalChannel channel) {
        if (!(channel instanceof IFeaturePresenceDetection)) return null;

        final Boolean state = ((IFeaturePresenceDetection) channel).isPresenceDetected();

        if (state == null || Boolean.FALSE.equals(state)) return null;

        // Presence uses the MOTION type; there is no separate presence type in this mapping.
        return new ContentData.StatusEntry(ContentData.StatusType.MOTION, null);
    }

    /**
     * Maps channel information to the smoke alarm status.
     */

    @Nullable
    private static ContentData.StatusEntry smokeStatusFromChannel(@NonNull final FunctionalChannel channel) {
        if (!(channel instanceof IFeatureSmokeAlarm)) return null;

        final AlarmType state = ((IFeatureSmokeAlarm) channel).getSmokeDetectorAlarmType();

        // Only PRIMARY_ALARM reports smoke. Any other alarm type, or null, gives no entry because
        // equals is called on the constant.
        if (AlarmType.PRIMARY_ALARM.equals(state)) return new ContentData.StatusEntry(ContentData.StatusType.SMOKE, null);

        return null;
    }

    /**
     * Maps channel information to the particulate matter status, using the higher of both air quality indices.
     */
    @Nullable
    private static ContentData.StatusEntry particulateMatterStatusFromChannel(@NonNull final FunctionalChannel channel) {
        if (!(channel instanceof IParticulateMatterSensorChannel)) return null;

        // The larger of the two indices wins, and either one alone is used when the other is null.
        // Example: 12.0 and 30.0 give 30.0. null and 8.0 give 8.0. 20.0 and null keep 20.0. If
        // both are null, there is no entry.
        Double concentrationLevel = ((IParticulateMatterSensorChannel) channel).getAirQualityIndexTen();
        final Double twoPointFiveLevel = ((IParticulateMatterSensorChannel) channel).getAirQualityIndexTwoPointFive();
        if (concentrationLevel == null || (twoPointFiveLevel != null && concentrationLevel < twoPointFiveLevel)) {
            concentrationLevel = twoPointFiveLevel;
        }
        if (concentrationLevel == null) return null;

        // intValue truncates before PollutionLevel maps the value, for example 30.9 becomes 30.
        final PollutionLevel level = PollutionLevel.fromValue(concentrationLevel.intValue());
        // Both indices stay -1 when PollutionLevel finds no level; otherwise they take the level's
        // text and status colors.
        int messageIndex = -1;
        int iconIndex = -1;

        if (level != null) {
            messageIndex = level.getTextColor();
            iconIndex = level.getStatusColor();
        }

        return new ContentData.StatusEntry(ContentData.StatusType.AIR_QUALITY_SCALE_INDEX_TRAFFIC_LIGHT,
                messageIndex, iconIndex);
    }

    /**
     * Maps channel information to the water detection status.
     */
    @Nullable
    private static ContentData.StatusEntry waterStatusFromChannel(@NonNull final FunctionalChannel channel) {
        if (!(channel instanceof IFeatureWaterDetection)) return null;

        final IFeatureWaterDetection feature = (IFeatureWaterDetection) channel;
        final Boolean stateMoisture = feature.isMoistureDetected();
        final Boolean stateWaterLevel = feature.isWaterlevelDetected();

        // Either moisture or water level being explicitly true is enough; null counts as not
        // detected.
        if (!Boolean.TRUE.equals(stateMoisture) && !Boolean.TRUE.equals(stateWaterLevel)) return null;

        return new ContentData.StatusEntry(ContentData.StatusType.WATER_DETECTED, null);
    }

    /**
     * Maps device information to the rain sensor status.
     */
    @Nullable
    private static ContentData.StatusEntry rainStatus(@NonNull final Device device) {
        final List<FunctionalChannel> channels = device.getFunctionalChannelByStateFeature(IFeatureRain.class);

        if (channels.size() == 0) return null;

        return rainStatusFromChannel(channels.get(0));
    }

    /**
     * Maps channel information to the rain sensor status.
     */
    @Nullable
    private static ContentData.StatusEntry rainStatusFromChannel(@NonNull final FunctionalChannel channel) {
        if (!(channel instanceof IFeatureRain)) return null;
        Boolean rainFalling = ((IFeatureRain) channel).isRaining();
        // Null and false both mean no rain entry.
        if (rainFalling == null) return null;

        if (Boolean.FALSE.equals(rainFalling)) return null;

        return new ContentData.StatusEntry(ContentData.StatusType.RAIN_DETECTED, null);
    }

    /**
     * Maps device information to the shutter status.
     */
    @NonNull
    private static List<ContentData.StatusEntry> shutterItems(@NonNull final Device device) {
        final List<FunctionalChannel> channels = device.getFunctionalChannelByStateFeature(IFeatureShutterState.class);

        // A device without a shutter channel contributes an empty list. Otherwise the first
        // shutter channel is used, together with a flag saying whether any channel of the device
        // has the slats feature.
        if (channels.size() == 0) return new LinkedList<>();

        final boolean hasSlatsState = device.hasStateFeature(IFeatureSlatsState.class);
        return shutterItemsFromChannel(channels.get(0), hasSlatsState);
    }

    /**
     * Maps channel information to the shutter status, looking up the channel's device in the cache.
     */
    @NonNull
    private static List<ContentData.StatusEntry> shutterItemsForChannel(@NonNull final FunctionalChannel channel,
                                                                        @NonNull final ContainerCache cache) {
        final Device device = cache.getDevice(channel.getDeviceId());
        if (device == null) return new LinkedList<>();

        // The slats flag is computed for the whole device, not just for this channel.
        final boolean hasSlatsState = device.hasStateFeature(IFeatureSlatsState.class);
        return shutterItemsFromChannel(channel, hasSlatsState);
    }

    /**
     * Maps channel information to the shutter level status.
     */
    @NonNull
    private static List<ContentData.StatusEntry> shutterItemsFromChannel(@NonNull final FunctionalChannel channel,
                                                                         final boolean hasSlatsState) {
        List<ContentData.StatusEntry> items = new LinkedList<>();

        if (!(channel instanceof IFeatureShutterState)) return items;
        final IShutterChannel state = (IShutterChannel) channel;

        final Boolean isProcessing = state.isProcessing();

        // A shutter that is processing contributes no level entry; null processing counts as not
        // processing.
        if (isProcessing != null && isProcessing) return items;
        Double level = state.getShutterLevel();
        if (level == null) {
            return items;
        }

        // The shutter level is stored unscaled, unlike the dim level.
        items.add(new ContentData.StatusEntry(ContentData.StatusType.SHUTTER_LEVEL, level));
        return items;
    }

    /**
     * Returns the slats level items, the list might be empty.
     */
    @NonNull
    private static List<ContentData.StatusEntry> slatsItems(@NonNull final Device device) {
        final List<FunctionalChannel> channels = device.getFunctionalChannelByStateFeature(IFeatureSlatsState.class);

        // An empty list, not null, is returned, so addAll in the builders needs no null check.
        if (channels.size() == 0) return new LinkedList<>();

        return slatsItemsFromChannel(channels.get(0));
    }

    @NonNull
    private static List<ContentData.StatusEntry> slatsItemsFromChannel(final @NonNull FunctionalChannel channel) {
        List<ContentData.StatusEntry> items = new LinkedList<>();

        if (!(channel instanceof IFeatureSlatsState)) return items;
        final IBlindChannel state = (IBlindChannel) channel;

        final Boolean isProcessing = state.isProcessing();
        // As with the shutter, processing suppresses the slats entry.
        if (isProcessing != null && isProcessing) return items;

        // Slats are reported only while blind mode is active.
        if (!state.isBlindModeActive()) return items;

        Double level = state.getSlatsLevel();
        if (level == null) {
            return items;
        }

        items.add(new ContentData.StatusEntry(ContentData.StatusType.SLATS_LEVEL, level));

        return items;
    }

    /**
     * Returns the shading level items, the list might be empty.
     */
    @NonNull
    private static List<ContentData.StatusEntry> primaryShadingItems(@NonNull final Device device) {
        final List<FunctionalChannel> channels = device.getFunctionalChannelByStateFeature(IFeaturePrimaryShadingState.class);

        // A device without primary shading contributes an empty list.
        if (channels.size() == 0) return new LinkedList<>();

        return primaryShadingItemsFromChannel(channels.get(0));
    }

    @NonNull
    private static List<ContentData.StatusEntry> primaryShadingItemsFromChannel(@NonNull final FunctionalChannel channel) {
        final List<ContentData.StatusEntry> items = new LinkedList<>();
        if (!(channel instanceof IFeaturePrimaryShadingState)) return items;
        final IFeaturePrimaryShadingState primary = (IFeaturePrimaryShadingState) channel;
        final IShadingChannel shading = (IShadingChannel) primary;

        final Boolean isProcessing = shading.isProcessing();
        // Processing suppresses both the primary and the secondary level.
        if (Boolean.TRUE.equals(isProcessing)) return items;

        final Double primaryLevel = primary.getPrimaryShadingLevel();
        if (primaryLevel == null) return items;
        // The primary entry is added first, so it always precedes any secondary entry.
        items.add(new ContentData.StatusEntry(ContentData.StatusType.PRIMARY_SHADING_LEVEL, primaryLevel));

        // The secondary level is added only when the secondary shading type is TILT_USED and the
        // channel also has the secondary feature. Example: primary 0.4, TILT_USED and secondary
        // 0.7 give two entries; with any other type, only the 0.4 entry is returned.
        if (shading.getSecondaryShadingStateType() != ShadingStateType.TILT_USED) return items;
        if (!(channel instanceof IFeatureSecondaryShadingState)) return items;

        final IFeatureSecondaryShadingState secondary = (IFeatureSecondaryShadingState) channel;
        final Double secondaryLevel = secondary.getSecondaryShadingLevel();
        if (secondaryLevel == null) return items;
        items.add(new ContentData.StatusEntry(ContentData.StatusType.SECONDARY_SHADING_LEVEL, secondaryLevel));

        return items;
    }

    /**
     * Maps channel information to the process status.
     */
    @Nullable
    private static ContentData.StatusEntry processingStatus(@NonNull final Device device) {
        final List<FunctionalChannel> channels = device.getFunctionalChannelByStateFeature(IFeatureProcess.class);

        if (channels.size() == 0) return null;

        return processingStatusFromChannel(channels.get(0));
    }

    @Nullable
    private static ContentData.StatusEntry processingStatusFromChannel(@NonNull final FunctionalChannel channel) {
        if (!(channel instanceof IFeatureProcess)) return null;

        final Boolean state = ((IFeatureProcess) channel).isProcessing();
        // Only an explicit true yields PROCESSING; null and false give nothing.
        if (!Boolean.TRUE.equals(state)) return null;

        return new ContentData.StatusEntry(ContentData.StatusType.PROCESSING, null);
    }

    /**
     * Maps channel information to the profile mode status.
     */
    @Nullable
    private static ContentData.StatusEntry profileModeStatus(@NonNull final Device device, @NonNull final ContainerCache cache) {
        final List<FunctionalChannel> channels = device.getFunctionalChannelByStateFeature(IFeatureProfileMode.class);

        if (channels.size() == 0) return null;

        return profileModeStatusFromChannel(channels.get(0), cache);
    }

    @Nullable
    private static ContentData.StatusEntry profileModeStatusFromChannel(@NonNull final FunctionalChannel channel,
                                                                        @NonNull final ContainerCache cache) {
        if (!(channel instanceof IFeatureProfileMode)) return null;

        final IFeatureProfileMode.ProfileMode mode = ((IFeatureProfileMode) channel).getProfileMode();
        // Both conditions are required: AUTOMATIC mode and membership in a profile group. A manual
        // or null mode gives no entry, whatever the groups.
        if (!IFeatureProfileMode.ProfileMode.AUTOMATIC.equals(mode) || !belongsToProfileGroup(channel, cache)) return null;

        return new ContentData.StatusEntry(ContentData.StatusType.PROFILE_MODE, null);
    }

    /**
     * Returns true, if the channel is part of at least one group that implements {@link IFeatureProfileGroup}.
     */
    private static boolean belongsToProfileGroup(@NonNull final FunctionalChannel channel, @NonNull final ContainerCache cache) {
        // The channel's group ids are resolved through the cache, and ids the cache does not know
        // are dropped. Only groups implementing IFeatureProcessGroup remain, and their ids are
        // checked against the channel's group list again before counting. Example: group A
        // (profile) and group B (plain) give a count of 1, so true. If A is missing from the
        // cache, the count is 0 and the result is false.
        return Stream.of(channel.getGroups())
                .map(cache::getGroup)
                .withoutNulls()
                .filter(group -> group instanceof IFeatureProfileGroup)
                .map(Group::getId)
                .filter(groupId -> channel.getGroups().contains(groupId))
                .count() > 0;
    }

    /**
     * Maps channel information to the passage counter status.
     */
    @NonNull
    private static List<ContentData.StatusEntry> passageCounterItems(@NonNull final Device device) {
        final List<FunctionalChannel> channels = device.getFunctionalChannelByStateFeature(IFeaturePassageCounter.class);

        // A device without a passage counter contributes an empty list.
        if (channels.size() == 0) return new LinkedList<>();

        return passageCounterItemsFromChannel(channels.get(0));
    }

    @NonNull
    private static List<ContentData.StatusEntry> passageCounterItemsFromChannel(@NonNull final FunctionalChannel channel) {
        // A passage counter channel always yields exactly two entries, left then right, with
        // missing counts shown as 0. For example, left 5 and right null give 5.0 and 0.0.
        if (!(channel instanceof IFeaturePassageCounter)) return new LinkedList<>();

        final IFeaturePassageCounter state = (IFeaturePassageCounter) channel;
        Integer leftCount = state.getLeftCounter();
        if (leftCount == null) leftCount = 0;

        Integer rightCount = state.getRightCounter();
        if (rightCount == null) rightCount = 0;

        // Arrays.asList returns a fixed-size list; both builders copy its elements through addAll.
        return Arrays.asList(
                new ContentData.StatusEntry(ContentData.StatusType.PASSAGE_COUNTER_LEFT, Double.valueOf(leftCount)),
                new ContentData.StatusEntry(ContentData.StatusType.PASSAGE_COUNTER_RIGHT, Double.valueOf(rightCount)));
    }

    /**
     * Maps channel information to co2 concentration traffic light status entry
     */
    @Nullable
    private static ContentData.StatusEntry co2TrafficLightStatus(@NonNull final Device device) {
        final List<FunctionalChannel> channels = device.getFunctionalChannelByStateFeature(IFeatureCarbonDioxideConcentration.class);

        // The traffic-light entry and the raw concentration entry read the same first channel and
        // the same value, so a CO2 sensor yields both entries or neither.
        if (!(channels.size() > 0)) return null;

        return co2TrafficLightFromChannel(channels.get(0));
    }

    /***
     * Maps channel information to co2 concentration traffic light status entry
     */
    @Nullable
    private static ContentData.StatusEntry co2TrafficLightFromChannel(@NonNull final FunctionalChannel channel) {
        if (!(channel instanceof IFeatureCarbonDioxideConcentration)) return null;

        final Double co2concentrationLevel = ((IFeatureCarbonDioxideConcentration) channel).getCarbonDioxideConcentration();
        if (co2concentrationLevel == null) return null;

        // Co2Level maps the concentration to a level. If it returns null, both indices stay -1;
        // otherwise they hold the level's text and status colors.
        final Co2Level level = Co2Level.fromDouble(co2concentrationLevel);
        int messageIndex = -1;
        int iconIndex = -1;

        if (level != null) {
            messageIndex = level.getTextColor();
            iconIndex = level.getStatusColor();
        }

        return new ContentData.StatusEntry(ContentData.StatusType.CARBON_DIOXIDE_TRAFFIC_LIGHT, messageIndex, iconIndex);
    }

    /**
     * Maps channel information to co2 concentration status entry
     */
    @Nullable
    private static ContentData.StatusEntry co2ConcentrationStatus(@NonNull final Device device) {
        final List<FunctionalChannel> channels = device.getFunctionalChannelByStateFeature(IFeatureCarbonDioxideConcentration.class);

        if (channels.size() == 0) return null;

        return co2ConcentrationStatusFromChannel(channels.get(0));
    }

    /**
     * Maps channel information to co2 concentration status entry
     */
    @Nullable
    private static ContentData.StatusEntry co2ConcentrationStatusFromChannel(@NonNull final FunctionalChannel channel) {
        if (!(channel instanceof IFeatureCarbonDioxideConcentration)) return null;

        final Double co2concentrationLevel = ((IFeatureCarbonDioxideConcentration) channel).getCarbonDioxideConcentration();

        if (co2concentrationLevel == null) return null;

        // The concentration is stored unchanged, beside the traffic-light entry built from the
        // same value.
        return new ContentData.StatusEntry(ContentData.StatusType.CARBON_DIOXIDE_CONCENTRATION, co2concentrationLevel);
    }

    @Nullable
    private static ContentData.StatusEntry windowStatus(@NonNull final Device device, @NonNull final ContainerCache cache) {
        // The first channel with the window state feature is used.
        final List<FunctionalChannel> channels = device.getFunctionalChannelByStateFeature(IFeatureWindowState.class);

        if (channels.size() == 0) return null;

        return windowStatusFromChannel(channels.get(0), cache);
    }

    /**
     * Maps a non-closed window state to open or tilted, or to glass breakage for passive glass breakage detectors.
     */
    @Nullable
    private static ContentData.StatusEntry windowStatusFromChannel(@NonNull final FunctionalChannel channel, @NonNull final ContainerCache cache) {
        // A channel with an open-door notification is left to the door-open entry, so it never
        // also shows a window entry.
        if (WindowLockStates.hasOpenDoorNotification(cache, channel)) return null;

        final WindowPosition windowPosition = WindowLockStates.getWindowState(channel);
        if (windowPosition == null) return null;

        final boolean hasPassiveGlassBreakageDetector = WindowLockStates.isPassiveGlassBreakageDetector(channel);

        // Closed windows produce nothing, so the glass breakage flag only matters for a non-closed
        // position.
        if (WindowPosition.CLOSED == windowPosition) return null;

        // For a passive glass breakage detector, any non-closed position reports GLASS_BREAKAGE
        // instead of open or tilted.
        if (hasPassiveGlassBreakageDetector) {
            return new ContentData.StatusEntry(ContentData.StatusType.GLASS_BREAKAGE, null);
        } else {
            // Every non-closed position other than OPEN is reported as tilted.
            final ContentData.StatusType type = windowPosition == WindowPosition.OPEN ? ContentData.StatusType.WINDOW_OPEN
                    : ContentData.StatusType.WINDOW_TILTED;
            return new ContentData.StatusEntry(type, null);
        }
    }

    @Nullable
    private static ContentData.StatusEntry doorOpenStatus(@NonNull final Device device, @NonNull final ContainerCache cache) {
        // The channel stored under key 1 is read directly rather than being searched by feature.
        return doorOpenStatusFromChannel(device.getFunctionalChannels().get(1), cache);
    }

    @Nullable
    private static ContentData.StatusEntry doorOpenStatusFromChannel(@NonNull final FunctionalChannel channel, @NonNull final ContainerCache cache) {
        // Only channels with an open-door notification qualify, which is the reverse of the window
        // mapper's first check.
        if (!WindowLockStates.hasOpenDoorNotification(cache, channel)) return null;

        final WindowPosition windowPosition = WindowLockStates.getWindowState(channel);
        // Only an OPEN position reports the open door; a tilted or null position gives nothing.
        if (!WindowPosition.OPEN.equals(windowPosition)) return null;

        return new ContentData.StatusEntry(ContentData.StatusType.DOOR_OPEN, null);
    }

    @Nullable
    private static ContentData.StatusEntry lockStatus(@NonNull final Device device, @NonNull final ContainerCache cache) {
        // The first channel with the lock state feature is used.
        final List<FunctionalChannel> channels = device.getFunctionalChannelByStateFeature(IFeatureLockState.class);

        if (channels.size() == 0) return null;

        return lockStatusFromChannel(channels.get(0), cache);
    }

    @Nullable
    private static ContentData.StatusEntry lockStatusFromChannel(@NonNull final FunctionalChannel channel, @NonNull final ContainerCache cache) {
        // The channel may implement either interface or both; a missing one stays null and its
        // step is skipped.
        final IFeatureLockState lockStateChannel = channel instanceof IFeatureLockState ? (IFeatureLockState) channel : null;
        final IFeatureMotorState motorState = channel instanceof IFeatureMotorState ? (IFeatureMotorState) channel : null;

        ContentData.StatusEntry result = null;

        // first read the lock states
        if (lockStateChannel != null) {
            // LOCKED is dropped when the locked-and-open-door rule applies, because
            // unsafeLockStatusFromChannel reports that case as UNSAFE_LOCKED. UNLOCKED and OPEN
            // share the UNLOCKED type, and any other lock state leaves the result null.
            if (lockStateChannel.getLockState() == IFeatureLockState.LockState.LOCKED &&
                    !WindowLockStates.isLockedAndOpenDoorRule(channel, cache)) {
                result = new ContentData.StatusEntry(ContentData.StatusType.LOCK_STATE_LOCKED, null);
            } else if (lockStateChannel.getLockState() == IFeatureLockState.LockState.UNLOCKED || lockStateChannel.getLockState() ==
                    IFeatureLockState.LockState.OPEN) {
                result = new ContentData.StatusEntry(ContentData.StatusType.LOCK_STATE_UNLOCKED, null);
            }
        }

        // a motor movement in process overrides the lock state
        if (motorState != null) {
            // Example: a LOCKED channel whose motor is OPENING reports LOCK_STATE_OPENING. A motor
            // state other than OPENING or CLOSING keeps the lock result.
            if (motorState.getMotorState() == IFeatureMotorState.MotorState.OPENING) {
                result = new ContentData.StatusEntry(ContentData.StatusType.LOCK_STATE_OPENING, null);
            } else if (motorState.getMotorState() == IFeatureMotorState.MotorState.CLOSING) {
                result = new ContentData.StatusEntry(ContentData.StatusType.LOCK_STATE_CLOSING, null);
            }
        }

        return result;
    }


    @Nullable
    private static ContentData.StatusEntry unsafeLockStatus(@NonNull final Device device, @NonNull final ContainerCache cache) {
        // The channel under key 1 is read directly, as in doorOpenStatus.
        return unsafeLockStatusFromChannel(device.getFunctionalChannels().get(1), cache);
    }

    @Nullable
    private static ContentData.StatusEntry unsafeLockStatusFromChannel(@NonNull final FunctionalChannel channel, @NonNull final ContainerCache cache) {
        // UNSAFE_LOCKED is the counterpart of the LOCKED suppression in lockStatusFromChannel.
        final boolean isUnsafeLocked = WindowLockStates.isLockedAndOpenDoorRule(channel, cache);
        if (!isUnsafeLocked) return null;

        return new ContentData.StatusEntry(ContentData.StatusType.UNSAFE_LOCKED, null);
    }

    @Nullable
    private static ContentData.StatusEntry powerConsumptionStatus(@NonNull final Device device) {
        // The first channel with the current-power-consumption feature is used.
        final List<FunctionalChannel> channels = device.getFunctionalChannelByStateFeature(IFeatureCurrentPowerConsumption.class);

        if (channels.size() == 0) return null;

        return powerConsumptionStatusFromChannel(channels.get(0));
    }

    @Nullable
    private static ContentData.StatusEntry powerConsumptionStatusFromChannel(@NonNull final FunctionalChannel channel) {
        if (!(channel instanceof IFeatureCurrentPowerConsumption)) return null;

        Double currentPowerConsumption = ((IFeatureCurrentPowerConsumption) channel).getCurrentPowerConsumption();
        // Unlike most mappers here, a null value still yields an entry with 0.0, so a channel with
        // this feature always shows a power reading.
        if (currentPowerConsumption == null) {
            currentPowerConsumption = 0.0; // fallback for a missing value
        }

        return new ContentData.StatusEntry(ContentData.StatusType.POWER_CONSUMPTION, currentPowerConsumption);
    }

    @Nullable
    private static ContentData.StatusEntry illuminationStatus(@NonNull final Device device) {
        // The first channel with the filtered illumination feature is used.
        final List<FunctionalChannel> channels = device.getFunctionalChannelByStateFeature(IFeatureFilteredIllumination.class);

        if (channels.size() == 0) return null;

        return illuminationStatusFromChannel(channels.get(0));
    }

    @Nullable
    private static ContentData.StatusEntry illuminationStatusFromChannel(@NonNull final FunctionalChannel channel) {
        if (!(channel instanceof IFeatureFilteredIllumination)) return null;

        final Double averageIllumination = ((IFeatureFilteredIllumination) channel).getAverageIllumination();

        if (averageIllumination == null) return null;

        // The average illumination is stored unchanged.
        return new ContentData.StatusEntry(ContentData.StatusType.AVERAGE_ILLUMINATION, averageIllumination);
    }

    @Nullable
    private static ContentData.StatusEntry waterStatus(@NonNull final Device device) {
        // The first water detection channel is used; the channel mapper checks both the moisture
        // and the water level flags.
        final List<FunctionalChannel> channels = device.getFunctionalChannelByStateFeature(IFeatureWaterDetection.class);

        if (channels.size() == 0) return null;

        return waterStatusFromChannel(channels.get(0));
    }

    @Nullable
    private static ContentData.StatusEntry busModeStatus(@NonNull final Device device) {
        // Bus mode is a configuration feature, so the configuration-feature search is used rather
        // than the state-feature one.
        final List<FunctionalChannel> channels = device.getFunctionalChannelByConfigurationFeature(IFeatureBusMode.class);

        if (channels.size() == 0) return null;

        return busModeStatusFromChannel(channels.get(0));
    }

    @Nullable
    private static ContentData.StatusEntry busModeStatusFromChannel(@NonNull final FunctionalChannel channel) {
        if (!(channel instanceof IFeatureBusMode)) return null;

        final IFeatureBusMode.BusMode mode = ((IFeatureBusMode) channel).getBusMode();

        if (mode != null) {
            // STUBS maps to the star type, and every other non-null mode maps to the ring type; a
            // null mode gives no entry.
            final ContentData.StatusType type = mode == IFeatureBusMode.BusMode.STUBS ? ContentData.StatusType.BUS_MODE_STAR : ContentData
                    .StatusType.BUS_MODE_RING;
            return new ContentData.StatusEntry(type, null);
        }

        return null;
    }
}
