/*
 * Turns one JSON object that describes a functional channel into the matching FunctionalChannel
 * subclass. deserialize first buffers the whole object as a tree through the parser's codec. It
 * reads the functionalChannelType text, converts it to a ChannelType constant and asks
 * resolveChannelClass for the target class. The codec then binds the same buffered tree to that
 * class, so the subclass's own mapping decides which fields are read. Any failure along the way is
 * logged as a warning and becomes a null result instead of a thrown error, so callers must expect
 * null entries.
 */
package de.eq3.pscc.android.deserializer;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.pscc.android.data.model.devices.channels.AccelerationSensorChannel;
import de.eq3.pscc.android.data.model.devices.channels.AccessAuthorizationChannel;
import de.eq3.pscc.android.data.model.devices.channels.AccessControllerChannel;
import de.eq3.pscc.android.data.model.devices.channels.AccessControllerWiredChannel;
import de.eq3.pscc.android.data.model.devices.channels.AlarmSirenChannel;
import de.eq3.pscc.android.data.model.devices.channels.AnalogOutputChannel;
import de.eq3.pscc.android.data.model.devices.channels.AnalogRoomControlChannel;
import de.eq3.pscc.android.data.model.devices.channels.BlindChannel;
import de.eq3.pscc.android.data.model.devices.channels.BlindGroupRemoteControlChannel;
import de.eq3.pscc.android.data.model.devices.channels.CarbonDioxideSensorChannel;
import de.eq3.pscc.android.data.model.devices.channels.ChangeOverChannel;
import de.eq3.pscc.android.data.model.devices.channels.ClimateSensorChannel;
import de.eq3.pscc.android.data.model.devices.channels.CodeProtectedPrimaryActionChannel;
import de.eq3.pscc.android.data.model.devices.channels.CodeProtectedSecondaryActionChannel;
import de.eq3.pscc.android.data.model.devices.channels.ContactInterfaceChannel;
import de.eq3.pscc.android.data.model.devices.channels.DehumidifierChannel;
import de.eq3.pscc.android.data.model.devices.channels.DeviceIncorrectPositionedChannel;
import de.eq3.pscc.android.data.model.devices.channels.DimmerChannel;
import de.eq3.pscc.android.data.model.devices.channels.DoorChannel;
import de.eq3.pscc.android.data.model.devices.channels.DoorLockChannel;
import de.eq3.pscc.android.data.model.devices.channels.DoorLockSensorChannel;
import de.eq3.pscc.android.data.model.devices.channels.FloorTerminalBlockChannel;
import de.eq3.pscc.android.data.model.devices.channels.FloorTerminalBlockLocalPumpChannel;
import de.eq3.pscc.android.data.model.devices.channels.FloorTerminalBlockMechanicChannel;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.devices.channels.GenericInputChannel;
import de.eq3.pscc.android.data.model.devices.channels.HeatDemandChannel;
import de.eq3.pscc.android.data.model.devices.channels.HeatingThermostatChannel;
import de.eq3.pscc.android.data.model.devices.channels.ImpulseOutputChannel;
import de.eq3.pscc.android.data.model.devices.channels.InternalSwitchChannel;
import de.eq3.pscc.android.data.model.devices.channels.LightSensorChannel;
import de.eq3.pscc.android.data.model.devices.channels.MainsFailureChannel;
import de.eq3.pscc.android.data.model.devices.channels.MotionDetectionChannel;
import de.eq3.pscc.android.data.model.devices.channels.MultiModeInputBlindChannel;
import de.eq3.pscc.android.data.model.devices.channels.MultiModeInputChannel;
import de.eq3.pscc.android.data.model.devices.channels.MultiModeInputDimmerChannel;
import de.eq3.pscc.android.data.model.devices.channels.MultiModeInputSwitchChannel;
import de.eq3.pscc.android.data.model.devices.channels.NotificationLightChannel;
import de.eq3.pscc.android.data.model.devices.channels.NotificationMp3SoundChannel;
import de.eq3.pscc.android.data.model.devices.channels.OpticalSignalChannel;
import de.eq3.pscc.android.data.model.devices.channels.ParticulateMatterSensorChannel;
import de.eq3.pscc.android.data.model.devices.channels.PassageDetectionChannel;
import de.eq3.pscc.android.data.model.devices.channels.PresenceDetectionChannel;
import de.eq3.pscc.android.data.model.devices.channels.RainDetectionChannel;
import de.eq3.pscc.android.data.model.devices.channels.RotaryHandleChannel;
import de.eq3.pscc.android.data.model.devices.channels.RotaryWheelChannel;
import de.eq3.pscc.android.data.model.devices.channels.ShadingChannel;
import de.eq3.pscc.android.data.model.devices.channels.ShutterChannel;
import de.eq3.pscc.android.data.model.devices.channels.ShutterContactChannel;
import de.eq3.pscc.android.data.model.devices.channels.SingleKeyChannel;
import de.eq3.pscc.android.data.model.devices.channels.SmokeDetectorChannel;
import de.eq3.pscc.android.data.model.devices.channels.SwitchChannel;
import de.eq3.pscc.android.data.model.devices.channels.SwitchMeasuringChannel;
import de.eq3.pscc.android.data.model.devices.channels.TemperatureSensorTwoExternalDeltaChannel;
import de.eq3.pscc.android.data.model.devices.channels.TiltVibrationSensorChannel;
import de.eq3.pscc.android.data.model.devices.channels.WallMountedThermostatBasicChannel;
import de.eq3.pscc.android.data.model.devices.channels.WallMountedThermostatChannel;
import de.eq3.pscc.android.data.model.devices.channels.WallMountedThermostatProChannel;
import de.eq3.pscc.android.data.model.devices.channels.WallMountedThermostatWithoutDisplayChannel;
import de.eq3.pscc.android.data.model.devices.channels.WaterSensorChannel;
import de.eq3.pscc.android.data.model.devices.channels.WeatherSensorChannel;
import de.eq3.pscc.android.data.model.devices.channels.WeatherSensorPlusChannel;
import de.eq3.pscc.android.data.model.devices.channels.WeatherSensorProChannel;
import de.eq3.pscc.android.data.model.devices.channels.device.DeviceBaseChannel;
import de.eq3.pscc.android.data.model.devices.channels.device.DeviceBaseFloorHeatingChannel;
import de.eq3.pscc.android.data.model.devices.channels.device.DeviceBlockingChannel;
import de.eq3.pscc.android.data.model.devices.channels.device.DeviceFloorHeatingChannel;
import de.eq3.pscc.android.data.model.devices.channels.device.DeviceOperationLockChannel;
import de.eq3.pscc.android.data.model.devices.channels.device.DevicePermanentFullRxChannel;
import de.eq3.pscc.android.data.model.devices.channels.device.DeviceRechargeableWithSabotageChannel;
import de.eq3.pscc.android.data.model.devices.channels.device.DeviceSabotageChannel;

import java.io.IOException;

/**
 * Resolves the corresponding model class of a functional channel node and creates the appropriate
 * object.
 */
class FunctionalChannelDeserializer extends JsonDeserializer<FunctionalChannel> {

    /**
     * Resolves the appropriate class to map the functional channel.
     *
     * @param channelType The channel type to be mapped.
     * @return The appropriate model class, or null if the type is not supported.
     */
    private Class<? extends FunctionalChannel> resolveChannelClass(final ChannelType channelType) {
        // Each listed ChannelType constant maps to exactly one model class. The constant comes
        // from ChannelType.valueOf in deserialize, which never returns null, so the switch never
        // sees null here. A new channel type needs both a model class and a case here; without the
        // case it falls through to the default branch. Example: the text SWITCH_MEASURING_CHANNEL
        // becomes ChannelType.SWITCH_MEASURING_CHANNEL and resolves to
        // SwitchMeasuringChannel.class.
        switch (channelType) {
            // Most DEVICE_ constants in this first block resolve to classes from the device
            // subpackage. The exception is DEVICE_INCORRECT_POSITIONED, whose class is imported
            // from the channels package itself.
            case DEVICE_BASE:
                return DeviceBaseChannel.class;
            case DEVICE_OPERATIONLOCK:
                return DeviceOperationLockChannel.class;
            case DEVICE_SABOTAGE:
                return DeviceSabotageChannel.class;
            case DEVICE_RECHARGEABLE_WITH_SABOTAGE:
                return DeviceRechargeableWithSabotageChannel.class;
            // The constant name and the class name differ here. A DEVICE_GLOBAL_PUMP_CONTROL node
            // is bound as a DeviceFloorHeatingChannel, so that class's fields decide what is read
            // from it.
            case DEVICE_GLOBAL_PUMP_CONTROL:
                return DeviceFloorHeatingChannel.class;
            case DEVICE_BASE_FLOOR_HEATING:
                return DeviceBaseFloorHeatingChannel.class;
            case DEVICE_PERMANENT_FULL_RX:
                return DevicePermanentFullRxChannel.class;
            case DEVICE_INCORRECT_POSITIONED:
                return DeviceIncorrectPositionedChannel.class;
            case HEATING_THERMOSTAT_CHANNEL:
                return HeatingThermostatChannel.class;
            // The three wall-mounted thermostat variants here and the basic one further down each
            // map to a separate class. A node is bound only with the class of the variant its type
            // names.
            case WALL_MOUNTED_THERMOSTAT_CHANNEL:
                return WallMountedThermostatChannel.class;
            case WALL_MOUNTED_THERMOSTAT_WITHOUT_DISPLAY_CHANNEL:
                return WallMountedThermostatWithoutDisplayChannel.class;
            case WALL_MOUNTED_THERMOSTAT_PRO_CHANNEL:
                return WallMountedThermostatProChannel.class;
            case SHUTTER_CONTACT_CHANNEL:
                return ShutterContactChannel.class;
            case ROTARY_HANDLE_CHANNEL:
                return RotaryHandleChannel.class;
            case SWITCH_CHANNEL:
                return SwitchChannel.class;
            case SWITCH_MEASURING_CHANNEL:
                return SwitchMeasuringChannel.class;
            case SINGLE_KEY_CHANNEL:
                return SingleKeyChannel.class;
            case MOTION_DETECTION_CHANNEL:
                return MotionDetectionChannel.class;
            case DIMMER_CHANNEL:
                return DimmerChannel.class;
            case ANALOG_ROOM_CONTROL_CHANNEL:
                return AnalogRoomControlChannel.class;
            case SMOKE_DETECTOR_CHANNEL:
                return SmokeDetectorChannel.class;
            case ALARM_SIREN_CHANNEL:
                return AlarmSirenChannel.class;
            case FLOOR_TERMINAL_BLOCK_CHANNEL:
                return FloorTerminalBlockChannel.class;
            case FLOOR_TERMINAL_BLOCK_LOCAL_PUMP_CHANNEL:
                return FloorTerminalBlockLocalPumpChannel.class;
            case HEAT_DEMAND_CHANNEL:
                return HeatDemandChannel.class;
            case DEHUMIDIFIER_DEMAND_CHANNEL:
                return DehumidifierChannel.class;
            case GENERIC_INPUT_CHANNEL:
                return GenericInputChannel.class;
            case ANALOG_OUTPUT_CHANNEL:
                return AnalogOutputChannel.class;
            case SHUTTER_CHANNEL:
                return ShutterChannel.class;
            case BLIND_CHANNEL:
                return BlindChannel.class;
            case PRESENCE_DETECTION_CHANNEL:
                return PresenceDetectionChannel.class;
            case INTERNAL_SWITCH_CHANNEL:
                return InternalSwitchChannel.class;
            case CLIMATE_SENSOR_CHANNEL:
                return ClimateSensorChannel.class;
            case WEATHER_SENSOR_CHANNEL:
                return WeatherSensorChannel.class;
            case WEATHER_SENSOR_PLUS_CHANNEL:
                return WeatherSensorPlusChannel.class;
            case WEATHER_SENSOR_PRO_CHANNEL:
                return WeatherSensorProChannel.class;
            case PASSAGE_DETECTOR_CHANNEL:
                return PassageDetectionChannel.class;
            case ACCELERATION_SENSOR_CHANNEL:
                return AccelerationSensorChannel.class;
            case WATER_SENSOR_CHANNEL:
                return WaterSensorChannel.class;
            case LIGHT_SENSOR_CHANNEL:
                return LightSensorChannel.class;
            case NOTIFICATION_LIGHT_CHANNEL:
                return NotificationLightChannel.class;
            case MAINS_FAILURE_CHANNEL:
                return MainsFailureChannel.class;
            case DOOR_CHANNEL:
                return DoorChannel.class;
            // The plain multi-mode input constant has its own class. Its switch, blind and dimmer
            // variants further down each resolve to separate classes, so the mode is already fixed
            // by the type text.
            case MULTI_MODE_INPUT_CHANNEL:
                return MultiModeInputChannel.class;
            case SHADING_CHANNEL:
                return ShadingChannel.class;
            case BLIND_GROUP_REMOTE_CONTROL_CHANNEL:
                return BlindGroupRemoteControlChannel.class;
            case WALL_MOUNTED_THERMOSTAT_BASIC_CHANNEL:
                return WallMountedThermostatBasicChannel.class;
            case CHANGE_OVER_CHANNEL:
                return ChangeOverChannel.class;
            case CONTACT_INTERFACE_CHANNEL:
                return ContactInterfaceChannel.class;
            case FLOOR_TERMINAL_BLOCK_MECHANIC_CHANNEL:
                return FloorTerminalBlockMechanicChannel.class;
            case TILT_VIBRATION_SENSOR_CHANNEL:
                return TiltVibrationSensorChannel.class;
            case MULTI_MODE_INPUT_SWITCH_CHANNEL:
                return MultiModeInputSwitchChannel.class;
            case MULTI_MODE_INPUT_BLIND_CHANNEL:
                return MultiModeInputBlindChannel.class;
            case MULTI_MODE_INPUT_DIMMER_CHANNEL:
                return MultiModeInputDimmerChannel.class;
            case ROTARY_WHEEL_CHANNEL:
                return RotaryWheelChannel.class;
            case NOTIFICATION_MP3_SOUND_CHANNEL:
                return NotificationMp3SoundChannel.class;
            case ACCESS_CONTROLLER_CHANNEL:
                return AccessControllerChannel.class;
            case ACCESS_CONTROLLER_WIRED_CHANNEL:
                return AccessControllerWiredChannel.class;
            case RAIN_DETECTION_CHANNEL:
                return RainDetectionChannel.class;
            case DOOR_LOCK_CHANNEL:
                return DoorLockChannel.class;
            case ACCESS_AUTHORIZATION_CHANNEL:
                return AccessAuthorizationChannel.class;
            // The single and the group optical signal constants share this return. Either text
            // yields an OpticalSignalChannel, and the group variant has no class of its own.
            case OPTICAL_SIGNAL_CHANNEL:
            case OPTICAL_SIGNAL_GROUP_CHANNEL:
                return OpticalSignalChannel.class;
            case CARBON_DIOXIDE_SENSOR_CHANNEL:
                return CarbonDioxideSensorChannel.class;
            // The JSON spelling uses the digit 2, while the class spells it out as Two. A search
            // for one name will not find the other.
            case TEMPERATURE_SENSOR_2_EXTERNAL_DELTA_CHANNEL:
                return TemperatureSensorTwoExternalDeltaChannel.class;
            case PARTICULATE_MATTER_SENSOR_CHANNEL:
                return ParticulateMatterSensorChannel.class;
            case IMPULSE_OUTPUT_CHANNEL:
                return ImpulseOutputChannel.class;
            case DOOR_LOCK_SENSOR_CHANNEL:
                return DoorLockSensorChannel.class;
            // DEVICE_BLOCKING sits apart from the other DEVICE_ constants at the top. Like most of
            // them, it resolves to a class from the device subpackage.
            case DEVICE_BLOCKING:
                return DeviceBlockingChannel.class;
            case CODE_PROTECTED_PRIMARY_ACTION_CHANNEL:
                return CodeProtectedPrimaryActionChannel.class;
            case CODE_PROTECTED_SECONDARY_ACTION_CHANNEL:
                return CodeProtectedSecondaryActionChannel.class;
            // Any ChannelType constant not listed above yields null here instead of an exception.
            // That null reaches treeToValue in deserialize as the target class. If that call
            // throws, the catch block there logs the error and the method returns null.
            default:
                return null;
        }
    }

    /**
     * Maps one node of the whole json tree according to corresponding properties of the functional
     * channel.
     *
     * @param p    The parser instance providing the data to map.
     * @param ctxt The context providing support for the data mapping.
     * @return The result instance of this node scope, or null if mapping fails.
     */
    @Override
    public FunctionalChannel deserialize(final JsonParser p, final DeserializationContext ctxt) throws
            IOException {

        // The tree is read in full before anything is bound, so functionalChannelType may appear
        // anywhere in the object, even after the fields the subclass needs. readTree consumes the
        // object from the parser, which is why the binding below works from the buffered node and
        // not from p. A missing functionalChannelType field makes node.get return null, so the
        // asText call throws a NullPointerException that is caught below. A text that is not an
        // exact, case-sensitive constant name, such as switch_channel, makes valueOf throw
        // IllegalArgumentException, which is caught the same way. Errors raised by readTree or
        // treeToValue are caught too, since the catch takes any Exception.
        try {
            // Variable that holds the node in the tree hierarchy.
            final JsonNode node = p.getCodec().readTree(p);

            // Resolve the functional channel type from a string property of the node.
            final ChannelType channelType = ChannelType.valueOf(node.get("functionalChannelType")
                    .asText());

            // Return the mapping object of the resolved functional channel class node.
            return p.getCodec()
                    .treeToValue(node, resolveChannelClass(channelType));

        } catch (Exception e) {
            // The warning goes to the Android log under the tag JACKSON with the exception
            // attached. Its stack trace shows which failure case occurred. No rethrow follows, so
            // the caller receives only the null returned below in place of this channel.
            Log.w("JACKSON", "CustomFunctionalChannelDeserializer parse error.", e);
        }
        // If an exception occurs, return null;
        return null;
    }
}
