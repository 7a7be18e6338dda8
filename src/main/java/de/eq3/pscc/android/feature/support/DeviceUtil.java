package de.eq3.pscc.android.feature.support;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;

import de.eq3.cbcs.platform.api.dto.model.IDevice;
import de.eq3.cbcs.platform.api.dto.model.common.BackgroundUpdateStatus;
import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.common.UpdateInstallMode;
import de.eq3.cbcs.platform.api.dto.model.common.UpdateStatus;
import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBlindMode;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureConfigPending;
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
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfilePeriodLimit;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureValveState;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IOptionalFeatureDeviceErrorLockJammed;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IOptionalFeatureDutyCycle;
import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureSecondaryShadingStateType;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.ShadingStateType;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureAuthorized;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureIncorrectPosition;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureRechargeableBatteryHealth;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSabotage;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindDirection;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.cache.events.CacheProvider;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.devices.channels.ShadingChannel;
import de.eq3.pscc.android.data.model.groups.AccessAuthorizationProfileGroup;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.data.model.homes.AbstractFunctionalHome;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.helper.ChannelGroupInfo;
import de.eq3.pscc.android.helper.ParsedAddress;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class for devices. Mostly contains conversion methods.
 */
public abstract class DeviceUtil {

    /**
     * @param resources The android resources.
     * @param device    The device.
     * @param channels  A list of consecutive functional channels.
     * @param prefix    The separator between device label and channel title.
     * @return The label in which the first channel number in parentheses is swapped with its paired neighbour.
     */
    public static String getAdjustedLabel(Resources resources, Device device, Set<FunctionalChannel> channels, String prefix) {

        String textToDisplay = getLabelWithChannelTitle(resources, device, channels, prefix);

        // The pattern requires a space before the parenthesis, matching how
        // getChannelNameWithIndices appends the index text, for example "Kitchen - Switch channel
        // (3)". "\d*" also matches empty parentheses. The check below skips such a match and the
        // search moves on to the next one.
        Pattern keyChannel = Pattern.compile(" \\((\\d*)\\)");
        Matcher m = keyChannel.matcher(textToDisplay);
        while (m.find()) {
            String channelNumber = m.group(1);
            if (channelNumber == null || channelNumber.isEmpty()) {
                continue;
            }
            // Odd numbers move up by one and even numbers move down by one, so the pairs (1,2),
            // (3,4) and so on swap: "(3)" becomes "(4)" and "(4)" becomes "(3)". Only digits are
            // captured, so a joined index text such as " (1 + 2)" never matches and the label
            // comes back unchanged.
            int number = Integer.parseInt(channelNumber);
            if (number % 2 == 0) {  // even-numbered Channel
                number -= 1;
            } else {  // odd-numbered Channel
                number += 1;
            }
            // replaceFirst runs the same pattern again from the start of the text and rewrites its
            // first match. The break that follows limits each call to a single substitution.
            String newTextToDisplay = textToDisplay.replaceFirst(" \\((\\d*)\\)", " (" + number + ")");
            textToDisplay = newTextToDisplay;
            break;
        }

        return textToDisplay;
    }

    /**
     * Gets the functional home types, that contain functional groups, that are associated with one
     * of the functional channels of the given device.
     *
     * @param device The device.
     * @param home   The home.
     * @return The functional home types of the home that are associated with one of the
     * channels of the device.
     */
    public static Set<FunctionCategory> getFunctionalHomeTypes(Device device, Home home) {
        Set<String> groupIds = getGroupIds(device);
        return getHomeTypesForGroupIds(home, groupIds);
    }

    /**
     * @param deviceType             The device type.
     * @param serializedDeviceSgtin  The serialized device SGTIN.
     * @param context                App Context
     * @return The localized device type name, or an empty string if the device type is null.
     */
    public static String getDeviceTypeName(Context context, DeviceType deviceType, String serializedDeviceSgtin) {
        // Checked here because getDeviceTypeStringId cannot take a null type.
        if (deviceType == null) {
            return "";
        }
        // Get the string resource that represents the device label and localized made by the
        // given device type
        int deviceLabelStringId = getDeviceTypeStringId(deviceType, serializedDeviceSgtin);

        // Return the localized string by using the returned id
        return context.getResources().getString(deviceLabelStringId);
    }

    /**
     * With more than two group indices, every index other than 0 shows the user's device label.
     * Index 0, and any device with at most two indices, shows the localized type name.
     */
    public static String getDeviceName(Context context, Device device, int groupIndex) {
        if(getGroupIndices(device).size() > 2 && groupIndex != 0) {
            return device.getLabel();
        } else {
            return getDeviceTypeName(context, device.getType(), device.getSerializedGlobalTradeItemNumber());
        }
    }

    /**
     * Gets the device type of the given device.
     *
     * @param resources The android resources.
     * @param device    The device.
     * @return The device type label of the given device.
     */
    public static String getDeviceTypeLabel(Resources resources, Device device) {
        // Same null guard as in getDeviceTypeName; the type string lookup below needs a non-null
        // type.
        if (device.getType() == null) {
            return "";
        }
        // Get the string resource that represents the device type string id
        int deviceTypeStringId = getDeviceTypeStringId(device.getType(), device.getSerializedGlobalTradeItemNumber());

        // Return the localized string by using the returned id
        switch (device.getType()) {
            case WIRELESS_ACCESS_POINT:
            case WIRED_DIN_RAIL_ACCESS_POINT:
            case HOME_CONTROL_ACCESS_POINT:
                // Access points append their model type, for example "<type name> - <model>".
                // String concatenation turns a null model into "null".
                return resources.getString(deviceTypeStringId) + " - " + device.getModelType();
            default:
                return resources.getString(deviceTypeStringId);
        }
    }

    /**
     * deviceType must not be null, because a switch on a null enum throws NullPointerException.
     * The public callers in this class check for null first. Several variants share one string,
     * such as the three wall thermostats, the three shutter contacts and the two brand switch
     * measuring types. Unlisted types get unknown_device_type.
     */
    public static int getDeviceTypeStringId (DeviceType deviceType, String serializedDeviceSGTIN) {
        int resourceStringId;
        switch (deviceType) {
            case HOME_CONTROL_ACCESS_POINT:
                resourceStringId = R.string.HOME_CONTROL_ACCESS_POINT;
                break;
            case WIRED_DIN_RAIL_ACCESS_POINT:
                resourceStringId = R.string.WIRED_DIN_RAIL_ACCESS_POINT;
                break;
            case WIRELESS_ACCESS_POINT:
                resourceStringId = R.string.WIRELESS_ACCESS_POINT;
                break;
            case WALL_MOUNTED_THERMOSTAT:
            case WALL_MOUNTED_THERMOSTAT_BASIC:
            case WALL_MOUNTED_THERMOSTAT_BASIC_HUMIDITY:
                resourceStringId = R.string.WALL_MOUNTED_THERMOSTAT;
                break;
            case HEATING_THERMOSTAT:
                resourceStringId = R.string.HEATING_THERMOSTAT;
                break;
            case SHUTTER_CONTACT:
            case SHUTTER_CONTACT_INVISIBLE:
            case SHUTTER_CONTACT_OPTICAL_PLUS:
                resourceStringId = R.string.SHUTTER_CONTACT;
                break;
            case PUSH_BUTTON:
                resourceStringId = R.string.PUSH_BUTTON;
                break;
            case PLUGABLE_SWITCH_MEASURING:
                resourceStringId = R.string.PLUGABLE_SWITCH_MEASURING;
                break;
            case PLUGABLE_SWITCH:
                // If SGTIN exists, get model type code and compare with PCB model (272)
                if (serializedDeviceSGTIN != null && !serializedDeviceSGTIN.isEmpty()) {
                    ParsedAddress sgtin = new ParsedAddress(serializedDeviceSGTIN);
                    // The model type code is 255 plus the low bits of the parsed SGTIN. For
                    // example, low bits of 17 give 272, the code that selects the printed circuit
                    // board switch text. Without an SGTIN, or with any other code, the case falls
                    // through to the plain pluggable switch text.
                    int modelTypeCode = 255 + (int)sgtin.getLowBits();
                    if (modelTypeCode == 272) {
                        resourceStringId = R.string.PRINTED_CIRCUIT_BOARD_SWITCH;
                        break;
                    }
                }
                resourceStringId = R.string.PLUGABLE_SWITCH;
                break;
            case MOTION_DETECTOR_INDOOR:
                resourceStringId = R.string.MOTION_DETECTOR_INDOOR;
                break;
            case KEY_REMOTE_CONTROL_ALARM:
                resourceStringId = R.string.KEY_REMOTE_CONTROL_ALARM;
                break;
            case SMOKE_DETECTOR:
                resourceStringId = R.string.SMOKE_DETECTOR;
                break;
            case HEATING_THERMOSTAT_EVO:
                resourceStringId = R.string.HEATING_THERMOSTAT_EVO;
                break;
            case FLOOR_TERMINAL_BLOCK_10:
                resourceStringId = R.string.FLOOR_TERMINAL_BLOCK_10;
                break;
            case FLOOR_TERMINAL_BLOCK_6:
                resourceStringId = R.string.FLOOR_TERMINAL_BLOCK_6;
                break;
            case FLOOR_TERMINAL_BLOCK_12:
                resourceStringId = R.string.FLOOR_TERMINAL_BLOCK_12;
                break;
            case MULTI_IO_BOX:
                resourceStringId = R.string.MULTI_IO_BOX;
                break;
            case WALL_MOUNTED_THERMOSTAT_PRO:
                resourceStringId = R.string.WALL_MOUNTED_THERMOSTAT_PRO;
                break;
            case ROOM_CONTROL_DEVICE:
                resourceStringId = R.string.ROOM_CONTROL_DEVICE;
                break;
            case ROOM_CONTROL_DEVICE_ANALOG:
                resourceStringId = R.string.ROOM_CONTROL_DEVICE_ANALOG;
                break;
            case MOTION_DETECTOR_OUTDOOR:
                resourceStringId = R.string.MOTION_DETECTOR_OUTDOOR;
                break;
            case ALARM_SIREN_INDOOR:
                resourceStringId = R.string.ALARM_SIREN_INDOOR;
                break;
            case ALARM_SIREN_OUTDOOR:
                resourceStringId = R.string.ALARM_SIREN_OUTDOOR;
                break;
            case ROTARY_HANDLE_SENSOR:
                resourceStringId = R.string.ROTARY_HANDLE_SENSOR;
                break;
            case BRAND_SWITCH_MEASURING:
            case BRAND_SWITCH_MEASURING_INTERNATIONAL:
                resourceStringId = R.string.BRAND_SWITCH_MEASURING;
                break;
            case FULL_FLUSH_SWITCH_MEASURING:
                resourceStringId = R.string.FULL_FLUSH_SWITCH_MEASURING;
                break;
            case BRAND_DIMMER:
                resourceStringId = R.string.BRAND_DIMMER;
                break;
            case REMOTE_CONTROL_8:
                resourceStringId = R.string.REMOTE_CONTROL_8;
                break;
            case PUSH_BUTTON_6:
                resourceStringId = R.string.PUSH_BUTTON_6;
                break;
            case KEY_REMOTE_CONTROL_4:
                resourceStringId = R.string.KEY_REMOTE_CONTROL_4;
                break;
            case KEY_REMOTE_CONTROL_KEY_MATIC:
                resourceStringId = R.string.KEY_REMOTE_CONTROL_KEY_MATIC;
                break;
            case TEMPERATURE_HUMIDITY_SENSOR:
                resourceStringId = R.string.TEMPERATURE_HUMIDITY_SENSOR;
                break;
            case TEMPERATURE_HUMIDITY_SENSOR_DISPLAY:
                resourceStringId = R.string.TEMPERATURE_HUMIDITY_SENSOR_DISPLAY;
                break;
            case FULL_FLUSH_DIMMER:
                resourceStringId = R.string.FULL_FLUSH_DIMMER;
                break;
            case PLUGGABLE_DIMMER:
                resourceStringId = R.string.PLUGABLE_DIMMER;
                break;
            case BRAND_BLIND:
                resourceStringId = R.string.BRAND_BLIND;
                break;
            case BRAND_SHUTTER:
                resourceStringId = R.string.BRAND_SHUTTER;
                break;
            case FULL_FLUSH_BLIND:
                resourceStringId = R.string.FULL_FLUSH_BLIND;
                break;
            case FULL_FLUSH_SHUTTER:
                resourceStringId = R.string.FULL_FLUSH_SHUTTER;
                break;
            case PRESENCE_DETECTOR_INDOOR:
                resourceStringId = R.string.PRESENCE_DETECTOR_INDOOR;
                break;
            case BRAND_WALL_MOUNTED_THERMOSTAT:
                resourceStringId = R.string.BRAND_WALL_MOUNTED_THERMOSTAT;
                break;
            case PRINTED_CIRCUIT_BOARD_SWITCH_BATTERY:
                resourceStringId = R.string.PRINTED_CIRCUIT_BOARD_SWITCH_BATTERY;
                break;
            case REMOTE_CONTROL_8_MODULE:
                resourceStringId = R.string.REMOTE_CONTROL_8_MODULE;
                break;
            case TEMPERATURE_HUMIDITY_SENSOR_OUTDOOR:
                resourceStringId = R.string.TEMPERATURE_HUMIDITY_SENSOR_OUTDOOR;
                break;
            case WEATHER_SENSOR:
                resourceStringId = R.string.WEATHER_SENSOR;
                break;
            case WEATHER_SENSOR_PLUS:
                resourceStringId = R.string.WEATHER_SENSOR_PLUS;
                break;
            case WEATHER_SENSOR_PRO:
                resourceStringId = R.string.WEATHER_SENSOR_PRO;
                break;
            case HEATING_SWITCH_2:
                resourceStringId = R.string.HEATING_SWITCH_2;
                break;
            case MOTION_DETECTOR_PUSH_BUTTON:
                resourceStringId = R.string.MOTION_DETECTOR_PUSH_BUTTON;
                break;
            case ACCELERATION_SENSOR:
                resourceStringId = R.string.ACCELERATION_SENSOR;
                break;
            case TILT_VIBRATION_SENSOR:
                resourceStringId = R.string.TILT_VIBRATION_SENSOR;
                break;
            case PASSAGE_DETECTOR:
                resourceStringId = R.string.PASSAGE_DETECTOR;
                break;
            case WATER_SENSOR:
                resourceStringId = R.string.WATER_SENSOR;
                break;
            case LIGHT_SENSOR:
                resourceStringId = R.string.LIGHT_SENSOR;
                break;
            case BRAND_SWITCH_NOTIFICATION_LIGHT:
                resourceStringId = R.string.BRAND_SWITCH_NOTIFICATION_LIGHT;
                break;
            case HEATING_THERMOSTAT_COMPACT:
                resourceStringId = R.string.HEATING_THERMOSTAT_COMPACT;
                break;
            case SHUTTER_CONTACT_MAGNETIC:
                resourceStringId = R.string.SHUTTER_CONTACT_MAGNETIC;
                break;
            case SHUTTER_CONTACT_INTERFACE:
                resourceStringId = R.string.SHUTTER_CONTACT_INTERFACE;
                break;
            case BRAND_PUSH_BUTTON:
                resourceStringId = R.string.BRAND_PUSH_BUTTON;
                break;
            case OPEN_COLLECTOR_8_MODULE:
                resourceStringId = R.string.OPEN_COLLECTOR_8_MODULE;
                break;
            case PLUGGABLE_MAINS_FAILURE_SURVEILLANCE:
                resourceStringId = R.string.PLUGGABLE_MAINS_FAILURE_SURVEILLANCE;
                break;
            case TORMATIC_MODULE:
                resourceStringId = R.string.TORMATIC_MODULE;
                break;
            case WIRED_BLIND_4:
                resourceStringId = R.string.WIRED_BLIND_4;
                break;
            case WIRED_DIMMER_3:
                resourceStringId = R.string.WIRED_DIMMER_3;
                break;
            case WIRED_SWITCH_4:
                resourceStringId = R.string.WIRED_SWITCH_4;
                break;
            case WIRED_SWITCH_8:
                resourceStringId = R.string.WIRED_SWITCH_8;
                break;
            case WIRED_INPUT_16:
                resourceStringId = R.string.WIRED_INPUT_16;
                break;
            case WIRED_INPUT_32:
                resourceStringId = R.string.WIRED_INPUT_32;
                break;
            case WIRED_INPUT_SWITCH_6: // device_fio6
                resourceStringId = R.string.WIRED_INPUT_SWITCH_6;
                break;
            case BLIND_MODULE:
                resourceStringId = R.string.BLIND_MODULE;
                break;
            case PRINTED_CIRCUIT_BOARD_SWITCH_2:
                resourceStringId = R.string.PRINTED_CIRCUIT_BOARD_SWITCH_2;
                break;
            case BRAND_SWITCH_2:
                resourceStringId = R.string.BRAND_SWITCH_2;
                break;
            case REMOTE_CONTROL_BLIND_4_GROUP:
                resourceStringId = R.string.REMOTE_CONTROL_BLIND_4_GROUP;
                break;
            case WIRED_WALL_MOUNTED_THERMOSTAT:
                resourceStringId = R.string.WIRED_WALL_MOUNTED_THERMOSTAT;
                break;
            case WIRED_TEMPERATURE_HUMIDITY_SENSOR:
                resourceStringId = R.string.WIRED_TEMPERATURE_HUMIDITY_SENSOR;
                break;
            case WIRED_TEMPERATURE_HUMIDITY_SENSOR_DISPLAY:
                resourceStringId = R.string.WIRED_TEMPERATURE_HUMIDITY_SENSOR_DISPLAY;
                break;
            case WIRED_FLOOR_TERMINAL_BLOCK_10:
                resourceStringId = R.string.WIRED_FLOOR_TERMINAL_BLOCK_10;
                break;
            case WIRED_FLOOR_TERMINAL_BLOCK_6:
                resourceStringId = R.string.WIRED_FLOOR_TERMINAL_BLOCK_6;
                break;
            case HOERMANN_DRIVES_MODULE:
                resourceStringId = R.string.HOERMANN_DRIVES_MODULE;
                break;
            case FULL_FLUSH_CONTACT_INTERFACE:
                resourceStringId = R.string.FULL_FLUSH_CONTACT_INTERFACE;
                break;
            case FULL_FLUSH_CONTACT_INTERFACE_6: // device_fci_6
                resourceStringId = R.string.FULL_FLUSH_CONTACT_INTERFACE_6;
                break;
            case WIRED_MOTION_DETECTOR_PUSH_BUTTON:
                resourceStringId = R.string.WIRED_MOTION_DETECTOR_PUSH_BUTTON;
                break;
            case WIRED_PRESENCE_DETECTOR_INDOOR:
                resourceStringId = R.string.WIRED_PRESENCE_DETECTOR_INDOOR;
                break;
            case DIN_RAIL_SWITCH_4:
                resourceStringId = R.string.DIN_RAIL_SWITCH_4;
                break;
            case DIN_RAIL_BLIND_4:
                resourceStringId = R.string.DIN_RAIL_BLIND_4;
                break;
            case DIN_RAIL_DIMMER_3:
                resourceStringId = R.string.DIN_RAIL_DIMMER_3;
                break;
            case WIRED_BRAND_PUSH_BUTTON:
                resourceStringId = R.string.WIRED_BRAND_PUSH_BUTTON;
                break;
            case WIRED_PUSH_BUTTON:
                resourceStringId = R.string.WIRED_PUSH_BUTTON;
                break;
            case FULL_FLUSH_INPUT_SWITCH:
                resourceStringId = R.string.FULL_FLUSH_INPUT_SWITCH;
                break;
            case WALL_MOUNTED_REMOTE_CONTROL_ROTARY_BUTTON:
                resourceStringId = R.string.WALL_MOUNTED_REMOTE_CONTROL_ROTARY_BUTTON;
                break;
            case PUSH_BUTTON_FLAT:
                resourceStringId = R.string.PUSH_BUTTON_FLAT;
                break;
            case RAIN_SENSOR:
                resourceStringId = R.string.RAIN_SENSOR;
                break;
            case DIN_RAIL_SWITCH:
                resourceStringId = R.string.DIN_RAIL_SWITCH;
                break;
            case WIRED_FLOOR_TERMINAL_BLOCK_12:
                resourceStringId = R.string.WIRED_FLOOR_TERMINAL_BLOCK_12;
                break;
            case DOOR_LOCK_DRIVE:
                resourceStringId = R.string.DOOR_LOCK_DRIVE;
                break;
            case DOOR_LOCK_SENSOR:
                resourceStringId = R.string.DOOR_LOCK_SENSOR;
                break;
            case CARBON_DIOXIDE_SENSOR:
                resourceStringId = R.string.CARBON_DIOXIDE_SENSOR;
                break;
            case PARTICULATE_MATTER_SENSOR:
                resourceStringId = R.string.PARTICULATE_MATTER_SENSOR;
                break;
            case TEMPERATURE_SENSOR_2_EXTERNAL_DELTA:
                resourceStringId = R.string.TEMPERATURE_SENSOR_2_EXTERNAL_DELTA;
                break;
            case WIRED_PUSH_BUTTON_6:
                resourceStringId = R.string.WIRED_PUSH_BUTTON_6;
                break;
            case WALL_MOUNTED_GARAGE_DOOR_CONTROLLER:
                resourceStringId = R.string.WALL_MOUNTED_GARAGE_DOOR_CONTROLLER;
                break;

            default:
                resourceStringId = R.string.unknown_device_type;
        }
        return resourceStringId;
    }

    /**
     * @param channel           The functional channel.
     * @param cacheProvider Provides access to the actual domain data.
     * @param context           The context.
     * @return The name of the function assigned to the channel in the indoor climate home.
     */
    private static String getSingleKeyFunctionName(CacheProvider cacheProvider, Context context, FunctionalChannel channel) {
        // Get the to the device channel related function id, get the function category of the functional home and get the corresponding function name for the channel
        ChannelIdentifier channelIdentifier = new ChannelIdentifier();
        // The function id is looked up in the INDOOR_CLIMATE functional home, keyed by device id
        // plus channel index. That home must exist and be a HeatingHome, otherwise the cast fails.
        channelIdentifier.setDeviceId(channel.getDeviceId());
        channelIdentifier.setChannelIndex(channel.getIndex());
        String functionId = ((HeatingHome) cacheProvider.getCache().getHome().getFunctionalHomes().get(FunctionCategory.INDOOR_CLIMATE)).getDeviceChannelSpecificFunction().get(channelIdentifier);
        String functionName = "";
        // A channel with no assigned function shows the eco mode text, not the unknown function
        // text. Ids are matched by prefix, so any id starting with "HOT_WATER_STATE" maps to the
        // same text.
        if (functionId == null || functionId.isEmpty()) {
            functionName = context.getString(R.string.eco_mode);
        } else if (functionId.startsWith("CLIMATE_ECO_MODE")) {
            functionName = context.getString(R.string.CLIMATE_ECO_MODE);
        } else if (functionId.startsWith("HOT_WATER_STATE")) {
            functionName = context.getString(R.string.HOT_WATER_STATE);
        } else if (functionId.startsWith("HOT_WATER_PROFILE")) {
            functionName = context.getString(R.string.HOT_WATER_PROFILE);

        } else {
            functionName = context.getString(R.string.channel_unknown_function);
        }
        return functionName;
    }

    /**
     * @param context           The context.
     * @param cacheProvider     Provides access to the actual domain data.
     * @param device            The device of the channel.
     * @param channel           The functional channel.
     * @param withSolution      Whether the names of the solutions are included.
     * @param deviceGroupInfo   Groupinfo of Device
     * @return A brief description of the device channel.
     */
    public static String getChannelDescription(CacheProvider cacheProvider, Context context, Device device, FunctionalChannel channel, ChannelGroupInfo deviceGroupInfo, boolean withSolution) {
        // Builds "unit, solutions, channel name" from the groups of one channel. Groups are
        // visited in the order returned by channel.getGroups(). For the unit label and the channel
        // name, the last group that sets them wins. Solution names accumulate in visiting order,
        // separated by ", ", and a name repeats when two groups map to the same solution.
        String toShowOnChannelUnit = "";
        String nameOfChannel = "";
        String nameOfSolution = "";

        // Set after the first extended linked group; the following ones are prefixed with the name of the device group info.
        boolean whetherIsLinkedSwitchingChannel = false;
        // Solution groups only supply the unit label when hasNoRemoteChannels is true. That means
        // more than two group indices and no single key or blind group remote control channel,
        // unless the device type forces the answer there. A META group sets the unit label
        // regardless of this flag.
        boolean areGroupsEmpty = hasNoRemoteChannels(device);

        for (String groupId : channel.getGroups()) {
            Group group = cacheProvider.getCache().getGroup(groupId);
            if (group != null) {
                switch (group.getType()) {
                    case META:
                        // A later solution group can still overwrite this label when
                        // areGroupsEmpty is true, because the loop keeps running over the
                        // remaining groups.
                        toShowOnChannelUnit = group.getLabel();
                        break;
                    case INBOX:
                    case SMOKE_ALARM_DETECTION_RULE:
                    case SHUTTER_WIND_PROTECTION_RULE:
                    case LOCK_OUT_PROTECTION_RULE:
                    case OVER_HEAT_PROTECTION_RULE:
                    case SHUTTER_PROFILE:
                    case SWITCHING_PROFILE:
                    case SECURITY_BACKUP_ALARM_SWITCHING:
                        // Nothing to show for these group types
                        break;
                    case ENVIRONMENT:
                        // Take the label of the meta group, if the group has one.
                        if (areGroupsEmpty) {
                            if (group.getMetaGroupId() != null) {
                                Group metaGroup = cacheProvider.getCache().getMetaGroup(group.getMetaGroupId());
                                if (metaGroup != null) {
                                    toShowOnChannelUnit = metaGroup.getLabel();
                                }
                            } else {
                                toShowOnChannelUnit = group.getLabel();
                            }
                        }
                        if (!nameOfSolution.isEmpty()) {
                            nameOfSolution += ", ";
                        }
                        String weatherAndEnvironment = context.getString(R.string.solution_weather_and_environment);
                        nameOfSolution += weatherAndEnvironment;
                        break;
                    case ACCESS_CONTROL:
                        // Take the label of the meta group, if the group has one.
                        if (areGroupsEmpty) {
                            if (group.getMetaGroupId() != null) {
                                Group metaGroup = cacheProvider.getCache().getMetaGroup(group.getMetaGroupId());
                                if (metaGroup != null) {
                                    toShowOnChannelUnit = metaGroup.getLabel();
                                }
                            } else {
                                toShowOnChannelUnit = group.getLabel();
                            }
                        }
                        if (!nameOfSolution.isEmpty()) {
                            nameOfSolution += ", ";
                        }
                        String accessControl = context.getString(R.string.solution_access_control);
                        nameOfSolution += accessControl;
                        break;
                    case SECURITY:
                        // Take the label of the meta group, if the group has one.
                        if (areGroupsEmpty) {
                            if (group.getMetaGroupId() != null) {
                                Group metaGroup = cacheProvider.getCache().getMetaGroup(group.getMetaGroupId());
                                if (metaGroup != null) {
                                    toShowOnChannelUnit = metaGroup.getLabel();
                                }

                            } else {
                                toShowOnChannelUnit = group.getLabel();
                            }
                        }
                        if (!nameOfSolution.isEmpty()) {
                            nameOfSolution += ", ";
                        }
                        String securityAndAlarm = context.getString(R.string.solution_security_and_alarm);
                        nameOfSolution += securityAndAlarm;
                        break;
                    case HEATING:
                        // Take the label of the meta group, if the group has one.
                        if (areGroupsEmpty) {
                            // Here the group's own label is used when the referenced meta group is
                            // not in the cache. In the access control and security branches the
                            // unit label stays as it was in that case.
                            if (group.getMetaGroupId() != null) {
                                Group metaGroup = cacheProvider.getCache().getMetaGroup(group.getMetaGroupId());
                                if (metaGroup != null) {
                                    toShowOnChannelUnit = metaGroup.getLabel();
                                } else {
                                    toShowOnChannelUnit = group.getLabel();
                                }
                            } else {
                                toShowOnChannelUnit = group.getLabel();
                            }
                        }

                        // The function name is only looked up when the heating group is the
                        // channel's only group and the channel is a single key channel. With a
                        // single group, nothing later in the loop can overwrite the name.
                        if (channel.getGroups().size() == 1 && channel.getFunctionalChannelType() == ChannelType.SINGLE_KEY_CHANNEL) {
                            nameOfChannel = getSingleKeyFunctionName(cacheProvider, context, channel);
                        }
                        if (!nameOfSolution.isEmpty()) {
                            nameOfSolution += ", ";
                        }
                        String indoorClimate = context.getString(R.string.solution_indoor_climate);
                        nameOfSolution += indoorClimate;
                        break;
                    case SWITCHING:
                        // Take the label of the meta group, if the group has one.
                        if (areGroupsEmpty) {
                            if (group.getMetaGroupId() != null) {
                                Group metaGroup = cacheProvider.getCache().getMetaGroup(group.getMetaGroupId());
                                if (metaGroup != null) {
                                    toShowOnChannelUnit = metaGroup.getLabel();
                                }
                            } else {
                                toShowOnChannelUnit = group.getLabel();
                            }
                        }
                        if (!nameOfSolution.isEmpty()) {
                            nameOfSolution += ", ";
                        }
                        String lightAndShadow = context.getString(R.string.solution_light_and_shadow);
                        nameOfSolution += lightAndShadow;
                        break;
                    case ALARM_SWITCHING:
                    case SECURITY_ZONE:
                    case LINKED_SWITCHING:
                        // Linked switching, alarm switching and security zone labels are only used
                        // before the first extended linked group. Once one has been seen, they are
                        // ignored. Known labels map to localized texts, "SIREN" keeps the current
                        // name, and any other label is shown as it is.
                        if (!whetherIsLinkedSwitchingChannel) {
                            switch (group.getLabel()) {
                                case "ALARM":
                                    nameOfChannel = context.getString(R.string.title_activity_alarm_light);
                                    break;
                                case "PANIC":
                                    nameOfChannel = context.getString(R.string.title_activity_panic_light);
                                    break;
                                case "COMING_HOME":
                                    nameOfChannel = context.getString(R.string.title_activity_coming_home_light);
                                    break;
                                case "EXTERNAL":
                                    nameOfChannel = context.getString(R.string.security_alarm_external_protection);
                                    break;
                                case "INTERNAL":
                                    nameOfChannel = context.getString(R.string.security_alarm_internal_protection);
                                    break;
                                case "SIREN":
                                    break;
                                default:
                                    nameOfChannel = group.getLabel();
                            }
                        }
                        break;
                    case EXTENDED_LINKED_NOTIFICATION:
                    case EXTENDED_LINKED_SHUTTER:
                    case EXTENDED_LINKED_SWITCHING:
                        // The first extended linked group contributes its label alone. Each later
                        // one replaces the name with the group info name as a prefix, for example
                        // "Info name, Second label". deviceGroupInfo must be non-null once a
                        // second extended linked group appears.
                        nameOfChannel = whetherIsLinkedSwitchingChannel ? deviceGroupInfo.getName() + ", " : "";
                        nameOfChannel += group.getLabel();
                        whetherIsLinkedSwitchingChannel = true;
                        break;
                    case HEATING_TEMPERATURE_LIMITER:
                        nameOfChannel = context.getString(R.string.channel_heating_temperature_limiter);
                        break;
                    case HEATING_HUMIDITY_LIMITER:
                        nameOfChannel = context.getString(R.string.channel_heating_himidity_limiter);
                        break;
                    case HEATING_EXTERNAL_CLOCK:
                        nameOfChannel = context.getString(R.string.channel_external_clock);
                        break;
                    case HEAT_DEMAND_RULE:
                        nameOfChannel = context.getString(R.string.channel_heat_demand_rule);
                        break;
                    case HEAT_DEMAND_RULE_WITH_LEAD_ROOM:
                        nameOfChannel = context.getString(R.string.heat_demand_with_lead_room);
                        break;
                    case NO_HEAT_DEMAND_RULE:
                        nameOfChannel = context.getString(R.string.no_heat_demand);
                        break;
                    case HEATING_COOLING_DEMAND_BOILER:
                        nameOfChannel = context.getString(R.string.channel_heating_cooling_demand_boiler);
                        break;
                    case HEATING_COOLING_DEMAND_PUMP:
                        nameOfChannel = context.getString(R.string.channel_heating_cooling_demand_pump);
                        break;
                    case HEATING_CHANGEOVER:
                        nameOfChannel = context.getString(R.string.channel_heating_changeover);
                        break;
                    case HEATING_DEHUMIDIFIER:
                        nameOfChannel = context.getString(R.string.channel_heating_dehumidifier);
                        break;
                    case HOT_WATER:
                        // Single key channels in a hot water group show the assigned function
                        // name, for example the hot water state text. Every other channel type
                        // shows the plain hot water text.
                        if (channel.getFunctionalChannelType() == ChannelType.SINGLE_KEY_CHANNEL) {  // Input channels to change profile or state
                            nameOfChannel = getSingleKeyFunctionName(cacheProvider, context, channel);
                        } else {
                            nameOfChannel = context.getString(R.string.hot_water);
                        }
                        break;
                    default:
                        nameOfChannel = context.getString(R.string.channel_unknown_function);
                }
            }
        }

        // Compose the description from the unit, the solutions and the channel name
        String message = toShowOnChannelUnit.isEmpty() ? "" : toShowOnChannelUnit;
        // Example with solutions: unit "Living room", solution "Indoor climate" and name "Eco
        // mode" give "Living room, Indoor climate, Eco mode". Without solutions the result is
        // "Living room, Eco mode". With an empty unit the text starts directly with the solution
        // names.
        if (withSolution) {
            message += toShowOnChannelUnit.isEmpty() ? "" : ", ";
            message += nameOfSolution;
        }
        if (!nameOfChannel.isEmpty()) {
            message += message.isEmpty()? "" : ", ";
            message += nameOfChannel;
        }
        return message;
    }

    /**
     * Gets the group ids of the groups of the functional channels of the given device.
     *
     * @param device The device.
     * @return The group ids of the groups of the functional channels of the given device.
     */
    public static Set<String> getGroupIds(IDevice device) {
        // Channels are read through a cast to Device, so the argument must be a Device. The
        // HashSet collapses ids shared by several channels, and its iteration order is not fixed.
        Set<String> groupIds = new HashSet<String>();
        if ((device != null) && (device.getFunctionalChannels() != null)) {
            for (FunctionalChannel functionalChannel : ((Device) device).getFunctionalChannels().values()) {
                if (functionalChannel != null) {
                    groupIds.addAll(functionalChannel.getGroups());
                }
            }
        }
        return groupIds;
    }

    /**
     * Gets the group ids of the groups of the given functional channels.
     *
     * @param functionalChannels The functional channels.
     * @return The group ids of the given functional channels.
     */
    public static Set<String> getGroupIdsOfChannels(Collection<FunctionalChannel> functionalChannels) {
        Set<String> groupIds = new HashSet<String>();
        for (FunctionalChannel functionalChannel : functionalChannels) {
            if (functionalChannel != null) {
                groupIds.addAll(functionalChannel.getGroups());
            }
        }
        return groupIds;
    }

    /**
     * Gets the groups of the functional channels of the given device.
     *
     * @param cacheProvider Provides access to the actual domain data.
     * @param device           The device.
     * @return The groups of the functional channels of the given device.
     */
    public static Set<Group> getGroups(CacheProvider cacheProvider, IDevice device) {
        Set<Group> groups = new HashSet<Group>();
        // A null device or null provider gives an empty set. Ids with no cached group are dropped.
        if ((device != null) && (cacheProvider != null)) {
            ContainerCache containerCache = cacheProvider.getCache();
            for (String groupId : getGroupIds(device)) {
                Group group = containerCache.getGroup(groupId);
                if (group != null) {
                    groups.add(group);
                }
            }
        }
        return groups;
    }

    /**
     * Entry i of this list pairs with entry i of getInstallationWizardTextIds for the same type.
     * Both lists must keep equal length and step order: 5, 7 and 4 entries. The first door lock
     * drive image is reused for the last step. Other types get an empty list. deviceType must not
     * be null for the switch.
     */
    public static List<Integer> getInstallationWizardImageIds(final DeviceType deviceType) {
        List<Integer> imageIds = new ArrayList<>();
        switch (deviceType) {
            case DOOR_LOCK_DRIVE:
                imageIds.add(R.drawable.device_dld_installation_wizard);
                imageIds.add(R.drawable.device_dld_installation_wizard_step_one);
                imageIds.add(R.drawable.device_dld_installation_wizard_step_two);
                imageIds.add(R.drawable.device_dld_installation_wizard_step_three);
                imageIds.add(R.drawable.device_dld_installation_wizard);
                break;
            case DOOR_LOCK_SENSOR:
                imageIds.add(R.drawable.device_dls_installation_wizard);
                imageIds.add(R.drawable.device_dls_installation_wizard_step_one);
                imageIds.add(R.drawable.device_dls_installation_wizard_step_two);
                imageIds.add(R.drawable.device_dls_installation_wizard_step_three);
                imageIds.add(R.drawable.device_dls_installation_wizard_step_four);
                imageIds.add(R.drawable.device_dls_installation_wizard_step_five);
                imageIds.add(R.drawable.device_dls_installation_wizard_step_finished);
                break;
            case WALL_MOUNTED_KEY_PAD:
                imageIds.add(R.drawable.device_wkp_installation_wizard);
                imageIds.add(R.drawable.device_wkp_installation_wizard_step_one);
                imageIds.add(R.drawable.device_wkp_installation_wizard_step_two);
                imageIds.add(R.drawable.device_wkp_installation_wizard);
                break;
        }
        return imageIds;
    }

    /**
     * Must stay parallel to getInstallationWizardImageIds: same types, same number of entries,
     * same step order.
     */
    public static List<Integer> getInstallationWizardTextIds (final DeviceType deviceType) {
        List<Integer> textIds = new ArrayList<>();
        switch (deviceType) {
            case DOOR_LOCK_DRIVE:
                textIds.add(R.string.dld_wizard_assembled_question);
                textIds.add(R.string.dld_wizard_assembly_step_one);
                textIds.add(R.string.dld_wizard_assembly_step_two);
                textIds.add(R.string.dld_wizard_assembly_step_three);
                textIds.add(R.string.dld_wizard_assembly_successful);
                break;
            case DOOR_LOCK_SENSOR:
                textIds.add(R.string.dls_wizard_assembled_question);
                textIds.add(R.string.dls_wizard_assembly_step_one);
                textIds.add(R.string.dls_wizard_assembly_step_two);
                textIds.add(R.string.dls_wizard_assembly_step_three);
                textIds.add(R.string.dls_wizard_assembly_step_four);
                textIds.add(R.string.dls_wizard_assembly_step_five);
                textIds.add(R.string.dls_wizard_assembly_successful);
                break;
            case WALL_MOUNTED_KEY_PAD:
                textIds.add(R.string.wkp_wizard_assembled_question);
                textIds.add(R.string.wkp_wizard_assembly_step_one);
                textIds.add(R.string.wkp_wizard_assembly_step_two);
                textIds.add(R.string.wkp_wizard_assembly_successful);
                break;
        }
        return textIds;
    }

    /**
     * Finds the group of type META that is assigned to the functional channels of the given device.
     *
     * @param cacheProvider Provides access to the actual domain data.
     * @param device           The device.
     * @return The group of type META that is assigned to the functional channels of the given device,
     * or null if there is no group of type META.
     */
    public static MetaGroup findMetaGroup(CacheProvider cacheProvider, IDevice device) {
        // cacheProvider is dereferenced before the null check on device, so it must not be null.
        // If the channels carry several META groups, the HashSet order decides which one is
        // returned.
        MetaGroup metaGroup = null;
        ContainerCache containerCache = cacheProvider.getCache();
        if (device != null) {
            for (String groupId : getGroupIds(device)) {
                Group group = containerCache.getGroup(groupId);
                if (group instanceof MetaGroup) {
                    metaGroup = containerCache.getMetaGroup(groupId);
                    break;
                }
            }
        }
        return metaGroup;
    }

    /**
     * Get id of the group of type META that is assigned to the functional channels of the given device.
     *
     * @param cacheProvider Provides access to the actual domain data.
     * @param device           The device.
     * @return id of the group of type META that is assigned to the functional channels of the given device,
     * or null if there is no group of type META.
     */
    public static String getMetaGroupId(CacheProvider cacheProvider, IDevice device) {
        String metaGroupId = null;
        MetaGroup metaGroup = findMetaGroup(cacheProvider, device);
        if (metaGroup != null) {
            metaGroupId = metaGroup.getId();
        }
        return metaGroupId;
    }

    /**
     * Finds the id of the meta group of the given channel: either a group of type META assigned to the
     * channel or the meta group of one of its groups.
     *
     * @param cacheProvider Provides access to the actual domain data.
     * @param channel           The functional channel.
     * @return The meta group id, or null if there is none.
     */

    public static String getChannelMetaGroupId(CacheProvider cacheProvider, IFunctionalChannel channel) {
        // The first group in channel order wins, whether it is itself a META group or references a
        // non-empty meta group id. Groups missing from the cache and empty meta group ids are
        // skipped.
        String metaGroupId = null;
        ContainerCache containerCache = cacheProvider.getCache();
        if (channel != null) {
            for (String groupId : channel.getGroups()) {
                Group group = containerCache.getGroup(groupId);
                if (group != null) {
                    if (group.getType() == GroupType.META) {
                        metaGroupId = groupId;
                        break;
                    } else if (group.getMetaGroupId() != null && !group.getMetaGroupId().isEmpty()) {
                        metaGroupId = group.getMetaGroupId();
                        break;
                    }
                }
            }
        }
        return metaGroupId;
    }

    /**
     * Returns the count of different group indices present in the device channels.
     *
     * @param device The device of the channels with group indices.
     * @return The count of all group indices with distinct value.
     */
    public static int countGroupIndices(Device device) {
        // Gives the same count as getGroupIndices(device).size(): index 0 is not counted and
        // repeats count once. Unlike that method, a null channel here is not skipped.
        int count = 0;
        Set<Integer> seenIndices = new HashSet<>();
        for (FunctionalChannel currentChannel : device.getFunctionalChannels().values()) {
            if (currentChannel.getGroupIndex() != 0 && !seenIndices.contains(currentChannel.getGroupIndex())) {
                count++;
                seenIndices.add(currentChannel.getGroupIndex());
            }
        }
        return count;
    }

    private static Set<FunctionCategory> getHomeTypesForGroupIds(Home home,
                                                                 Set<String> groupIds) {
        Set<FunctionCategory> homeTypes = new HashSet<FunctionCategory>();
        // Each category is added at most once, because "continue types" jumps to the next category
        // after the first matching group. Only active functional homes count. A null home, a null
        // functional home map or an empty id set gives an empty result.
        types: for (FunctionCategory type : FunctionCategory.values()) {
            if ((home == null) || (home.getFunctionalHomes() == null)) {
                continue types;
            }
            AbstractFunctionalHome functionalHome = home.getFunctionalHomes().get(type);
            if ((functionalHome != null) && functionalHome.isActive()) {
                for (String groupId : groupIds) {
                    if (functionalHome.getFunctionalGroups().contains(groupId)) {
                        homeTypes.add(type);
                        continue types;
                    }
                }
            }
        }
        return homeTypes;
    }

    /**
     * Finds the group of the given type that is assigned to the given device.
     *
     * @param cacheProvider Provides access to the actual domain data.
     * @param device            The device.
     * @param type              The type.
     * @return The group of the given type that is assigned to the given device, or null if there is
     * no group of the given type.
     */
    public static Group findGroupOfType(CacheProvider cacheProvider, IDevice device, GroupType type) {
        // With several groups of the requested type, which one is returned depends on HashSet
        // iteration order.
        ContainerCache containerCache = cacheProvider.getCache();
        Group group = null;
        for (String groupId : getGroupIds(device)) {
            group = containerCache.getGroup(groupId);
            if ((group != null) && (group.getType() == type)) {
                break;
            }
            // Reset so that a non-matching last group is not returned. If no group has the type,
            // the result is null.
            group = null;
        }
        return group;
    }

    /**
     * Maps a device type and the type of the first channel in the set to a short channel
     * description. If no case matches, the generic channel text read on the first line is
     * returned. The switch runs on DeviceType ordinals, so inserting, removing or reordering
     * constants in that enum silently moves devices between these cases. Any change to the enum's
     * declaration order has to be mirrored here and in isActorDevice.
     */
    private static String getChannelTypeDescription(Resources resources,
                                                    DeviceType deviceType,
                                                    Set<FunctionalChannel> functionalChannels) {
        String description = resources.getString(R.string.channel_type_description_channel);

        // Device types are matched by their ordinal.
        switch (deviceType.ordinal()) {
            case 3:
            case 6:
            case 22:
            case 23:
            case 24:
            case 25:
            case 42:
            case 52:
            case 66:
            case 85:
            case 86:
            case 96:
                return resources.getString(R.string.channel_type_description_single_key);
            case 9:
            case 10:
            case 68:
            case 75:
            case 76:
            case 99:
                return resources.getString(R.string.channel_type_description_heating_channel);
            case 53:
            case 56:
            case 57:
            case 58:
            case 59:
            case 63:
            case 82:
            case 83:
            case 84:
            case 95:
            case 108:
                return resources.getString(R.string.channel_type_description_switch_channel);
            case 60:
            case 61:
            case 70:
            case 71:
            case 79:
                return resources.getString(R.string.channel_type_description_generic_input_channel);
            case 44:
            case 77:
                // Every case that inspects a channel needs a non-empty set, because
                // iterator().next() on an empty set throws NoSuchElementException. With several
                // channels in a HashSet, which one the iterator yields first is not fixed. The
                // result is only stable when all channels in the set share one channel type.
                if (functionalChannels.iterator().next().getFunctionalChannelType() ==
                        ChannelType.SINGLE_KEY_CHANNEL) {
                    return resources.getString(R.string.channel_type_description_single_key);
                }
                return resources.getString(R.string.category_motion_detected);
            case 49:
                if (functionalChannels.iterator().next().getFunctionalChannelType() ==
                        ChannelType.SWITCH_CHANNEL) {
                    return resources.getString(R.string.channel_type_description_switch_channel);
                }
                return resources.getString(R.string.channel_type_description_single_key);
            case 11:
            case 43:
            case 62:
                if (functionalChannels.iterator().next().getFunctionalChannelType() !=
                        ChannelType.SWITCH_CHANNEL &&
                        functionalChannels.iterator().next().getFunctionalChannelType() !=
                                ChannelType.ANALOG_OUTPUT_CHANNEL) {
                    return resources.getString(R.string.channel_type_description_generic_input_channel);
                }
                return resources.getString(R.string.channel_type_description_switch_channel);
            // Cases 101, 100 and 105 fall through into each other, so a description set in an
            // earlier case can be replaced by a later one. Example for ordinal 101 with a carbon
            // dioxide channel: the description becomes the concentration text. Neither check in
            // case 100 matches, and neither the single key check nor the impulse output check in
            // case 105 matches, so that concentration text is returned.
            case 101:
                if (functionalChannels.iterator().next().getFunctionalChannelType() ==
                        ChannelType.CARBON_DIOXIDE_SENSOR_CHANNEL) {
                    description = resources.getString(R.string.channel_type_description_carbon_dioxid_conzentration);
                } else if (functionalChannels.iterator().next().getFunctionalChannelType() ==
                        ChannelType.SWITCH_CHANNEL) {
                    description = resources.getString(R.string.channel_type_description_switch_channel);
                }
                // fall through
            case 100:
                // Reached directly for ordinal 100 and also by falling through from 101. An
                // optical signal channel or optical signal group channel gets the single LED text,
                // and the checks in case 105 leave it in place.
                if (functionalChannels.iterator().next().getFunctionalChannelType() ==
                        ChannelType.SINGLE_KEY_CHANNEL) {
                    description = resources.getString(R.string.channel_type_description_single_key);
                } else if (functionalChannels.iterator().next().getFunctionalChannelType() ==
                        ChannelType.OPTICAL_SIGNAL_CHANNEL ||
                        functionalChannels.iterator().next().getFunctionalChannelType() ==
                                ChannelType.OPTICAL_SIGNAL_GROUP_CHANNEL) {
                    description = resources.getString(R.string.channel_type_description_single_led);
                }
                // fall through
            case 105:
                // Last stop of the fall-through chain and the only one of the three cases that
                // returns. A single key channel always ends with the single key text here,
                // whatever an earlier case set. An impulse output channel replaces the description
                // with the switch channel text.
                if (functionalChannels.iterator().next().getFunctionalChannelType() ==
                        ChannelType.SINGLE_KEY_CHANNEL) {
                    return resources.getString(R.string.channel_type_description_single_key);
                }
                if (functionalChannels.iterator().next().getFunctionalChannelType() ==
                        ChannelType.IMPULSE_OUTPUT_CHANNEL) {
                    description = resources.getString(R.string.channel_type_description_switch_channel);
                }
                return description;
            default:
                return description;
        }
    }


    /**
     * @param deviceType The device type.
     * @param deviceSgtin The serialized device SGTIN.
     * @return Whether the device image is ambiguous.
     */
    public static boolean isAmbiguousDeviceImage(DeviceType deviceType, String deviceSgtin) {
        if (deviceType == null) {
            return false;
        }
        // getDeviceImageIds never returns an empty list, so get(0) below always has an element.
        List<Integer> imageIds = getDeviceImageIds(deviceType, deviceSgtin);
        if (imageIds.size() > 1) {
            return true;
        }
        // A single image counts as ambiguous when it differs from the device's own image, that is,
        // when it is a channel assignment image. For example, MULTI_IO_BOX gives true and
        // SMOKE_DETECTOR gives false. An unlisted type gives false, because both lookups end at
        // device_family.
        return getDeviceImageId(deviceType, deviceSgtin) != imageIds.get(0);
    }

    /**
     * Checks if at least one functional channel of the given device has a state feature that represents an error state.
     *
     * @param device The device.
     * @return True if at least one functional channel of the device has a state feature that represents an error state.
     */
    public static boolean hasErrorState(Device device) {
        // A null device gives false. A non-null device must return a non-null channel map.
        if (device != null) {
            return hasErrorStateInChannels(device.getFunctionalChannels().values());
        }
        return false;
    }

    /**
     * Checks if at least one of the given functional channels has a state feature that represents an error state.
     *
     * @param functionalChannels The functional channels.
     * @return True if at least one of the functional channels has a state feature that represents an error state.
     */
    public static boolean hasErrorStateInChannels(Collection<FunctionalChannel> functionalChannels) {

        // Channels are checked in turn and the first error found returns true. The order of the
        // checks only decides which one short-circuits, not the result. Boolean.TRUE.equals treats
        // a null flag as no error.
        for (FunctionalChannel functionalChannel : functionalChannels) {
            // A pending configuration counts as an error state as well.
            if ((functionalChannel instanceof IFeatureConfigPending &&
                    Boolean.TRUE.equals(((IFeatureConfigPending) functionalChannel).isConfigPending()))) {
                return true;
            }

            if (functionalChannel instanceof IOptionalFeatureDutyCycle) {
                IOptionalFeatureDutyCycle dutyCycle = (IOptionalFeatureDutyCycle) functionalChannel;
                // A duty cycle flag only counts when the channel also declares that optional
                // feature as supported. A true flag on an unsupported feature is ignored.
                if (isOptionalFeatureSupported(dutyCycle, IOptionalFeatureDutyCycle.class) && Boolean.TRUE.equals(dutyCycle.isDutyCycle())) {
                    return true;
                }
            }

            if ((functionalChannel instanceof IFeatureWindDirection &&
                    Boolean.TRUE.equals(((IFeatureWindDirection) functionalChannel).isWeathervaneAlignmentNeeded()))) {
                return true;
            }

            if ((functionalChannel instanceof IFeatureRechargeableBatteryHealth &&
                    Boolean.TRUE.equals(((IFeatureRechargeableBatteryHealth) functionalChannel).isBadBatteryHealth()))) {
                return true;
            }

            if ((functionalChannel instanceof IFeatureDeviceOverheated &&
                    Boolean.TRUE.equals(((IFeatureDeviceOverheated) functionalChannel).isDeviceOverheated()))) {
                return true;
            }

            if ((functionalChannel instanceof IFeatureDeviceOverloaded &&
                    Boolean.TRUE.equals(((IFeatureDeviceOverloaded) functionalChannel).isDeviceOverloaded()))) {
                return true;
            }

            if ((functionalChannel instanceof IFeatureDeviceUndervoltage &&
                    Boolean.TRUE.equals(((IFeatureDeviceUndervoltage) functionalChannel).isDeviceUndervoltage()))) {
                return true;
            }

            if ((functionalChannel instanceof IFeatureDeviceTemperatureOutOfRange &&
                    Boolean.TRUE.equals(((IFeatureDeviceTemperatureOutOfRange) functionalChannel).isTemperatureOutOfRange()))) {
                return true;
            }

            if ((functionalChannel instanceof IFeatureDeviceCoProUpdate &&
                    Boolean.TRUE.equals(((IFeatureDeviceCoProUpdate) functionalChannel).isCoProUpdateFailure()))) {
                return true;
            }

            if ((functionalChannel instanceof IFeatureDeviceCoProError &&
                    Boolean.TRUE.equals(((IFeatureDeviceCoProError) functionalChannel).isCoProFaulty()))) {
                return true;
            }
            if ((functionalChannel instanceof IFeatureDeviceCoProRestart &&
                    Boolean.TRUE.equals(((IFeatureDeviceCoProRestart) functionalChannel).isCoProRestartNeeded()))) {
                return true;
            }

            if ((functionalChannel instanceof IFeatureProfilePeriodLimit &&
                    Boolean.TRUE.equals(((IFeatureProfilePeriodLimit) functionalChannel).isProfilePeriodLimitReached()))) {
                return true;
            }

            if ((functionalChannel instanceof IFeatureDeviceTemperatureHumiditySensorError &&
                    Boolean.TRUE.equals(((IFeatureDeviceTemperatureHumiditySensorError) functionalChannel).isTemperatureHumiditySensorError()))) {
                return true;
            }

            if ((functionalChannel instanceof IFeatureDeviceParticulateMatterSensorError &&
                    Boolean.TRUE.equals(((IFeatureDeviceParticulateMatterSensorError) functionalChannel).isParticulateMatterSensorError()))) {
                return true;
            }

            if ((functionalChannel instanceof IFeatureDeviceTemperatureHumiditySensorCommunicationError &&
                    Boolean.TRUE.equals(((IFeatureDeviceTemperatureHumiditySensorCommunicationError) functionalChannel).isTemperatureHumiditySensorCommunicationError()))) {
                return true;
            }

            if ((functionalChannel instanceof IFeatureDeviceParticulateMatterSensorCommunicationError &&
                    Boolean.TRUE.equals(((IFeatureDeviceParticulateMatterSensorCommunicationError) functionalChannel).isParticulateMatterSensorCommunicationError()))) {
                return true;
            }

            // The lock jammed flag is gated in the same way: it is ignored unless the channel
            // lists the optional feature as supported.
            if ((functionalChannel instanceof IOptionalFeatureDeviceErrorLockJammed &&
                    supportsOptionalFeature(functionalChannel, IOptionalFeatureDeviceErrorLockJammed.class) &&
                    Boolean.TRUE.equals(((IOptionalFeatureDeviceErrorLockJammed) functionalChannel).isLockJammed()))) {
                return true;
            }

            if ((functionalChannel instanceof IFeatureValveState)) {
                IFeatureValveState valveState = (IFeatureValveState) functionalChannel;
                // Valve errors only count for channels assigned to at least one group. The four
                // listed valve states count as errors and all other states do not.
                if (!functionalChannel.getGroups().isEmpty() &&
                        (IFeatureValveState.ValveState.ADJUSTMENT_TOO_BIG.equals(valveState.getValveState()) ||
                                IFeatureValveState.ValveState.ADJUSTMENT_TOO_SMALL.equals(valveState.getValveState()) ||
                                IFeatureValveState.ValveState.TOO_TIGHT.equals(valveState.getValveState()) ||
                                IFeatureValveState.ValveState.STATE_NOT_AVAILABLE.equals(valveState.getValveState()))) {
                    return true;
                }
            }

            if ((functionalChannel instanceof IFeatureDegradedChamberError)) {
                IFeatureDegradedChamberError degradedChamberError = (IFeatureDegradedChamberError) functionalChannel;
                if (Boolean.TRUE.equals(degradedChamberError.isChamberDegraded())){
                    return true;
                }
            }
        }


        return false;
    }

    /**
     * Checks if at least one functional channel has one of the following state features with value true:
     * {@link de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSabotage},
     * {@link de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureIncorrectPosition}
     *
     * @param device The device.
     * @return True if at least one functional channel has one of the mentioned state features with value true.
     */
    public static boolean hasSabotageOrIncorrectPosition(Device device) {
        if (device != null) {
            return hasSabotageOrIncorrectPositionInChannels(device.getFunctionalChannels().values());
        }
        return false;
    }

    /**
     * Checks if at least one of the given functional channels has one of the following state features with value true:
     * {@link de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSabotage},
     * {@link de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureIncorrectPosition}
     *
     * @param functionalChannels The functional channels.
     * @return True if at least one functional channel has one of the mentioned state features with value true.
     */
    public static boolean hasSabotageOrIncorrectPositionInChannels(Collection<FunctionalChannel> functionalChannels) {

        for (FunctionalChannel functionalChannel : functionalChannels) {
            // Either flag alone is enough. A null flag counts as false.
            if ((
                    (functionalChannel instanceof IFeatureSabotage &&
                            Boolean.TRUE.equals(((IFeatureSabotage) functionalChannel).isSabotage()))
                            ||
                            (functionalChannel instanceof IFeatureIncorrectPosition &&
                                    Boolean.TRUE.equals(((IFeatureIncorrectPosition) functionalChannel).isIncorrectPositioned()))
            )
                    ) {
                return true;
            }
        }

        return false;
    }

    /**
     * Return true, if the tilt shading is active, otherwise false.
     *
     * @param channel A <tt>FunctionalChannel</tt> to check.
     * @return True, if the tilt shading is active, otherwise false.
     */
    public static boolean isTiltShadingActive(FunctionalChannel channel) {
        // An active blind mode decides first. Otherwise the secondary shading state must be
        // TILT_USED. Channels with neither feature give false.
        if (channel instanceof IFeatureBlindMode && ((IFeatureBlindMode) channel).isBlindModeActive()) {
            return true;
        }
        if (channel instanceof IFeatureSecondaryShadingStateType) {
            IFeatureSecondaryShadingStateType secondaryShadingStateType = null;
            secondaryShadingStateType = (IFeatureSecondaryShadingStateType) channel;
            return secondaryShadingStateType.getSecondaryShadingStateType() == ShadingStateType.TILT_USED;
        }
        return false;
    }

    /**
     * Checks if this is a key pad device or a door lock drive.
     *
     * @param deviceType device type.
     * @return Whether this is a key pad device or a door lock drive.
     */
    public static boolean isKeyPadOrDoorLock(DeviceType deviceType) {
        return isKeyPadDevice(deviceType) || isDoorLockDrive(deviceType);
    }

    public static boolean isUnsupportedType(DeviceType deviceType) { return false; }

    /***
     * Test whether the given device type is a door lock device.
     *
     * @param deviceType The type of the device to check.
     * @return  true, if the device is a door lock device. Otherwise, false.
     */
    public static boolean isDoorLockDevice(DeviceType deviceType) {
        // deviceType must not be null, because it is switched on.
        switch (deviceType) {
            case DOOR_LOCK_DRIVE:
            case DOOR_LOCK_SENSOR:
                return true;
            default:
                return false;
        }
    }

    /**
     * Test whether the given device type is a door lock drive.
     *
     * @param deviceType The type of the device to check.
     * @return true, if the device is a door lock drive. Otherwise, false.
     */
    public static boolean isDoorLockDrive(DeviceType deviceType) {
        return deviceType == DeviceType.DOOR_LOCK_DRIVE;
    }

    /**
     * Checks if the device is door lock device.
     *
     * @param containerCache The ContainerCache containing the device.
     * @param deviceId  The id of the device to check.
     * @return true, if the device is a door lock device. Otherwise, false.
     */
    public static boolean isDoorLockDeviceById(final ContainerCache containerCache, String deviceId) {
        // Null or empty input and unknown ids give false instead of throwing.
        if (containerCache == null || deviceId == null || deviceId.isEmpty()) {
            return false;
        }
        Device device = containerCache.getDevice(deviceId);
        if (device == null) {
            return false;
        }
        return isDoorLockDevice(device.getType());
    }

    /**
     * Checks if the device has more than two group indices and no single key or blind group remote control channels.
     *
     * @param device device to check.
     * @return true if the device has no such remote channels, otherwise false
     */
    public static boolean hasNoRemoteChannels(Device device) {
        // Devices with two or fewer group indices always give false. The type switch runs before
        // the channel scan. So BRAND_SWITCH_2, for example, gives true even with single key
        // channels, and MULTI_IO_BOX gives false without any scan.
        int groupIndicesNumber = getGroupIndices(device).size();
        if (groupIndicesNumber <= 2) return false;
        switch (device.getType()) {
            case MULTI_IO_BOX:
            case HEATING_SWITCH_2:
            case MOTION_DETECTOR_PUSH_BUTTON:
            case WIRED_MOTION_DETECTOR_PUSH_BUTTON:
                return false;
            case PRINTED_CIRCUIT_BOARD_SWITCH_2:
            case BRAND_SWITCH_2:
            case OPEN_COLLECTOR_8_MODULE:
                return true;
            default:
                break;
        }

        for (FunctionalChannel functionalChannel : device.getFunctionalChannels().values()) {
            if (functionalChannel.getFunctionalChannelType() == ChannelType.SINGLE_KEY_CHANNEL
                    || functionalChannel.getFunctionalChannelType() == ChannelType.BLIND_GROUP_REMOTE_CONTROL_CHANNEL) {
                // Any single key or blind group remote control channel decides the answer for the
                // whole device.
                return false;
            }
        }
        return true;
    }

    /**
     * Get the DeviceType from a given serial global trade item number address.
     * @param sgtin The serial GTIN.
     * @return  The corresponding device type.
     */
    public static DeviceType getDeviceTypeFromSgtin(ParsedAddress sgtin) {
        // Validity is checked before the low bits are read. An invalid address always gives
        // UNKNOWN.
        if (!sgtin.isValid()) {
            return DeviceType.UNKNOWN;
        }
        // Same derivation as elsewhere in this class: 255 plus the low bits, so low bits of 15
        // give 270. Only the three access point types are recognized. Every other code gives
        // UNKNOWN, so this method cannot distinguish any other device type.
        int modelTypeCode = 255 + (int)sgtin.getLowBits();
        switch (modelTypeCode) {
            case 270:
            case 446:
                return DeviceType.HOME_CONTROL_ACCESS_POINT;
            case 349:
                return DeviceType.WIRED_DIN_RAIL_ACCESS_POINT;
            case 388:
                return DeviceType.WIRELESS_ACCESS_POINT;
            default:
                return DeviceType.UNKNOWN;
        }
    }


    /**
     * Checks if the given client id is contained in an access authorization profile group of one of the
     * channels of the device with state feature <tt>IFeatureAuthorized</tt>.
     *
     * @param cache    Provides access to the actual domain data.
     * @param device   The device.
     * @param clientId The client id.
     * @return True if the client id is contained in one of these access authorization profile groups.
     */
    public static boolean isClientAuthorized(final ContainerCache cache, Device device, String clientId) {
        if (device == null) {
            Log.w("DeviceUtil", "device is null");
            return false;
        }
        // The cast depends on the ACCESS_AUTHORIZATION_PROFILE type filter in the channel
        // predicate, which runs before it. Group ids with no cached group are dropped by
        // withoutNulls. A null device logs a warning and gives false.
        Predicate<Group> isAccociatedWithAuthProGrp = (group -> ((AccessAuthorizationProfileGroup) group).getClientIds().contains(clientId));
        Predicate<FunctionalChannel> isAccociatedWithClientId = (channel ->
                Stream.of(channel.getGroups()).map(cache::getGroup).withoutNulls().filter(group -> GroupType.ACCESS_AUTHORIZATION_PROFILE == group.getType())
                        .anyMatch(isAccociatedWithAuthProGrp)
        );

        // Only channels carrying the IFeatureAuthorized state feature are considered. One matching
        // profile group on any of them is enough.
        return Stream.of(device.getFunctionalChannelByStateFeature(IFeatureAuthorized.class)).anyMatch(isAccociatedWithClientId);
    }

    /**
     * Finds the group of type ACCESS_AUTHORIZATION_PROFILE that is associated with the given device group index and associated with the given client id.
     *
     * @param cache        Provides access to the actual domain data.
     * @param deviceId     The device id.
     * @param groupIndex   The group index.
     * @param idOfClientId ID of the client.
     * @return ACCESS_AUTHORIZATION_PROFILE group
     */
    public static AccessAuthorizationProfileGroup findAuthorizationProfile(final ContainerCache cache, String deviceId, int groupIndex, String idOfClientId) {
        // Returns the first matching profile in channel and group order. The channel's group index
        // must equal groupIndex exactly. An unknown device id gives null.
        Device device = cache.getDevice(deviceId);
        if (device == null) {
            return null;
        }
        // Iterate over available functional channel with state feature IFeatureAuthorized
        for (FunctionalChannel functionalChannel : device.getFunctionalChannelByStateFeature(IFeatureAuthorized.class)) {
            // Get group index of the functional channel
            if (functionalChannel.getGroupIndex() == groupIndex) {
                // Iterate over the GroupIds of the functional channels
                for (String groupId : functionalChannel.getGroups()) {
                    // Get the group of the id
                    Group group = cache.getGroup(groupId);
                    // Check if the group is not null and if the group type is ACCESS_AUTHORIZATION_PROFILE
                    if (group != null && group.getType() == GroupType.ACCESS_AUTHORIZATION_PROFILE) {
                        AccessAuthorizationProfileGroup accessAuthorizationProfileGroup = (AccessAuthorizationProfileGroup) group;
                        // Check if the client id is contained in the group
                        if (accessAuthorizationProfileGroup.getClientIds().contains(idOfClientId)) {
                            return accessAuthorizationProfileGroup;
                        }
                    }
                }
            }
        }
        return null;
    }

    public static boolean supportsOptionalFeature(IFunctionalChannel channel, Class<? extends IOptionalFeature> optionalFeatureClass) {
        // Channels that do not implement IOptionalFeature support no optional feature.
        if (channel instanceof IOptionalFeature) {
            return isOptionalFeatureSupported((IOptionalFeature) channel, optionalFeatureClass);
        } else {
            return false;
        }
    }

    /**
     * @param deviceType The device type, which is checked.
     * @return Whether the device is a garage door drive.
     */
    public static boolean isGarageDoorDrive(DeviceType deviceType) {
        return deviceType == DeviceType.TORMATIC_MODULE || deviceType == DeviceType.HOERMANN_DRIVES_MODULE;
    }

    public static Set<Device> getAccessPointDevices(final ContainerCache containerCache) {
        Set<Device> result = new HashSet<>();
        // Selects devices whose type reports isAccessPoint(). Every cached device must have a
        // non-null type.
        for (Device device : containerCache.getDevices()) {
            if (device.getType().isAccessPoint()) {
                result.add(device);
            }
        }
        return result;
    }

    /**
     * Tests the given device type if it represents a multi channel switch.
     *
     * @param deviceType     The device type, which is tested.
     * @return True, if the device is a multi channel switch, otherwise false.
     */
    public static boolean isMultiChannelSwitch(DeviceType deviceType) {
        // Only these two types count; a null type gives false.
        if (deviceType == null) return false;
        switch (deviceType) {
            case MULTI_IO_BOX:
            case HEATING_SWITCH_2:
                return true;
            default:
                return false;
        }
    }

    /**
     * @param context        Context
     * @param device         The device.
     * @param groupchannels  Channels from one group.
     * @return A list with the three texts: [ChannelName],[DeviceName],[DeviceTypeName].
     */
    public static List<String> getChannelLabels(Context context, Device device, Set<FunctionalChannel> groupchannels) {
        // Always three entries in this order. A null device label becomes an empty string, so
        // callers can index the list without null checks.
        List<String> result = new ArrayList<String>();
        // Add channel title (channel name or type description, depending on the channel label)
        result.add(getChannelName(context.getResources(), device, groupchannels));
        // Add device name
        result.add(device.getLabel() != null ? device.getLabel() : "");
        result.add(getDeviceTypeName(context, device.getType(), device.getSerializedGlobalTradeItemNumber()));

        return result;
    }

    /**
     * Returns whether the given device is a multi channel switch (for example multi io box).
     *
     * @param device The device.
     * @return True, if the device is a multi channel switch, otherwise false.
     */
    public static boolean isMultiChannelSwitchDevice(Device device) {
        if (device == null || device.getType() == null) return false;
        return isMultiChannelSwitch(device.getType());
    }

    /**
     *
     * @param context The context.
     * @param device The device which the principle needed to show
     * @param channelIndex Special index reflect one channel
     * @return the display Names from the single item using the getDisplayNames method.
     */

    public static List<String> getChannelLabelsByIndex(Context context, Device device, int channelIndex) {
        // channelIndex is used as a key of the functional channel map and must name an existing
        // entry.
        Set<FunctionalChannel> singleChannel = new HashSet<FunctionalChannel>();
        singleChannel.add(device.getFunctionalChannels().get(channelIndex));
        return getDisplayNames(context, device, singleChannel);
    }

    /**
     * Checks if the given device has a shading channel.
     *
     * @param device The device.
     * @return True, if the device contains a shading channel, otherwise false.
     */
    public static boolean hasShadingChannel(Device device) {
        for (FunctionalChannel functionalChannel : device.getFunctionalChannels().values()) {
            if (functionalChannel instanceof ShadingChannel) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param context        Context
     * @param device         The device.
     * @param groupchannels  Channels from one group.
     * @return A list with the two texts: [DeviceName],[ChannelName].
     */
    public static List<String> getDisplayNames(Context context, Device device, Set<FunctionalChannel> groupchannels) {
        List<String> result = new ArrayList<String>();
        String deviceName = device.getLabel() != null ? device.getLabel() : "";
        // Devices with at most one group index, other than a DIN rail switch, get [device label,
        // type name]. All others get [channel name, device label]. The meaning of each position
        // therefore depends on the device. A null device label becomes "".
        if (getGroupIndices(device).size() <= 1 && !DeviceUtil.isDinRailSwitch(device.getType())) {
            result.add(deviceName);
            result.add(getDeviceTypeName(context, device.getType(), device.getSerializedGlobalTradeItemNumber()));
        } else {
            result.add(getChannelName(context.getResources(), device, groupchannels));
            result.add(deviceName);
        }

        return result;
    }

    public static boolean hasLiveUpdateAvailable(Home home, Device device) {
        if (device != null) {
            // Both UPDATE_AVAILABLE and UPDATE_INCOMPLETE count. home must be non-null whenever
            // device is. The result is still false when the home does not support live updates.
            boolean isLiveUpdateAvailable = device.getLiveUpdateState() == UpdateStatus.UPDATE_AVAILABLE;
            boolean isLiveUpdateIncomplete = device.getLiveUpdateState() == UpdateStatus.UPDATE_INCOMPLETE;
            return (isLiveUpdateAvailable || isLiveUpdateIncomplete)  &&
                    home.isLiveUpdateSupported();
        }
        return false;
    }

    /**
     * Returns the indices of the given channels in ascending order, joined with " + ".
     *
     * @param channels One or more channels to represent.
     * @return The joined channel indices.
     */
    private static String getChannelIndexText(Set<FunctionalChannel> channels) {
        // An empty set gives an empty string, not "()" content.
        if (channels.size() == 0) {
            return "";
        }
        // Indices are sorted ascending before joining, so channels {3, 1, 2} give "1 + 2 + 3"
        // whatever order the HashSet iterates in.
        List<FunctionalChannel> channelList = sortChannelsByIndex(channels);
        String text = "";
        text += channelList.get(0).getIndex();
        for (int i = 1; i < channelList.size(); i++) {
            text += " + ";
            text += channelList.get(i).getIndex();
        }
        return text;
    }

    public static boolean isUpdateAvailable(Home home, Device device) {
        // Lockable device types report an update whatever the home's strategy. Other types only
        // report one when the home's install mode is MANUALLY. Because of short-circuit
        // evaluation, home is only read for non-lockable types.
        if (device != null && device.getUpdateState() == BackgroundUpdateStatus.UPDATE_AVAILABLE &&
                device.getType() != null &&
                (device.getType().isLockable() || UpdateInstallMode.MANUALLY == home.getDeviceUpdateStrategy())) {
            return true;
        }

        return false;
    }

    /**
     * Returns a list of all group indices of the given device.
     * @param device device with group indices.
     * @return filtered list with group indices.
     */
    public static Set<Integer> getGroupIndices(Device device) {
        // A null device gives an empty set. Null channels are skipped and group index 0 is never
        // included.
        Set<Integer> groupIndices = new HashSet<>();
        if (device == null) { return groupIndices; }

        // find all group indices of the device
        for(FunctionalChannel currentChannel : device.getFunctionalChannels().values()) {
            if (currentChannel != null) {
                int currentIndex = currentChannel.getGroupIndex();
                if (!groupIndices.contains(currentIndex) && currentIndex != 0) {
                    groupIndices.add(currentIndex);
                }
            }
        }
        return groupIndices;
    }

    /**
     * Returns if a Device has more than one group index (unit channel).
     *
     * @param device device to check.
     * @return true if more than one group index was found - otherwise false
     */
    public static boolean hasMultipleGroupIndices(Device device) {
        if (device == null) { return false; }
        return getGroupIndices(device).size() > 1;
    }

    /**
     * Returns a text to be displayed in a panel representing the given functional channel.
     *
     * @param groupIndex The index of the channel to represent.
     * @return A text to be displayed in a panel representing the given functional channel.
     */
    public static String getChannelLabel(Resources resources, Device device, int groupIndex) {
        // The parameter is used directly as a key of the functional channel map, so it must name
        // an existing entry.
        Set<FunctionalChannel> singleChannel = new HashSet<FunctionalChannel>();
        singleChannel.add(device.getFunctionalChannels().get(groupIndex));
        return getChannelName(resources, device, singleChannel);
    }

    /**
     * Returns if a Device has more than one group index (unit channel) or if it is a Din Rail switch.
     *
     * @param device device to check.
     * @return true if more than one group index was found or the device is a Din Rail switch - otherwise false
     */
    public static boolean hasMultipleChannelLabels(Device device) {
        return hasMultipleGroupIndices(device) || isDinRailSwitch(device.getType());
    }

    /**
     * Returns the given device channels collection or the singular channel name ready for display.
     *
     * @param resources    Used to generate channel or device labels and fit them into the UI
     * @param device       A device
     * @param channelList  A collection of channels
     * @return string which should be displayed as a channel label.
     */
    public static String getChannelName(Resources resources, Device device, Set<FunctionalChannel> channelList) {
        // A customized label is only used when exactly one channel is passed. With several
        // channels, or with a null or empty label, the name is generated from type description and
        // indices, for example "Switch channel (1 + 2)".
        String singleChannelName = "";
        String channelTitle;

        if (channelList.size() == 1) {
            singleChannelName = channelList.iterator().next().getLabel();
        }

        if (channelList.size() > 1 || singleChannelName == null || singleChannelName.isEmpty()) {
            // If channel collection should be displayed or its name is not customized, create a title based on channel "group" (e.g. switching)
            channelTitle = getChannelNameWithIndices(resources, device.getType(), channelList);
        } else {
            // Only one channel and its name is customized
            channelTitle = singleChannelName;
        }
        return channelTitle;
    }

    /**
     * @param resources  The android resources.
     * @param device     The device.
     * @param groupIndex The index of the channel.
     * @return The device label with the channel label for single key channels, the device label for devices
     * with at most one group index, otherwise the channel label.
     */
    public static String getDeviceDisplayName(Resources resources, Device device, int groupIndex) {

        // use this when panel header can't fit both name
        int numberOfUnits = getGroupIndices(device).size();

       // Single key channels are checked first, so they always show "device - channel", even on
       // devices with a single unit. A DIN rail switch is treated like a multi-unit device and
       // shows the channel label.
       FunctionalChannel channel = device.getFunctionalChannels().get(groupIndex);
        if (channel.getFunctionalChannelType() == ChannelType.SINGLE_KEY_CHANNEL) {
            return device.getLabel() + " - " + getChannelLabel(resources, device, groupIndex);
        } else if (numberOfUnits <= 1 && !DeviceUtil.isDinRailSwitch(device.getType())) {
            return device.getLabel();
        } else {
            return getChannelLabel(resources, device, groupIndex);
        }
    }

    /**
     * Checks if the given feature is supported by the given functional channel.
     *
     * @param functionalChannel1 The functional channel, whose supported features shall be checked.
     * @param optionalFeature    The class object of the optional feature.
     * @return True if the feature is supported by the given functional channel, otherwise false.
     */
    public static boolean isOptionalFeatureSupported(final IOptionalFeature functionalChannel1, final Class<? extends IOptionalFeature> optionalFeature) {
        // The lookup key is the simple class name, for example "IOptionalFeatureDutyCycle", so
        // renaming the interface changes the key. A missing key, a false value or a null map all
        // give false.
        final Map<String, Boolean> supportedFeatures = functionalChannel1.getSupportedOptionalFeatures();
        if (supportedFeatures != null) {
            return Boolean.TRUE.equals(supportedFeatures.get(optionalFeature.getSimpleName()));
        }
        return false;
    }

    public static boolean isDinRailSwitch(DeviceType device) {
        return DeviceType.DIN_RAIL_SWITCH == device;
    }

    /**
     * Gets the channels with the given group index.
     *
     * @param device     The device, which contains the channels.
     * @param groupIndex The group index.
     * @return The channels with the given group index, otherwise empty collection.
     */
    public static Set<FunctionalChannel> getChannelsByGroupIndex(final Device device, final int groupIndex) {
        Set<FunctionalChannel> channels = new HashSet<>();
        if (device == null) {
            return channels;
        }
        for (FunctionalChannel channel : device.getFunctionalChannels().values()) {
            if (channel != null) {
                if (groupIndex == channel.getGroupIndex()) {
                    channels.add(channel);
                }
            }
        }
        return channels;
    }

    /**
     * Checks whether the given client id is equals to the client id of the current user.
     *
     * @param homeActivity The BaseHomeActivity, which contains the current user session, that contains its user data.
     * @param clientId     The client id which is tested, if the client is the current user.
     * @return True if the given client id is equals to the client id of the the current user, otherwise false.
     */
    public static boolean isCurrentClient(final BaseHomeActivity homeActivity, String clientId) {
        final String currentClient = homeActivity.getSession().getClientId();
        // A null or empty current client id never matches, so two missing ids are not treated as
        // the same client.
        return currentClient != null && !currentClient.isEmpty() && currentClient.equals(clientId);
    }

    private static List<Integer> getDefaultDeviceImageIds() {
        // A new list is built on each call, so callers may modify the returned list.
        List<Integer> imageIds = new ArrayList<Integer>();
        imageIds.add(R.drawable.device_family);
        return imageIds;
    }

    /**
     * @param deviceType The device type.
     * @return Whether this is a key pad device.
     */
    public static boolean isKeyPadDevice(DeviceType deviceType) {
        return deviceType == DeviceType.KEY_REMOTE_CONTROL_KEY_MATIC ||
                deviceType == DeviceType.WALL_MOUNTED_KEY_PAD;
    }

    /**
     * @param device    The device type.
     * @param resources The application resources, which have the texts.
     * @return The description, which of the device channels should be chosen.
     */
    public static String getChooseChannelDescription(DeviceType device, Resources resources) {
        // A null type gives the empty resource string. Every other type gets
        // choose_channel_description filled with a channel kind, and unlisted types get the
        // generic channel text.
        if (device == null)
            return resources.getString(R.string.empty);

        switch (device) {
            case REMOTE_CONTROL_8:
            case KEY_REMOTE_CONTROL_4:
            case PUSH_BUTTON_6:
            case REMOTE_CONTROL_8_MODULE:
            case PUSH_BUTTON:
            case BRAND_PUSH_BUTTON:
            case WIRED_BRAND_PUSH_BUTTON:
            case WIRED_PUSH_BUTTON:
            case PUSH_BUTTON_FLAT:
            case WALL_MOUNTED_REMOTE_CONTROL_ROTARY_BUTTON:
                return resources.getString(R.string.choose_channel_description,
                        resources.getString(R.string.channel_description_key_channel));
            case HEATING_SWITCH_2:
            case WIRED_SWITCH_4:
            case WIRED_BLIND_4:
            case WIRED_SWITCH_8:
            case WIRED_DIMMER_3:
            case OPEN_COLLECTOR_8_MODULE:
            case PRINTED_CIRCUIT_BOARD_SWITCH_BATTERY:
            case PRINTED_CIRCUIT_BOARD_SWITCH_2:
            case BRAND_SWITCH_2:
            case BRAND_SWITCH_NOTIFICATION_LIGHT:
            case BLIND_MODULE:
            case BRAND_SHUTTER:
            case BRAND_BLIND:
            case FULL_FLUSH_SHUTTER:
            case FULL_FLUSH_BLIND:
            case DIN_RAIL_SWITCH_4:
            case DIN_RAIL_BLIND_4:
            case DIN_RAIL_DIMMER_3:
            case FULL_FLUSH_INPUT_SWITCH:
            case DIN_RAIL_SWITCH:
                return resources.getString(R.string.choose_channel_description,
                        resources.getString(R.string.channel_description_out_channel));
            case FLOOR_TERMINAL_BLOCK_10:
            case FLOOR_TERMINAL_BLOCK_6:
            case FLOOR_TERMINAL_BLOCK_12:
            case WIRED_FLOOR_TERMINAL_BLOCK_10:
            case WIRED_FLOOR_TERMINAL_BLOCK_6:
            case WIRED_FLOOR_TERMINAL_BLOCK_12:
                return resources.getString(R.string.choose_channel_description,
                        resources.getString(R.string.channel_description_heating_channel));
            case MULTI_IO_BOX:
                return resources.getString(R.string.choose_channel_description,
                        resources.getString(R.string.channel_description_in_out_channel));
            case WIRED_MOTION_DETECTOR_PUSH_BUTTON:
            case MOTION_DETECTOR_PUSH_BUTTON:
                return resources.getString(R.string.choose_channel_description,
                        resources.getString(R.string.channel_description_key_motion_channel));
            default:
                return resources.getString(R.string.choose_channel_description,
                        resources.getString(R.string.channel_description_channel));
        }
    }

    /**
     * Gets the ids of the images (drawables) of the given device type.
     *
     * @param deviceType The device type.
     * @param sgtin      The device SGTIN, expected in serialized format to determine device model.
     * @return The ids of the images (drawables) of the given device type.
     */
    public static List<Integer> getDeviceImageIds(DeviceType deviceType, String sgtin) {

        // The returned list is never empty. Every branch adds at least one id, and null or
        // unlisted types get the single generic image. The first case group returns the device's
        // own image. The other groups return channel assignment images.
        List<Integer> imageIds = new ArrayList<Integer>();

        if (deviceType == null) {
            return getDefaultDeviceImageIds();
        }

        switch (deviceType) {
            case WALL_MOUNTED_THERMOSTAT:
            case WALL_MOUNTED_THERMOSTAT_BASIC:
            case WALL_MOUNTED_THERMOSTAT_BASIC_HUMIDITY:
            case HEATING_THERMOSTAT:
            case SHUTTER_CONTACT:
            case SHUTTER_CONTACT_INVISIBLE:
            case SHUTTER_CONTACT_OPTICAL_PLUS:
            case PLUGABLE_SWITCH_MEASURING:
            case PLUGABLE_SWITCH:
            case MOTION_DETECTOR_INDOOR:
            case SMOKE_DETECTOR:
            case WALL_MOUNTED_THERMOSTAT_PRO:
            case ROOM_CONTROL_DEVICE:
            case ROOM_CONTROL_DEVICE_ANALOG:
            case MOTION_DETECTOR_OUTDOOR:
            case ALARM_SIREN_INDOOR:
            case ALARM_SIREN_OUTDOOR:
            case ROTARY_HANDLE_SENSOR:
            case BRAND_SWITCH_MEASURING:
            case BRAND_SWITCH_MEASURING_INTERNATIONAL:
            case FULL_FLUSH_SWITCH_MEASURING:
            case BRAND_DIMMER:
            case TEMPERATURE_HUMIDITY_SENSOR:
            case TEMPERATURE_HUMIDITY_SENSOR_DISPLAY:
            case FULL_FLUSH_DIMMER:
            case PLUGGABLE_DIMMER:
            case BRAND_BLIND:
            case BRAND_SHUTTER:
            case FULL_FLUSH_BLIND:
            case FULL_FLUSH_SHUTTER:
            case PRESENCE_DETECTOR_INDOOR:
            case BRAND_WALL_MOUNTED_THERMOSTAT:
            case PRINTED_CIRCUIT_BOARD_SWITCH_BATTERY:
            case TEMPERATURE_HUMIDITY_SENSOR_OUTDOOR:
            case WEATHER_SENSOR:
            case WEATHER_SENSOR_PLUS:
            case WEATHER_SENSOR_PRO:
            case ACCELERATION_SENSOR:
            case TILT_VIBRATION_SENSOR:
            case PASSAGE_DETECTOR:
            case WATER_SENSOR:
            case LIGHT_SENSOR:
            case HEATING_THERMOSTAT_COMPACT:
            case SHUTTER_CONTACT_MAGNETIC:
            case SHUTTER_CONTACT_INTERFACE:
            case PLUGGABLE_MAINS_FAILURE_SURVEILLANCE:
            case TORMATIC_MODULE:
            case PRINTED_CIRCUIT_BOARD_SWITCH_2:
            case BRAND_SWITCH_2:
            case BLIND_MODULE:
            case WIRED_WALL_MOUNTED_THERMOSTAT:
            case WIRED_TEMPERATURE_HUMIDITY_SENSOR:
            case WIRED_TEMPERATURE_HUMIDITY_SENSOR_DISPLAY:
            case HOERMANN_DRIVES_MODULE:
            case FULL_FLUSH_CONTACT_INTERFACE:
            case WIRED_PRESENCE_DETECTOR_INDOOR:
            case FULL_FLUSH_INPUT_SWITCH:
            case WALL_MOUNTED_REMOTE_CONTROL_ROTARY_BUTTON:
            case DIN_RAIL_SWITCH:
            case RAIN_SENSOR:
            case DOOR_LOCK_DRIVE:
            case DOOR_LOCK_SENSOR:
            case CARBON_DIOXIDE_SENSOR:
            case PARTICULATE_MATTER_SENSOR:
            case TEMPERATURE_SENSOR_2_EXTERNAL_DELTA:
            case HEATING_THERMOSTAT_EVO:
                imageIds.add(getDeviceImageId(deviceType, sgtin));
                break;
            case PUSH_BUTTON:
            case BRAND_PUSH_BUTTON:
            case WIRED_BRAND_PUSH_BUTTON:
            case WIRED_PUSH_BUTTON:
                imageIds.add(R.drawable.device_wrc2_channel);
                break;
            case KEY_REMOTE_CONTROL_ALARM:
            case KEY_REMOTE_CONTROL_4:
            case KEY_REMOTE_CONTROL_KEY_MATIC:
                imageIds.add(R.drawable.device_key_remote_control_4_channel_assignment);
                break;
            case FLOOR_TERMINAL_BLOCK_10:
            case WIRED_FLOOR_TERMINAL_BLOCK_10:
                imageIds.add(R.drawable.device_fal10_channel);
                break;
            case FLOOR_TERMINAL_BLOCK_6:
            case WIRED_FLOOR_TERMINAL_BLOCK_6:
                imageIds.add(R.drawable.device_fal6_channel);
                break;
            case FLOOR_TERMINAL_BLOCK_12:
            case WIRED_FLOOR_TERMINAL_BLOCK_12:
                imageIds.add(R.drawable.device_falmot_channel);
                break;
            case MULTI_IO_BOX:
                imageIds.add(R.drawable.device_miob_channel);
                break;
            case REMOTE_CONTROL_8:
                imageIds.add(R.drawable.device_remote_control_8_channel_assignment);
                break;
            case PUSH_BUTTON_6:
                imageIds.add(R.drawable.device_push_button_6_channel_assignment);
                break;
            case REMOTE_CONTROL_8_MODULE:
                imageIds.add(R.drawable.device_mod_rc8_channel);
                break;
            case HEATING_SWITCH_2:
                imageIds.add(R.drawable.device_whs2_channel);
                break;
            case MOTION_DETECTOR_PUSH_BUTTON:
                imageIds.add(R.drawable.device_motion_detector_push_button_channel_assignment);
                break;
            case BRAND_SWITCH_NOTIFICATION_LIGHT:
                imageIds.add(R.drawable.device_bsl_channel);
                break;
            case OPEN_COLLECTOR_8_MODULE:
                imageIds.add(R.drawable.device_mod_oc_8_channel);
                break;
            // Rail-mounted devices return two images, one per side, so callers must not assume a
            // single entry.
            case WIRED_BLIND_4:
                imageIds.add(R.drawable.device_drbl4_side_1_channel);
                imageIds.add(R.drawable.device_drbl4_side_2_channel);
                break;
            case WIRED_DIMMER_3:
                imageIds.add(R.drawable.device_drd3_side_1_channel);
                imageIds.add(R.drawable.device_drd3_side_2_channel);
                break;
            case WIRED_SWITCH_4:
                imageIds.add(R.drawable.device_drs4_side_1_channel);
                imageIds.add(R.drawable.device_drs4_side_2_channel);
                break;
            case WIRED_SWITCH_8:
                imageIds.add(R.drawable.device_drs8_side_1_channel);
                imageIds.add(R.drawable.device_drs8_side_2_channel);
                break;
            case WIRED_INPUT_16:
                imageIds.add(R.drawable.device_dri16_side_1_channel);
                imageIds.add(R.drawable.device_dri16_side_2_channel);
                break;
            case WIRED_INPUT_32:
                imageIds.add(R.drawable.device_dri32_side_1_channel);
                imageIds.add(R.drawable.device_dri32_side_2_channel);
                break;
            case WIRED_INPUT_SWITCH_6: // device_fio6
                imageIds.add(R.drawable.device_fio6_channel);
                break;
            case REMOTE_CONTROL_BLIND_4_GROUP:
                imageIds.add(R.drawable.device_rc_hd_channel);
                break;
            case FULL_FLUSH_CONTACT_INTERFACE_6: // device_fci_6
                imageIds.add(R.drawable.device_fci_6_channel);
                break;
            case WIRED_MOTION_DETECTOR_PUSH_BUTTON:
                imageIds.add(R.drawable.device_wired_motion_detector_push_button_channel_assignment);
                break;
            case DIN_RAIL_SWITCH_4:
                imageIds.add(R.drawable.device_drsi4_channel_side_1);
                imageIds.add(R.drawable.device_drsi4_channel_side_2);
                break;
            case DIN_RAIL_BLIND_4:
                imageIds.add(R.drawable.device_drbli4_channel_side_1);
                imageIds.add(R.drawable.device_drbli4_channel_side_2);
                break;
            case DIN_RAIL_DIMMER_3:
                imageIds.add(R.drawable.device_drdi3_channel_side_1);
                imageIds.add(R.drawable.device_drdi3_channel_side_2);
                break;
            case PUSH_BUTTON_FLAT:
                imageIds.add(R.drawable.device_wrcc2_channel);
                break;
            case WIRED_PUSH_BUTTON_6:
                imageIds.add(R.drawable.device_wired_wrc6_channels_keys);
                imageIds.add(R.drawable.device_wired_wrc6_channels_leds);
                break;
            case WALL_MOUNTED_GARAGE_DOOR_CONTROLLER:
                imageIds.add(R.drawable.device_wgc_channels);
                break;
            default:
                return getDefaultDeviceImageIds();
        }

        return imageIds;
    }

    /**
     * Checks whether the device type is a floor terminal block with 6 or 10 channels, wired or wireless.
     * @param deviceType  device type to check
     * @return boolean
     */
    public static boolean isFloorTerminalBlock(DeviceType deviceType) {
        // The 12-channel variants are not part of this check and return false.
        if (deviceType == null) return false;
        switch (deviceType) {
            case FLOOR_TERMINAL_BLOCK_10:
            case FLOOR_TERMINAL_BLOCK_6:
            case WIRED_FLOOR_TERMINAL_BLOCK_10:
            case WIRED_FLOOR_TERMINAL_BLOCK_6:
                return true;
            default:
                return false;
        }
    }


    /**
     * Returns a text long name used for channel groups.
     *
     * @param resources    to get text resources
     * @param deviceType   the device type
     * @param channelList  a collection of one or more channels of the same group
     * @return a string with a channel group description
     */
    private static String getChannelNameWithIndices(Resources resources, DeviceType deviceType, Set<FunctionalChannel> channelList) {
        // General result: the type description followed by the sorted indices in parentheses. For
        // example, "Switch channel" with channels 3 and 1 gives "Switch channel (1 + 3)".
        String name = getChannelTypeDescription(resources, deviceType, channelList);
        String extendedName = getChannelIndexText(channelList);

        /* Refine channel names. */
        if (deviceType == DeviceType.MULTI_IO_BOX) {
            // Multi IO box names put the index text in front. For the single indices 1 to 5 they
            // also get a fixed suffix. This branch returns directly, so the general " (index)"
            // ending is never added. Example: channel 2 gives "2 - <description> (5.1/5.2/5.3)". A
            // joined text such as "1 + 2" gets no suffix.
            String multiIoBoxName = extendedName + " - " + name;
            switch (extendedName) {
                case "1":
                    multiIoBoxName += " (4.1/4.2)";
                    break;
                case "2":
                    multiIoBoxName += " (5.1/5.2/5.3)";
                    break;
                case "3":
                    multiIoBoxName += " (6.1/6.2)";
                    break;
                case "4":
                    multiIoBoxName += " (6.3/6.4)";
                    break;
                case "5":
                    multiIoBoxName += " (6.5/6.6)";
                    break;
            }
            return multiIoBoxName;
        } else if (deviceType == DeviceType.WIRED_PUSH_BUTTON_6 &&
                ((FunctionalChannel) (channelList.iterator().next())).getFunctionalChannelType() == ChannelType.OPTICAL_SIGNAL_GROUP_CHANNEL) {
            // Only the first channel in the set decides whether the range is appended. The
            // appended text ends with a space, so the final label reads "<description> 7 - 12
            // (<index>)" with two spaces before the parenthesis.
            name += " 7 - 12 ";
        } else if (deviceType == DeviceType.WIRED_INPUT_SWITCH_6) {
            // Channels above 6 are shown counting from 1 again: index 9 is displayed as "(3)" and
            // index 6 stays "(6)". Integer.valueOf needs extendedName to be one plain number,
            // which holds only when a single channel is passed. A joined text such as "1 + 2" is
            // not a parseable integer.
            int channel = Integer.valueOf(extendedName);
            if (channel > 6) {
                channel -= 6;
                extendedName = String.valueOf(channel);
            }
        }

        /* General way to display channels. */
        return name + " (" + extendedName + ")";
    }

    /**
     * @param deviceType The device type.
     * @return Whether the given device type is one of the actor device types.
     */
    public static boolean isActorDevice(final DeviceType deviceType) {
        // Device types are matched by their ordinal.
        switch (deviceType.ordinal()) {
            // These ordinals depend on the declaration order of DeviceType, the same coupling as
            // in getChannelTypeDescription. deviceType must not be null, because ordinal() is
            // called on it.
            case 2:
            case 12:
            case 13:
            case 14:
            case 26:
            case 27:
            case 36:
            case 67:
            case 72:
            case 73:
            case 74:
            case 80:
                return true;
            default:
                return false;
        }
    }

    /**
     * Gets the functional home types that contain groups of the given functional channels.
     *
     * @param functionalChannels The functional channels.
     * @param home               The home.
     * @return The functional home types, that contain groups of the given functional channels.
     */
    private static Set<FunctionCategory> getFunctionalHomeTypesOfChannels(Collection<FunctionalChannel> functionalChannels, Home home) {
        Set<String> groupIds = getGroupIdsOfChannels(functionalChannels);
        return getHomeTypesForGroupIds(home, groupIds);
    }

    /**
     * Gets the functional home types whose functional groups contained in the functional channels.
     *
     * @param cacheProvider Provides access to the actual domain data.
     * @param functionalChannels   The functional channels.
     * @return The functional home types, whose functional groups contained in the functional channels.
     */
    public static Set<FunctionCategory> getHomeTypesForChannels(final CacheProvider cacheProvider, Collection<FunctionalChannel> functionalChannels) {
        return getFunctionalHomeTypesOfChannels(functionalChannels, cacheProvider.getCache().getHome());
    }

    /**
     * Gets the functional home types whose functional groups contained in the functional channels.
     *
     * @param functionalChannels   The functional channels.
     * @param home              The home.
     * @return The functional home types, whose functional groups contained in the functional channels.
     */
    public static Set<FunctionCategory> getHomeTypesForChannelsInHome(final Collection<FunctionalChannel> functionalChannels, final Home home) {
        return getFunctionalHomeTypesOfChannels(functionalChannels, home);
    }

    /**
     * Never fails for a missing or unlisted type. Both cases log a warning and return the generic
     * device_family drawable. Some types reuse another type's image, for example the tilt
     * vibration sensor uses the shutter contact interface drawable.
     */
    public static int getDeviceImageId(final DeviceType deviceType, String deviceSgtin) {

        if (deviceType != null) {
            switch (deviceType) {
                case HOME_CONTROL_ACCESS_POINT:
                    return R.drawable.device_ap_setup_0;
                case WIRED_DIN_RAIL_ACCESS_POINT:
                    return R.drawable.device_wired_access_point;
                case WIRELESS_ACCESS_POINT:
                    return R.drawable.device_multi_ap_setup_whap_0;
                case WALL_MOUNTED_GARAGE_DOOR_CONTROLLER:
                    return R.drawable.device_wgc;
                case WALL_MOUNTED_THERMOSTAT:
                case WALL_MOUNTED_THERMOSTAT_PRO:
                case WIRED_WALL_MOUNTED_THERMOSTAT:
                case BRAND_WALL_MOUNTED_THERMOSTAT:
                    return R.drawable.device_wall_thermostat;
                case WALL_MOUNTED_THERMOSTAT_BASIC:
                case WALL_MOUNTED_THERMOSTAT_BASIC_HUMIDITY:
                    return R.drawable.device_wall_mounted_thermostat_basic;
                case HEATING_THERMOSTAT_EVO:
                    return R.drawable.device_heating_thermostat_3;
                case HEATING_THERMOSTAT:
                    // Without an SGTIN the standard heating thermostat image is used. Codes 329
                    // and 383 share one image, and so do 374 and 444. Any other code gets the
                    // standard image.
                    if (deviceSgtin != null && !deviceSgtin.isEmpty()) {
                        ParsedAddress sgtin = new ParsedAddress(deviceSgtin);
                        int modelTypeCode = 255 + (int) sgtin.getLowBits();
                        switch (modelTypeCode) {
                            case 329:
                                return R.drawable.device_heating_thermostat_b;
                            case 334:
                                return R.drawable.device_heating_thermostat_2_uk;
                            case 374:
                            case 444:
                                return R.drawable.device_heating_thermostat_uk;
                            case 383:
                                return R.drawable.device_heating_thermostat_b;
                            default:
                                return R.drawable.device_heating_thermostat;
                        }
                    } else {
                        return R.drawable.device_heating_thermostat;
                    }
                case HEATING_THERMOSTAT_COMPACT:
                    return R.drawable.device_heating_thermostat_c;
                case SHUTTER_CONTACT:
                    return R.drawable.device_shuttercontact;
                case SHUTTER_CONTACT_INVISIBLE:
                    return R.drawable.device_shutter_contact_invisible;
                case SHUTTER_CONTACT_OPTICAL_PLUS:
                    return R.drawable.device_shuttercontact_plus;
                case SHUTTER_CONTACT_MAGNETIC:
                    return R.drawable.device_shuttercontact_magnetic;
                case SHUTTER_CONTACT_INTERFACE:
                    return R.drawable.device_shuttercontact_interface;
                case PUSH_BUTTON:
                case WIRED_PUSH_BUTTON:
                case BRAND_SWITCH_NOTIFICATION_LIGHT:
                    return R.drawable.device_push_button;
                case PLUGABLE_SWITCH:
                case PLUGABLE_SWITCH_MEASURING:
                case PLUGGABLE_DIMMER:
                    // This branch also serves the measuring switch and the pluggable dimmer, so
                    // they get variant images from the same codes. Code 335 shares the image of
                    // 317 and 363. A missing SGTIN logs a warning and falls back to the plug
                    // image.
                    if (deviceSgtin != null && !deviceSgtin.isEmpty()) {
                        ParsedAddress sgtin = new ParsedAddress(deviceSgtin);
                        int modelTypeCode = 255 + (int) sgtin.getLowBits();
                        switch (modelTypeCode) {
                            case 272: // Printed circuit board switch
                                return R.drawable.device_printed_circuit_board_switch;
                            case 316: // Plug adapter switch actuator Pin earth
                            case 361:
                                return R.drawable.device_ps_pin_earth;
                            case 317: // Plug adapter switch actuator UK
                            case 363:
                                return R.drawable.device_ps_uk;
                            case 318: // Plug adapter switch actuator Italy
                                return R.drawable.device_ps_it;
                            case 335:
                                return R.drawable.device_ps_uk;
                            case 319:
                            case 362: // Plug adapter switch actuator Swiss
                                return R.drawable.device_ps_ch;
                            default: // Plug adapter switch actuator
                                return R.drawable.device_switch_plug;
                        }
                    } else {
                        Log.w("DeviceUtil", "getDeviceDrawableId() - SGTIN expected");
                        return R.drawable.device_switch_plug;
                    }
                case MOTION_DETECTOR_INDOOR:
                    return R.drawable.device_motion_detector;
                case MOTION_DETECTOR_OUTDOOR:
                    return R.drawable.device_smo;
                case KEY_REMOTE_CONTROL_ALARM:
                    return R.drawable.device_krca;
                case SMOKE_DETECTOR:
                    return R.drawable.device_smoke_detector;
                case FLOOR_TERMINAL_BLOCK_6:
                case WIRED_FLOOR_TERMINAL_BLOCK_6:
                    return R.drawable.device_floor_terminal_block_6;
                case FLOOR_TERMINAL_BLOCK_10:
                case WIRED_FLOOR_TERMINAL_BLOCK_10:
                    return R.drawable.device_floor_terminal_block_10;
                case FLOOR_TERMINAL_BLOCK_12:
                case WIRED_FLOOR_TERMINAL_BLOCK_12:
                    return R.drawable.device_floor_terminal_block_12;
                case MULTI_IO_BOX:
                    return R.drawable.device_multi_io_box;
                case ROOM_CONTROL_DEVICE:
                    return R.drawable.device_remote_control_device;
                case ROOM_CONTROL_DEVICE_ANALOG:
                    return R.drawable.device_remote_control_device_analog;
                case ALARM_SIREN_INDOOR:
                    // Only code 400 selects the second indoor siren image. Every other code, and a
                    // missing SGTIN, falls through to the first image.
                    if (deviceSgtin != null && !deviceSgtin.isEmpty()) {
                        ParsedAddress sgtin = new ParsedAddress(deviceSgtin);
                        int modelTypeCode = 255 + (int) sgtin.getLowBits();
                        switch (modelTypeCode) {
                            case 400: // Alarm siren indoor 2
                                return R.drawable.device_asir2;
                        }
                    }
                    // siren indoor 1
                    return R.drawable.device_alarm_siren_indoor;
                case ALARM_SIREN_OUTDOOR:
                    return R.drawable.device_alarm_siren_outdoor;
                case ROTARY_HANDLE_SENSOR:
                    return R.drawable.device_rotary_handle_sensor;
                case BRAND_SWITCH_MEASURING:
                case BRAND_DIMMER:
                case BRAND_BLIND:
                case BRAND_SHUTTER:
                case BRAND_PUSH_BUTTON:
                case BRAND_SWITCH_2:
                case WIRED_BRAND_PUSH_BUTTON:
                    return R.drawable.device_brand_switch_measuring;
                case BRAND_SWITCH_MEASURING_INTERNATIONAL:
                    return R.drawable.device_brand_switch_measuring_international;
                case FULL_FLUSH_SWITCH_MEASURING:
                case FULL_FLUSH_DIMMER:
                    return R.drawable.device_full_flush_switch_measuring;
                case FULL_FLUSH_BLIND:
                case FULL_FLUSH_SHUTTER:
                    return R.drawable.device_full_flush_shutter;
                case REMOTE_CONTROL_8:
                    return R.drawable.device_remote_control_8;
                case PUSH_BUTTON_6:
                    return R.drawable.device_push_button_6;
                case KEY_REMOTE_CONTROL_4:
                    return R.drawable.device_key_remote_control_4;
                case KEY_REMOTE_CONTROL_KEY_MATIC:
                    return R.drawable.device_krck;
                case TEMPERATURE_HUMIDITY_SENSOR:
                case WIRED_TEMPERATURE_HUMIDITY_SENSOR:
                    return R.drawable.device_sth;
                case TEMPERATURE_HUMIDITY_SENSOR_DISPLAY:
                case WIRED_TEMPERATURE_HUMIDITY_SENSOR_DISPLAY:
                    return R.drawable.device_sthd;
                case CARBON_DIOXIDE_SENSOR:
                    return R.drawable.device_scth230;
                case PARTICULATE_MATTER_SENSOR:
                    return R.drawable.device_sfd;
                case TEMPERATURE_SENSOR_2_EXTERNAL_DELTA:
                    return  R.drawable.device_ste2_pcb;
                case PRESENCE_DETECTOR_INDOOR:
                case WIRED_PRESENCE_DETECTOR_INDOOR:
                    return R.drawable.device_presence_detector;
                case PRINTED_CIRCUIT_BOARD_SWITCH_BATTERY:
                    return R.drawable.device_printed_circuit_board_battery_switch;
                case REMOTE_CONTROL_8_MODULE:
                    return R.drawable.device_mod_rc8;
                case TEMPERATURE_HUMIDITY_SENSOR_OUTDOOR:
                    return R.drawable.device_temperature_humidity_sensor_outdoor;
                case WEATHER_SENSOR:
                    return R.drawable.device_weather_sensor_basic;
                case WEATHER_SENSOR_PLUS:
                    return R.drawable.device_weather_sensor_plus;
                case WEATHER_SENSOR_PRO:
                    return R.drawable.device_weather_sensor_pro;
                case HEATING_SWITCH_2:
                    return R.drawable.device_heating_switch2;
                case MOTION_DETECTOR_PUSH_BUTTON:
                    return R.drawable.device_motion_detector_push_button;
                case ACCELERATION_SENSOR:
                    return R.drawable.device_acceleration_sensor;
                case TILT_VIBRATION_SENSOR:
                    return R.drawable.device_shuttercontact_interface;
                case PASSAGE_DETECTOR:
                    return R.drawable.device_passage_detector;
                case WATER_SENSOR:
                    return R.drawable.device_water_sensor;
                case LIGHT_SENSOR:
                    return R.drawable.device_light_sensor_outdoor;
                case OPEN_COLLECTOR_8_MODULE:
                    return R.drawable.device_mod_oc_8;
                case PLUGGABLE_MAINS_FAILURE_SURVEILLANCE:
                    return R.drawable.device_switch_plug;
                case WIRED_INPUT_SWITCH_6:
                    return R.drawable.device_fio6;
                case PRINTED_CIRCUIT_BOARD_SWITCH_2:
                    return R.drawable.device_printed_circuit_board_switch;
                case TORMATIC_MODULE:
                    return R.drawable.device_mod_tm;
                case BLIND_MODULE:
                    return R.drawable.device_mod_hd_device;
                case REMOTE_CONTROL_BLIND_4_GROUP:
                    return R.drawable.device_rc_hd_device;
                case HOERMANN_DRIVES_MODULE:
                    return R.drawable.device_mod_ho;
                case FULL_FLUSH_CONTACT_INTERFACE_6:
                    return R.drawable.device_fci_6;
                case FULL_FLUSH_CONTACT_INTERFACE:
                    return R.drawable.device_fci_1;
                case FULL_FLUSH_INPUT_SWITCH:
                    return R.drawable.device_fsi16;
                case WIRED_MOTION_DETECTOR_PUSH_BUTTON:
                    return R.drawable.device_wired_motion_detector_push_button;
                case RAIN_SENSOR:
                    return R.drawable.device_rain_sensor;
                case WIRED_BLIND_4:
                case WIRED_DIMMER_3:
                case WIRED_SWITCH_4:
                case WIRED_SWITCH_8:
                case WIRED_INPUT_16:
                case WIRED_INPUT_32:
                case DIN_RAIL_SWITCH_4:
                case DIN_RAIL_BLIND_4:
                case DIN_RAIL_DIMMER_3:
                    return R.drawable.device_wired_actor;
                case DIN_RAIL_SWITCH:
                    return R.drawable.device_drsi1;
                case WALL_MOUNTED_REMOTE_CONTROL_ROTARY_BUTTON:
                    return R.drawable.device_wrcr;
                case DOOR_LOCK_DRIVE:
                    return R.drawable.device_dld;
                case DOOR_LOCK_SENSOR:
                    return R.drawable.device_dls;
                case PUSH_BUTTON_FLAT:
                    return R.drawable.device_push_button_flat;
                case WIRED_PUSH_BUTTON_6:
                    return R.drawable.device_wired_wrc6;
                default:
                    Log.w("DeviceUtil", "No image for Device");
                    return R.drawable.device_family;
            }
        } else {
            Log.w("DeviceUtil", "Empty device type for device image");
            return R.drawable.device_family;
        }
    }

    /**
     * Types in the first group have no separate key press image and reuse getDeviceImageId,
     * including its SGTIN-based variants. Null or unlisted types log a warning and get
     * device_family.
     */
    public static int getKeyPressImageId(DeviceType deviceType, String deviceSgtin) {

        if (deviceType != null) {
            switch (deviceType) {
                case WALL_MOUNTED_GARAGE_DOOR_CONTROLLER:
                case WALL_MOUNTED_THERMOSTAT:
                case WALL_MOUNTED_THERMOSTAT_BASIC:
                case WALL_MOUNTED_THERMOSTAT_BASIC_HUMIDITY:
                case WALL_MOUNTED_THERMOSTAT_PRO:
                case WIRED_WALL_MOUNTED_THERMOSTAT:
                case HEATING_THERMOSTAT:
                case PLUGABLE_SWITCH_MEASURING:
                case PLUGABLE_SWITCH:
                case PLUGGABLE_DIMMER:
                case FLOOR_TERMINAL_BLOCK_6:
                case FLOOR_TERMINAL_BLOCK_10:
                case FLOOR_TERMINAL_BLOCK_12:
                case MULTI_IO_BOX:
                case ROOM_CONTROL_DEVICE:
                case ROOM_CONTROL_DEVICE_ANALOG:
                case BRAND_SWITCH_MEASURING:
                case BRAND_SWITCH_MEASURING_INTERNATIONAL:
                case FULL_FLUSH_SWITCH_MEASURING:
                case BRAND_DIMMER:
                case BRAND_BLIND:
                case BRAND_SHUTTER:
                case BRAND_SWITCH_2:
                case BRAND_WALL_MOUNTED_THERMOSTAT:
                case MOTION_DETECTOR_OUTDOOR:
                case ALARM_SIREN_OUTDOOR:
                case TEMPERATURE_HUMIDITY_SENSOR:
                case WIRED_TEMPERATURE_HUMIDITY_SENSOR:
                case TEMPERATURE_HUMIDITY_SENSOR_DISPLAY:
                case WIRED_TEMPERATURE_HUMIDITY_SENSOR_DISPLAY:
                case FULL_FLUSH_DIMMER:
                case BRAND_PUSH_BUTTON:
                case BLIND_MODULE:
                case TORMATIC_MODULE:
                case HOERMANN_DRIVES_MODULE:
                case FULL_FLUSH_SHUTTER:
                case FULL_FLUSH_BLIND:
                case WIRED_FLOOR_TERMINAL_BLOCK_10:
                case WIRED_FLOOR_TERMINAL_BLOCK_6:
                case HEATING_THERMOSTAT_EVO:
                case WIRED_BRAND_PUSH_BUTTON:
                case RAIN_SENSOR:
                case WIRED_FLOOR_TERMINAL_BLOCK_12:
                case CARBON_DIOXIDE_SENSOR:
                case PARTICULATE_MATTER_SENSOR:
                    return getDeviceImageId(deviceType, deviceSgtin);
                case HOME_CONTROL_ACCESS_POINT:
                    return R.drawable.device_ap_setup_5;
                case WIRED_DIN_RAIL_ACCESS_POINT:
                    return R.drawable.device_multi_ap_setup_drap_1;
                case WIRELESS_ACCESS_POINT:
                    return R.drawable.device_multi_ap_setup_whap_1;
                case SHUTTER_CONTACT:
                    return R.drawable.device_shuttercontact_press_key_visual;
                case SHUTTER_CONTACT_INVISIBLE:
                    return R.drawable.device_shutter_contact_invisible_press_key_visual;
                case SHUTTER_CONTACT_OPTICAL_PLUS:
                    return R.drawable.device_shuttercontact_plus_press_key_visual;
                case PUSH_BUTTON:
                case WIRED_PUSH_BUTTON:
                    return R.drawable.device_push_button_press_key_visual;
                case MOTION_DETECTOR_INDOOR:
                    return R.drawable.device_motion_detector_press_key_visual;
                case KEY_REMOTE_CONTROL_ALARM:
                case KEY_REMOTE_CONTROL_4:
                case KEY_REMOTE_CONTROL_KEY_MATIC:
                    return R.drawable.device_krca_press_key_visual;
                case SMOKE_DETECTOR:
                    return R.drawable.device_smoke_detector_press_key_visual;
                case ALARM_SIREN_INDOOR:
                    if (deviceSgtin != null && !deviceSgtin.isEmpty()) {
                        ParsedAddress sgtin = new ParsedAddress(deviceSgtin);
                        long modelTypeCode = sgtin.getLowBits();
                    }
                    return R.drawable.device_alarm_siren_indoor_key_visual;
                case ROTARY_HANDLE_SENSOR:
                    return R.drawable.device_rotary_handle_sensor_key_visual;
                case REMOTE_CONTROL_8:
                    return R.drawable.device_remote_control_8_key_visual;
                case PRESENCE_DETECTOR_INDOOR:
                case WIRED_PRESENCE_DETECTOR_INDOOR:
                    return R.drawable.device_presence_detector_press_key_visual;
                case PRINTED_CIRCUIT_BOARD_SWITCH_BATTERY:
                    return R.drawable.device_printed_circuit_board_battery_switch_key_visual;
                case REMOTE_CONTROL_8_MODULE:
                    return R.drawable.device_mod_rc8_key_visual;
                case PUSH_BUTTON_6:
                    return R.drawable.device_push_button_6_press_key_visual;
                case TEMPERATURE_HUMIDITY_SENSOR_OUTDOOR:
                    return R.drawable.device_temperature_humidity_sensor_outdoor_key_visual;
                case WEATHER_SENSOR:
                    return R.drawable.device_weather_sensor_basic_key_visual;
                case WEATHER_SENSOR_PLUS:
                    return R.drawable.device_weather_sensor_plus_key_visual;
                case WEATHER_SENSOR_PRO:
                    return R.drawable.device_weather_sensor_pro_key_visual;
                case HEATING_SWITCH_2:
                    return R.drawable.device_heating_switch2;
                case MOTION_DETECTOR_PUSH_BUTTON:
                    return R.drawable.device_motion_detector_push_button_key_visual;
                case ACCELERATION_SENSOR:
                    return R.drawable.device_acceleration_sensor_key_visual;
                case TILT_VIBRATION_SENSOR:
                    return R.drawable.device_shuttercontact_interface_keypress;
                case PASSAGE_DETECTOR:
                    return R.drawable.device_passage_detector_key_visual;
                case WATER_SENSOR:
                    return R.drawable.device_water_sensor_key_visual;
                case LIGHT_SENSOR:
                    return R.drawable.device_light_sensor_outdoor_key_visual;
                case BRAND_SWITCH_NOTIFICATION_LIGHT:
                    return R.drawable.device_push_button;
                case HEATING_THERMOSTAT_COMPACT:
                    return R.drawable.device_heating_thermostat_c;
                case SHUTTER_CONTACT_INTERFACE:
                    return R.drawable.device_shuttercontact_interface_keypress;
                case SHUTTER_CONTACT_MAGNETIC:
                    return R.drawable.device_shuttercontact_magnetic_keypress;
                case OPEN_COLLECTOR_8_MODULE:
                    return R.drawable.device_mod_oc_8;
                case PLUGGABLE_MAINS_FAILURE_SURVEILLANCE:
                    return R.drawable.device_switch_plug;
                case PRINTED_CIRCUIT_BOARD_SWITCH_2:
                case FULL_FLUSH_INPUT_SWITCH:
                case WIRED_INPUT_SWITCH_6:
                    return R.drawable.device_fsi16_key_visual;
                case DIN_RAIL_SWITCH_4:
                case DIN_RAIL_BLIND_4:
                case DIN_RAIL_DIMMER_3:
                case WIRED_BLIND_4:
                case WIRED_DIMMER_3:
                case WIRED_SWITCH_4:
                case WIRED_SWITCH_8:
                case WIRED_INPUT_16:
                case WIRED_INPUT_32:
                    return R.drawable.device_wired_key_visual;
                case REMOTE_CONTROL_BLIND_4_GROUP:
                    return R.drawable.device_rc_hd_press_key;
                case FULL_FLUSH_CONTACT_INTERFACE_6:
                    return R.drawable.device_fci_6_key_visual;
                case FULL_FLUSH_CONTACT_INTERFACE:
                    return R.drawable.device_fci_1_key_visual;
                case WIRED_MOTION_DETECTOR_PUSH_BUTTON:
                    return R.drawable.device_wired_motion_detector_push_button;
                case WALL_MOUNTED_REMOTE_CONTROL_ROTARY_BUTTON:
                    return R.drawable.device_wrcr_key_visual;
                case DOOR_LOCK_SENSOR:
                    return R.drawable.device_dls;
                case DOOR_LOCK_DRIVE:
                    return R.drawable.device_dld;
                case DIN_RAIL_SWITCH:
                    return R.drawable.device_drsi1_key_visual;
                case PUSH_BUTTON_FLAT:
                    return R.drawable.device_push_button_flat_press_key_visual;
                case WIRED_PUSH_BUTTON_6:
                    return R.drawable.device_wired_wrc6_key_visual;
                case TEMPERATURE_SENSOR_2_EXTERNAL_DELTA:
                    return  R.drawable.device_ste2_pcb_key_visual;
                default:
                    Log.w("DeviceUtil", "No KeyPress-Image for Device");
                    return R.drawable.device_family;
            }
        } else {
            Log.w("DeviceUtil", "Empty device type for key press image");
            return R.drawable.device_family;
        }
    }

    public static boolean isDoorLockSensor(final DeviceType deviceType) {
        return deviceType == DeviceType.DOOR_LOCK_SENSOR;
    }

    /**
     * Returns a safe combination of device name and channel label ready for display.
     * The returned string format is "[Device name] [separator] [Channel name]"
     *
     * @param resources   to get text resources
     * @param device      a device
     * @param channelList a collection of channels that are all from the same group
     * @param separator   the visual separator between device name and channel title
     * @return the string with formatted device and channel title.
     */
    public static String getLabelWithChannelTitle(Resources resources, Device device, Set<FunctionalChannel> channelList, String separator) {
        // Always uses the generated title with indices and ignores a customized channel label,
        // unlike getLabelWithChannelName. Example: "Kitchen" with separator " - " gives "Kitchen -
        // Switch channel (3)".
        String channelTitle = getChannelNameWithIndices(resources, device.getType(), channelList);
        String deviceTitle = device.getLabel() != null ? device.getLabel() : "";
        return deviceTitle + separator + channelTitle;
    }

    /**
     * @param device The device type.
     * @return Whether this is a lock device.
     */
    public static boolean isLockDevice(DeviceType device) {
        // Unlike isDoorLockDevice, this also includes the wall-mounted key pad.
        return device == DeviceType.DOOR_LOCK_DRIVE ||
                device == DeviceType.DOOR_LOCK_SENSOR ||
                device == DeviceType.WALL_MOUNTED_KEY_PAD;
    }

    /**
     * Returns a formatted string using the device and channel (short summarisation) labels.
     *
     * @param resources Used to generate channel or device labels and fit them into the UI
     * @param device    The channel's devices
     * @param channels  A collection of channels of (unknown) same group
     * @return string which should be displayed as a channel label
     */
    public static String getLabelWithChannelName(Resources resources, Device device, Set<FunctionalChannel> channels, String separator) {
        // Goes through getChannelName, so a single channel's customized label wins over the
        // generated title.
        String channelName = getChannelName(resources, device, channels);
        String deviceTitle = device.getLabel() != null ? device.getLabel() : "";
        return deviceTitle + separator + channelName;
    }

    /**
     * Returns a sorted list of channels in ascending order, sorted by their indices.
     *
     * @param channels The set of channels to be sorted.
     * @return The set of sorted channels as a list.
     */
    private static List<FunctionalChannel> sortChannelsByIndex(Set<FunctionalChannel> channels) {
        // The set is copied into a new list, so the caller's set is left untouched by the sort.
        List<FunctionalChannel> sortedList = new LinkedList<FunctionalChannel>(channels);
        Collections.sort(sortedList, (a, b) -> {
            int indexComparison = 0;

            // A null element sorts ahead of any non-null channel. Equal indices keep their
            // relative order, because Collections.sort is stable.
            if (a != null && b != null) {
                if (a.getIndex() > b.getIndex()) {
                    indexComparison = 1;
                } else if (a.getIndex() == b.getIndex()) {
                    indexComparison = 0;
                } else {
                    indexComparison = -1;
                }
            } else {
                indexComparison = b == null ? 1 : -1;
            }
            return indexComparison;
        });
        return sortedList;
    }

}
