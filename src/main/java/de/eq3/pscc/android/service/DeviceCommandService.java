/*
 * Declares the device command operations, each of which sends one request DTO and reports the
 * outcome through callbacks instead of a return value. Every method returns void and types
 * onSuccess as ResponseCallback<Void>, so a success can carry nothing beyond null. Failures go to
 * ErrorCallback, whose two overloads carry a status code with or without an ErrorResponse. Most
 * methods take only the body, a few take a pin String before it, and one takes a boolean after it.
 * Several DTO types are shared by two methods, so for those the method chosen, not the body type,
 * selects the operation.
 */
package de.eq3.pscc.android.service;

import de.eq3.pscc.android.api.dto.device.AuthorizeUpdate;
import de.eq3.pscc.android.api.dto.device.DeleteDevice;
import de.eq3.pscc.android.api.dto.device.IsUpdateApplicable;
import de.eq3.pscc.android.api.dto.device.PerformLiveUpdate;
import de.eq3.pscc.android.api.dto.device.SetDeviceChannelLabel;
import de.eq3.pscc.android.api.dto.device.SetDeviceLabel;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorEventFilterPeriod;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorMode;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorNeutralPosition;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorSensitivity;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorTriggerAngle;
import de.eq3.pscc.android.api.dto.device.configuration.SetAcousticAlarmSignal;
import de.eq3.pscc.android.api.dto.device.configuration.SetAcousticAlarmTiming;
import de.eq3.pscc.android.api.dto.device.configuration.SetAcousticChannelstateDisabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetAcousticWaterAlarmTrigger;
import de.eq3.pscc.android.api.dto.device.configuration.SetAlarmContactType;
import de.eq3.pscc.android.api.dto.device.configuration.SetBinaryBehaviorType;
import de.eq3.pscc.android.api.dto.device.configuration.SetBlindModeActive;
import de.eq3.pscc.android.api.dto.device.configuration.SetBrightnessFilter;
import de.eq3.pscc.android.api.dto.device.configuration.SetBusMode;
import de.eq3.pscc.android.api.dto.device.configuration.SetCarbonDioxideVisualisationEnabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetChangeOverDelay;
import de.eq3.pscc.android.api.dto.device.configuration.SetClimateControlDisplay;
import de.eq3.pscc.android.api.dto.device.configuration.SetClimateControlDisplayBasic;
import de.eq3.pscc.android.api.dto.device.configuration.SetContactType;
import de.eq3.pscc.android.api.dto.device.configuration.SetDelayCompensationValue;
import de.eq3.pscc.android.api.dto.device.configuration.SetDisplayContrast;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorHandleType;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorLockDirection;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorLockNeutralPosition;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorLockTurns;
import de.eq3.pscc.android.api.dto.device.configuration.SetDriveSpeed;
import de.eq3.pscc.android.api.dto.device.configuration.SetEndpositionAutoDetectionEnabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetEventDelay;
import de.eq3.pscc.android.api.dto.device.configuration.SetFavoriteShadingPosition;
import de.eq3.pscc.android.api.dto.device.configuration.SetFrostProtectionTemperature;
import de.eq3.pscc.android.api.dto.device.configuration.SetGenericAlarmSignal;
import de.eq3.pscc.android.api.dto.device.configuration.SetGlobalPumpControl;
import de.eq3.pscc.android.api.dto.device.configuration.SetHeatingCoolingEmergencyValue;
import de.eq3.pscc.android.api.dto.device.configuration.SetHeatingLoadType;
import de.eq3.pscc.android.api.dto.device.configuration.SetHeatingValveType;
import de.eq3.pscc.android.api.dto.device.configuration.SetHoldTime;
import de.eq3.pscc.android.api.dto.device.configuration.SetIlluminationThresholdSunshine;
import de.eq3.pscc.android.api.dto.device.configuration.SetImpulseDuration;
import de.eq3.pscc.android.api.dto.device.configuration.SetInAppWaterAlarmTrigger;
import de.eq3.pscc.android.api.dto.device.configuration.SetInternalLinkLightFirstInputAction;
import de.eq3.pscc.android.api.dto.device.configuration.SetInternalLinkOnLevel;
import de.eq3.pscc.android.api.dto.device.configuration.SetInternalLinkOnTime;
import de.eq3.pscc.android.api.dto.device.configuration.SetInternalSwitchOutputEnabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetMinimumFloorHeatingValvePosition;
import de.eq3.pscc.android.api.dto.device.configuration.SetMotionBufferActive;
import de.eq3.pscc.android.api.dto.device.configuration.SetMotionDetectionSendInterval;
import de.eq3.pscc.android.api.dto.device.configuration.SetMountingOrientation;
import de.eq3.pscc.android.api.dto.device.configuration.SetMultiModeInputMode;
import de.eq3.pscc.android.api.dto.device.configuration.SetMulticastRoutingEnabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetNotificationSoundType;
import de.eq3.pscc.android.api.dto.device.configuration.SetOperationLock;
import de.eq3.pscc.android.api.dto.device.configuration.SetPassageSensorSensitivity;
import de.eq3.pscc.android.api.dto.device.configuration.SetPassageTimeout;
import de.eq3.pscc.android.api.dto.device.configuration.SetPermanentFullRx;
import de.eq3.pscc.android.api.dto.device.configuration.SetPowerSupplyCurrent;
import de.eq3.pscc.android.api.dto.device.configuration.SetPulseWidthModulationAtLowFloorHeatingValvePositionEnabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetPumpFollowUpTime;
import de.eq3.pscc.android.api.dto.device.configuration.SetPumpLeadTime;
import de.eq3.pscc.android.api.dto.device.configuration.SetRainSensorSensitivity;
import de.eq3.pscc.android.api.dto.device.configuration.SetReferenceRunningTime;
import de.eq3.pscc.android.api.dto.device.configuration.SetRouterModuleEnabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetSignalBrightness;
import de.eq3.pscc.android.api.dto.device.configuration.SetSmokeEventRepeating;
import de.eq3.pscc.android.api.dto.device.configuration.SetTemperatureOffset;
import de.eq3.pscc.android.api.dto.device.configuration.SetTopBottomReferenceRunningTimes;
import de.eq3.pscc.android.api.dto.device.configuration.SetWindValueType;
import de.eq3.pscc.android.api.dto.device.configuration.StartSelfCalibration;
import de.eq3.pscc.android.api.dto.device.control.RequestServiceData;
import de.eq3.pscc.android.api.dto.device.control.RequestStatusUpdate;
import de.eq3.pscc.android.api.dto.device.control.ResetEnergyCounter;
import de.eq3.pscc.android.api.dto.device.control.ResetPassageCounter;
import de.eq3.pscc.android.api.dto.device.control.SendDoorCommand;
import de.eq3.pscc.android.api.dto.device.control.SetDimLevel;
import de.eq3.pscc.android.api.dto.device.control.SetIdentify;
import de.eq3.pscc.android.api.dto.device.control.SetLockState;
import de.eq3.pscc.android.api.dto.device.control.SetOpticalSignal;
import de.eq3.pscc.android.api.dto.device.control.SetPrimaryShadingLevel;
import de.eq3.pscc.android.api.dto.device.control.SetSecondaryShadingLevel;
import de.eq3.pscc.android.api.dto.device.control.SetShutterLevel;
import de.eq3.pscc.android.api.dto.device.control.SetSimpleRGBColorDimLevel;
import de.eq3.pscc.android.api.dto.device.control.SetSlatsLevel;
import de.eq3.pscc.android.api.dto.device.control.SetSwitchState;
import de.eq3.pscc.android.api.dto.device.control.StartImpulse;
import de.eq3.pscc.android.api.dto.device.control.Stop;
import de.eq3.pscc.android.api.dto.device.setup.UnassignChannelGroupRequest;

/**
 * Defines the operations available in the Device Command category.
 */
public interface DeviceCommandService extends BaseApi {

    // ---- A ----
    void sendAuthorizeUpdate(AuthorizeUpdate requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * Takes the pin as a separate String next to an AuthorizeUpdate body of the same type
     * that sendAuthorizeUpdate uses. Callers choose the variant by whether they pass a pin.
     */
    void sendAuthorizeUpdatePinProtected(String pin, AuthorizeUpdate requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);

    // ---- D ----
    void sendDeleteDevice(DeleteDevice requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * The pin goes in as a separate String alongside the same DeleteDevice body type
     * that sendDeleteDevice takes. The two methods differ only in that extra argument.
     */
    void sendDeleteDevicePinProtected(String pin, DeleteDevice requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);

    // ---- I ----
    void sendIsUpdateApplicable(IsUpdateApplicable requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);

    // ---- P ----
    void sendPerformLiveUpdate(PerformLiveUpdate requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);

    // ---- R ----
    void sendRequestServiceData(RequestServiceData requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * Because onSuccess is typed Void, whatever status this request asks for cannot come back
     * through this call; only whether it succeeded or failed is reported here.
     */
    void sendRequestStatusUpdate(RequestStatusUpdate requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * The energy and passage counter resets use separate DTO types, so passing one reset body to
     * the other method fails to compile.
     */
    void sendResetEnergyCounter(ResetEnergyCounter requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * As with every method here, the call itself returns nothing; the outcome of the reset can
     * only be learned through onSuccess or onError.
     */
    void sendResetPassageCounter(ResetPassageCounter requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);

    // ---- S ----
    void sendSendDoorCommand(SendDoorCommand requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * Each configuration setter from here on takes exactly one DTO and the same pair of callbacks.
     * A new setter should keep that shape unless it needs a separate pin or flag argument, as a few
     * below do.
     */
    void sendSetAccelerationSensorEventFilterPeriod(SetAccelerationSensorEventFilterPeriod requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * Each acceleration-sensor setter below takes its own DTO, so mode, neutral position,
     * sensitivity and trigger angle are changed by separate calls. The interface offers no
     * combined setter and sets no order between them.
     */
    void sendSetAccelerationSensorMode(SetAccelerationSensorMode requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * SetAccelerationSensorNeutralPosition is a different type from SetMountingOrientation further
     * down, so neither body can be sent through the other's method.
     */
    void sendSetAccelerationSensorNeutralPosition(SetAccelerationSensorNeutralPosition requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetAccelerationSensorSensitivity(SetAccelerationSensorSensitivity requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetAccelerationSensorTriggerAngle(SetAccelerationSensorTriggerAngle requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * The signal and the timing of the acoustic alarm are separate DTOs and separate calls, so
     * changing both takes two requests, each with its own callbacks.
     */
    void sendSetAcousticAlarmSignal(SetAcousticAlarmSignal requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetAcousticAlarmTiming(SetAcousticAlarmTiming requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * The pin is passed as a String outside the body.
     */
    void sendSetAcousticChannelstateDisabled(String pin, SetAcousticChannelstateDisabled requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * This is the only method here with a boolean between the body and the callbacks. A true siren
     * flag sends setSirenWaterAlarmTrigger, false sends setAcousticWaterAlarmTrigger.
     */
    void sendSetAcousticWaterAlarmTrigger(SetAcousticWaterAlarmTrigger requestBody, boolean siren, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * SetAlarmContactType and SetContactType, a few entries below, are distinct types, so a body
     * meant for one cannot be sent through the other method.
     */
    void sendSetAlarmContactType(SetAlarmContactType requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetBinaryBehaviorType(SetBinaryBehaviorType requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetBlindModeActive(SetBlindModeActive requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetBrightnessFilter(SetBrightnessFilter requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetBusMode(SetBusMode requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetCarbonDioxideVisualisationEnabled(SetCarbonDioxideVisualisationEnabled requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetChangeOverDelay(SetChangeOverDelay requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * SetClimateControlDisplay and SetClimateControlDisplayBasic are separate types with separate
     * methods, and neither method accepts the other's body despite the similar names.
     */
    void sendSetClimateControlDisplay(SetClimateControlDisplay requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetClimateControlDisplayBasic(SetClimateControlDisplayBasic requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetContactType(SetContactType requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetDelayCompensationValue(SetDelayCompensationValue requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * Both label setters take DTOs from the api.dto.device package rather than its configuration
     * subpackage, as do the update and delete bodies at the top.
     */
    void sendSetDeviceChannelLabel(SetDeviceChannelLabel requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetDeviceLabel(SetDeviceLabel requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * SetDimLevel comes from the control package, like the switch-state and shading-level bodies,
     * while most other setters here take configuration DTOs.
     */
    void sendSetDimLevel(SetDimLevel requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetDisplayContrast(SetDisplayContrast requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * The pin is passed as a String outside the SetDoorHandleType body.
     */
    void sendSetDoorHandleType(String pin, SetDoorHandleType requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * The pin is a separate String from requestBody, as in the next two door-lock setters.
     */
    void sendSetDoorLockDirection(String pin, SetDoorLockDirection requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * The pin is passed outside the body, the same way as in sendSetDoorLockTurns.
     */
    void sendSetDoorLockNeutralPosition(String pin, SetDoorLockNeutralPosition requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * The pin comes first and the body second. Because the pin is a String and the body a DTO,
     * swapping them does not compile.
     */
    void sendSetDoorLockTurns(String pin, SetDoorLockTurns requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * The word Manual exists only in the method name, and the body type is SetDriveSpeed. That is
     * why this pair sits among the D entries rather than under an M name.
     */
    void sendSetManualDriveSpeed(SetDriveSpeed requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * Takes the same body type and callbacks as sendSetManualDriveSpeed, so callers can swap one for the
     * other without changing arguments. Only the path (setAutomationDriveSpeed) tells the two apart.
     */
    void sendSetAutomationDriveSpeed(SetDriveSpeed requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetEndpositionAutoDetectionEnabled(SetEndpositionAutoDetectionEnabled requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetEventDelay(SetEventDelay requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * Favorite positions share one DTO for both shadings, whereas the current shading levels
     * further down use separate SetPrimaryShadingLevel and SetSecondaryShadingLevel types.
     */
    void sendSetFavoritePrimaryShadingPosition(SetFavoriteShadingPosition requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * Same arguments as sendSetFavoritePrimaryShadingPosition; the two differ only by the path they send to.
     */
    void sendSetFavoriteSecondaryShadingPosition(SetFavoriteShadingPosition requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetFrostProtectionTemperature(SetFrostProtectionTemperature requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * SetGenericAlarmSignal and SetAcousticAlarmSignal are separate types, each with its own
     * method, so one body cannot be used for both alarm kinds.
     */
    void sendSetGenericAlarmSignal(SetGenericAlarmSignal requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetGlobalPumpControl(SetGlobalPumpControl requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * Heating is named only in the method, and the body type covers heating and cooling alike.
     * Renaming or splitting that DTO therefore means changing both emergency-value methods
     * together.
     */
    void sendSetHeatingEmergencyValue(SetHeatingCoolingEmergencyValue requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * Same arguments as sendSetHeatingEmergencyValue; the two differ only by the path they send to.
     */
    void sendSetCoolingEmergencyValue(SetHeatingCoolingEmergencyValue requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetHeatingLoadType(SetHeatingLoadType requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetHeatingValveType(SetHeatingValveType requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * The pin is a String outside the body, as in sendSetAcousticChannelstateDisabled.
     */
    void sendSetHoldTime(String pin, SetHoldTime requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * SetIdentify sits in the control package with the live commands, not with the configuration
     * setters around it.
     */
    void sendSetIdentify(SetIdentify requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetIlluminationThresholdSunshine(SetIlluminationThresholdSunshine requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetImpulseDuration(SetImpulseDuration requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * Unlike sendSetAcousticWaterAlarmTrigger above, this water-alarm setter has no boolean flag
     * and takes only its own SetInAppWaterAlarmTrigger body.
     */
    void sendSetInAppWaterAlarmTrigger(SetInAppWaterAlarmTrigger requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * The three internal-link setters take separate bodies for first input action, on level and on
     * time, so each value is changed by its own call.
     */
    void sendSetInternalLinkLightFirstInputAction(SetInternalLinkLightFirstInputAction requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetInternalLinkOnLevel(SetInternalLinkOnLevel requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetInternalLinkOnTime(SetInternalLinkOnTime requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetInternalSwitchOutputEnabled(SetInternalSwitchOutputEnabled requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * Unlike the door-lock configuration setters above, this method takes no separate pin
     * argument; its only inputs are the SetLockState body and the callbacks.
     */
    void sendSetLockState(SetLockState requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetMinimumFloorHeatingValvePosition(SetMinimumFloorHeatingValvePosition requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetMotionBufferActive(SetMotionBufferActive requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetMotionDetectionSendInterval(SetMotionDetectionSendInterval requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetMountingOrientation(SetMountingOrientation requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetMultiModeInputMode(SetMultiModeInputMode requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetMulticastRoutingEnabled(SetMulticastRoutingEnabled requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetNotificationSoundType(SetNotificationSoundType requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * Entries here follow the DTO names only roughly: this one comes before sendSetOperationLock,
     * and the drive-speed pair sits among the D names, so search by name rather than by position.
     */
    void sendSetOpticalSignal(SetOpticalSignal requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetOperationLock(SetOperationLock requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetPassageSensorSensitivity(SetPassageSensorSensitivity requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetPassageTimeout(SetPassageTimeout requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetPermanentFullRx(SetPermanentFullRx requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetPowerSupplyCurrent(SetPowerSupplyCurrent requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * The primary and secondary shading levels use distinct DTO types, so a body built for one
     * level cannot be sent through the other method.
     */
    void sendSetPrimaryShadingLevel(SetPrimaryShadingLevel requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetPulseWidthModulationAtLowFloorHeatingValvePositionEnabled(SetPulseWidthModulationAtLowFloorHeatingValvePositionEnabled requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetPumpFollowUpTime(SetPumpFollowUpTime requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * Pump lead time and follow-up time are set by separate calls with separate bodies, and the
     * interface does not order them.
     */
    void sendSetPumpLeadTime(SetPumpLeadTime requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetRainSensorSensitivity(SetRainSensorSensitivity requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * SetReferenceRunningTime and SetTopBottomReferenceRunningTimes are different types with
     * different methods, so neither body fits the other's setter.
     */
    void sendSetReferenceRunningTime(SetReferenceRunningTime requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetRouterModuleEnabled(SetRouterModuleEnabled requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetSecondaryShadingLevel(SetSecondaryShadingLevel requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * The shutter and slats levels are separate calls with separate bodies. Changing both takes
     * two requests, and the interface leaves their order to the caller.
     */
    void sendSetShutterLevel(SetShutterLevel requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetSignalBrightness(SetSignalBrightness requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetSimpleRGBColorDimLevel(SetSimpleRGBColorDimLevel requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetSlatsLevel(SetSlatsLevel requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetSmokeEventRepeating(SetSmokeEventRepeating requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetSwitchState(SetSwitchState requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetTemperatureOffset(SetTemperatureOffset requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetTopBottomReferenceRunningTimes(SetTopBottomReferenceRunningTimes requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendSetWindValueType(SetWindValueType requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * Starting an impulse and setting its duration through sendSetImpulseDuration are separate
     * calls with unrelated body types.
     */
    void sendStartImpulse(StartImpulse requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * StartSelfCalibration is imported from the configuration package, even though its method,
     * like sendStartImpulse, begins with Start rather than Set.
     */
    void sendStartSelfCalibration(StartSelfCalibration requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    void sendStop(Stop requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
    /**
     * The same signature is declared in DeviceSetupService, so a class that implements both
     * interfaces satisfies both with one method. Its body type comes from the setup package.
     */
    void sendUnassignChannelGroup(UnassignChannelGroupRequest requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);
}
