/*
 * Sends device control, configuration, update and setup commands as REST requests, and for some
 * commands also edits the locally cached container. Each sender pairs the DTO with a response
 * listener, builds a request object from the inherited access point id, auth token and REST URL
 * (plus a pin for the pin variants), and hands it to the inherited enqueueRequest together with
 * the error callback and the DTO. There are three kinds of listener: a plain ResponseListener that
 * only wraps the caller's callback, a named task class that receives this service, and an
 * anonymous CachedResponseListener. In the anonymous listener, edit changes the cached Container
 * and afterEdit reports that change through the EventDispatcher with Origin.SELF. The per-channel
 * cache edits find the device by the DTO's device id and return without a change when it is not
 * cached.
 */
package de.eq3.pscc.android.cloud.request;

import com.android.volley.RequestQueue;

import de.eq3.cbcs.platform.api.dto.model.IDevice;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBusMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureCarbonDioxideVisualisation;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorHandleType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockDirection;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockNeutralPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockTurns;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMulticastRouter;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeaturePowerSupplyCurrent;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureRainSensorSensitivity;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureSignalBrightness;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureSmokeEventRepeating;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureAcousticChannelstateDisabled;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureDoorLockEndStopOffsetLocked;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureDoorLockEndStopOffsetOpen;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureHoldTime;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureMountingOrientation;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IBaseInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IFeatureLightFirstInputAction;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureOnLevel;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureOnTime;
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
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorLockEndStopOffset;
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
import de.eq3.pscc.android.api.dto.device.configuration.SetPumpProtectionDuration;
import de.eq3.pscc.android.api.dto.device.configuration.SetPumpProtectionSwitchingInterval;
import de.eq3.pscc.android.api.dto.device.configuration.SetRainSensorSensitivity;
import de.eq3.pscc.android.api.dto.device.configuration.SetReferenceRunningTime;
import de.eq3.pscc.android.api.dto.device.configuration.SetRouterModuleEnabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetSignalBrightness;
import de.eq3.pscc.android.api.dto.device.configuration.SetSmokeEventRepeating;
import de.eq3.pscc.android.api.dto.device.configuration.SetTemperatureOffset;
import de.eq3.pscc.android.api.dto.device.configuration.SetTopBottomReferenceRunningTimes;
import de.eq3.pscc.android.api.dto.device.configuration.SetValveProtectionDuration;
import de.eq3.pscc.android.api.dto.device.configuration.SetValveProtectionSwitchingInterval;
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
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.request.update.AuthorizeUpdatePinProtectedRequest;
import de.eq3.pscc.android.request.update.AuthorizeUpdateRequest;
import de.eq3.pscc.android.request.update.DeleteDevicePinProtectedRequest;
import de.eq3.pscc.android.request.update.DeleteDeviceRequest;
import de.eq3.pscc.android.request.update.IsUpdateApplicableRequest;
import de.eq3.pscc.android.request.update.PerformLiveUpdateRequest;
import de.eq3.pscc.android.request.update.SetDeviceChannelLabelRequest;
import de.eq3.pscc.android.request.update.SetDeviceLabelRequest;
import de.eq3.pscc.android.request.configuration.SetAccelerationSensorEventFilterPeriodRequest;
import de.eq3.pscc.android.request.configuration.SetAccelerationSensorModeRequest;
import de.eq3.pscc.android.request.configuration.SetAccelerationSensorNeutralPositionRequest;
import de.eq3.pscc.android.request.configuration.SetAccelerationSensorSensitivityRequest;
import de.eq3.pscc.android.request.configuration.SetAccelerationSensorTriggerAngleRequest;
import de.eq3.pscc.android.request.configuration.SetAcousticAlarmSignalRequest;
import de.eq3.pscc.android.request.configuration.SetAcousticAlarmTimingRequest;
import de.eq3.pscc.android.request.configuration.SetAcousticChannelstateDisabledRequest;
import de.eq3.pscc.android.request.configuration.SetAcousticWaterAlarmTriggerRequest;
import de.eq3.pscc.android.request.configuration.SetAlarmContactTypeRequest;
import de.eq3.pscc.android.request.configuration.SetBinaryBehaviorTypeRequest;
import de.eq3.pscc.android.request.configuration.SetBlindModeActiveRequest;
import de.eq3.pscc.android.request.configuration.SetBrightnessFilterRequest;
import de.eq3.pscc.android.request.configuration.SetBusModeRequest;
import de.eq3.pscc.android.request.configuration.SetCarbonDioxideVisualisationEnabledRequest;
import de.eq3.pscc.android.request.configuration.SetChangeOverDelayRequest;
import de.eq3.pscc.android.request.configuration.SetClimateControlDisplayBasicRequest;
import de.eq3.pscc.android.request.configuration.SetClimateControlDisplayRequest;
import de.eq3.pscc.android.request.configuration.SetContactTypeRequest;
import de.eq3.pscc.android.request.configuration.SetCoolingEmergencyValueRequest;
import de.eq3.pscc.android.request.configuration.SetDelayCompensationValueRequest;
import de.eq3.pscc.android.request.configuration.SetDisplayContrastRequest;
import de.eq3.pscc.android.request.configuration.SetDoorHandleTypeRequest;
import de.eq3.pscc.android.request.configuration.SetDoorLockDirectionRequest;
import de.eq3.pscc.android.request.configuration.SetDoorLockEndStopOffsetLockedRequest;
import de.eq3.pscc.android.request.configuration.SetDoorLockEndStopOffsetOpenRequest;
import de.eq3.pscc.android.request.configuration.SetDoorLockNeutralPositionPinProtectedRequest;
import de.eq3.pscc.android.request.configuration.SetDoorLockTurnsPinProtectedRequest;
import de.eq3.pscc.android.request.configuration.SetDriveSpeedRequest;
import de.eq3.pscc.android.request.configuration.SetEndpositionAutoDetectionEnabledRequest;
import de.eq3.pscc.android.request.configuration.SetEventDelayRequest;
import de.eq3.pscc.android.request.configuration.SetFavoriteShadingPositionRequest;
import de.eq3.pscc.android.request.configuration.SetFrostProtectionTemperatureRequest;
import de.eq3.pscc.android.request.configuration.SetGenericAlarmSignalRequest;
import de.eq3.pscc.android.request.configuration.SetGlobalPumpControlRequest;
import de.eq3.pscc.android.request.configuration.SetHeatingEmergencyValueRequest;
import de.eq3.pscc.android.request.configuration.SetHeatingLoadTypeRequest;
import de.eq3.pscc.android.request.configuration.SetHeatingValveTypeRequest;
import de.eq3.pscc.android.request.configuration.SetHoldTimeRequest;
import de.eq3.pscc.android.request.configuration.SetIlluminationThresholdSunshineRequest;
import de.eq3.pscc.android.request.configuration.SetImpulseDurationRequest;
import de.eq3.pscc.android.request.configuration.SetInAppWaterAlarmTriggerRequest;
import de.eq3.pscc.android.request.configuration.SetInternalLinkLightFirstInputActionRequest;
import de.eq3.pscc.android.request.configuration.SetInternalLinkOnLevelRequest;
import de.eq3.pscc.android.request.configuration.SetInternalLinkOnTimeRequest;
import de.eq3.pscc.android.request.configuration.SetInternalSwitchOutputEnabledRequest;
import de.eq3.pscc.android.request.configuration.SetMinimumFloorHeatingValvePositionRequest;
import de.eq3.pscc.android.request.configuration.SetMotionBufferActiveRequest;
import de.eq3.pscc.android.request.configuration.SetMotionDetectionSendIntervalRequest;
import de.eq3.pscc.android.request.configuration.SetMountingOrientationRequest;
import de.eq3.pscc.android.request.configuration.SetMultiModeInputModeRequest;
import de.eq3.pscc.android.request.configuration.SetMulticastRoutingEnabledRequest;
import de.eq3.pscc.android.request.configuration.SetNotificationSoundTypeRequest;
import de.eq3.pscc.android.request.configuration.SetOperationLockRequest;
import de.eq3.pscc.android.request.configuration.SetPassageSensorSensitivityRequest;
import de.eq3.pscc.android.request.configuration.SetPassageTimeoutRequest;
import de.eq3.pscc.android.request.configuration.SetPermanentFullRxRequest;
import de.eq3.pscc.android.request.configuration.SetPowerSupplyCurrentRequest;
import de.eq3.pscc.android.request.configuration.SetPulseWidthModulationCommand;
import de.eq3.pscc.android.request.configuration.SetPumpFollowUpTimeRequest;
import de.eq3.pscc.android.request.configuration.SetPumpLeadTimeRequest;
import de.eq3.pscc.android.request.configuration.SetPumpProtectionDurationRequest;
import de.eq3.pscc.android.request.configuration.SetPumpProtectionSwitchingIntervalRequest;
import de.eq3.pscc.android.request.configuration.SetRainSensorSensitivityRequest;
import de.eq3.pscc.android.request.configuration.SetRouterModuleEnabledRequest;
import de.eq3.pscc.android.request.configuration.SetSignalBrightnessRequest;
import de.eq3.pscc.android.request.configuration.SetSlatsReferenceRunningTimeRequest;
import de.eq3.pscc.android.request.configuration.SetSmokeEventRepeatingRequest;
import de.eq3.pscc.android.request.configuration.SetTemperatureOffsetRequest;
import de.eq3.pscc.android.request.configuration.SetTopBottomReferenceRunningTimesRequest;
import de.eq3.pscc.android.request.configuration.SetValveProtectionDurationRequest;
import de.eq3.pscc.android.request.configuration.SetValveProtectionSwitchingIntervalRequest;
import de.eq3.pscc.android.request.configuration.SetWindValueTypeRequest;
import de.eq3.pscc.android.request.configuration.StartSelfCalibrationRequest;
import de.eq3.pscc.android.control.request.RequestServiceDataRequest;
import de.eq3.pscc.android.control.request.RequestStatusUpdateRequest;
import de.eq3.pscc.android.control.request.ResetEnergyCounterRequest;
import de.eq3.pscc.android.control.request.ResetPassageCounterRequest;
import de.eq3.pscc.android.service.cloud.rest.request.control.SendDoorCommandRequest;
import de.eq3.pscc.android.control.request.SetDimLevelRequest;
import de.eq3.pscc.android.control.request.SetIdentifyRequest;
import de.eq3.pscc.android.control.request.SetLockStateRequest;
import de.eq3.pscc.android.control.request.SetOpticalSignalRequest;
import de.eq3.pscc.android.control.request.SetPrimaryShadingLevelRequest;
import de.eq3.pscc.android.control.request.SetSecondaryShadingLevelRequest;
import de.eq3.pscc.android.control.request.SetShutterLevelRequest;
import de.eq3.pscc.android.control.request.SetSimpleRGBColorDimLevelRequest;
import de.eq3.pscc.android.control.request.SetSlatsLevelRequest;
import de.eq3.pscc.android.control.request.SetSwitchStateRequest;
import de.eq3.pscc.android.control.request.StartImpulseRequest;
import de.eq3.pscc.android.control.request.StopRequest;
import de.eq3.pscc.android.request.setup.UnassignChannelGroupCall;
import de.eq3.pscc.android.settings.AppSettings;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of the device command service for control, configuration,
 * update and setup requests.
 */
public class DeviceSettingsService extends DeviceConfigCommand implements DeviceCommandService {

    /**
     * Constructor of the service.
     *
     * @param appSettings       The app settings.
     * @param containerCache    The container cache.
     * @param requestQueue The queue where all requests are put.
     */
    public DeviceSettingsService(AppSettings appSettings,
                                 ContainerCache containerCache,
                                 RequestQueue requestQueue) {
        // All three collaborators go straight to the superclass, and this class declares no fields
        // of its own. The access point id, auth token and REST URL used by every sender below
        // therefore come from inherited getters and are read again on each call, not stored here.
        super(appSettings, containerCache, requestQueue);
    }

    /**
     * Pattern shared by most commands here: wrap the response in a task or a CachedResponseListener,
     * build the request from the inherited access point id, auth token and REST URL, then pass it to
     * enqueueRequest together with the error callback and the DTO.
     */
    @Override
    public void sendSetShutterLevel(final SetShutterLevel request, final ResponseCallback<Void> response, final ErrorCallback error) {
        // The task receives this service, the caller's callback and the DTO. Whatever the task
        // does with the cache happens inside the task class; this method itself edits nothing.
        final ShutterLevelTask task = new ShutterLevelTask(this, response, request);
        // The first argument comes from the inherited getAccessPointId(), while every cache edit in
        // this class is keyed by request.getDeviceId().
        final SetShutterLevelRequest command = new SetShutterLevelRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        // The DTO goes to enqueueRequest as the third argument, even though the command built
        // above already holds the same object.
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender with no pin. The named task gets this service, the callback and the DTO,
     * and the request uses that task as its listener. The cache is not touched in this method.
     */
    @Override
    public void sendSetAccelerationSensorNeutralPosition(final SetAccelerationSensorNeutralPosition request,
                                                         final ResponseCallback<Void> response, final ErrorCallback error) {
        final SetAccelerationSensorNeutralPositionTask task = new SetAccelerationSensorNeutralPositionTask(this, response, request);
        // The argument order (access point id, DTO, listener, token, URL) is the same as in the
        // other requests without a pin, so a new sender can copy it.
        final SetAccelerationSensorNeutralPositionRequest command = new SetAccelerationSensorNeutralPositionRequest(getAccessPointId(), request, task, getAuthToken(),
                        getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * The siren flag is passed apart from the DTO, and the same value goes to both the task and the
     * request.
     */
    @Override
    public void sendSetAcousticWaterAlarmTrigger(final SetAcousticWaterAlarmTrigger request, final boolean siren,
                                                 final ResponseCallback<Void> response, final ErrorCallback error) {
        // The task gets the siren flag too, so whatever it does with the response uses the same
        // flag as the request.
        final AcousticWaterAlarmTriggerTask task = new AcousticWaterAlarmTriggerTask(this, response, request, siren);
        // The siren flag is the first constructor argument, ahead of the access point id. This is
        // the only request in the class built that way, so keep the order if the constructor
        // changes.
        final SetAcousticWaterAlarmTriggerRequest command = new SetAcousticWaterAlarmTriggerRequest(siren, getAccessPointId(), request, task, getAuthToken(),
                        getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * The anonymous CachedResponseListener carries both steps: edit writes the new flag into the cached
     * container, and afterEdit announces the device change tagged with Origin.SELF.
     */
    @Override
    public void sendSetCarbonDioxideVisualisationEnabled(final SetCarbonDioxideVisualisationEnabled request, final ResponseCallback<Void> response, final ErrorCallback error) {

        // A new anonymous listener is built on each call, and its hooks capture this call's final
        // request. Two concurrent calls therefore never share a listener or its DTO.
        final CachedResponseListener<Void> containerTask = new CachedResponseListener<Void>(response) {

            @Override
            public void edit(final Container container) {
                final Device device = container.getDevices().get(request.getDeviceId());

                // A device missing from the cache ends the edit with no change; afterEdit has
                // no such check and still notifies.
                if (device == null) {
                    return;
                }

                // The channel map is keyed by the integer channel index. An unknown index gives
                // null here, and the instanceof test below is false for null, so the edit then
                // changes nothing.
                final FunctionalChannel functionalChannel = device.getFunctionalChannels().get(request.getChannelIndex());

                // Only a channel that implements IFeatureCarbonDioxideVisualisation is changed.
                // Any other channel type is left as it is without an error.
                if (functionalChannel instanceof IFeatureCarbonDioxideVisualisation) {
                    final IFeatureCarbonDioxideVisualisation featureCarbonDioxideVisualisation = (IFeatureCarbonDioxideVisualisation) functionalChannel;

                    // The boolean from the DTO overwrites the cached value directly, with no
                    // comparison against the old value. Sending the same value twice writes it
                    // twice.
                    featureCarbonDioxideVisualisation.setCarbonDioxideVisualisationEnabled(request.isCarbonDioxideVisualisationEnabled());
                }
            }

            @Override
            public void afterEdit(final EventDispatcher dispatcher) {
                // The device id comes from the DTO, not from the edit. The event is therefore
                // raised even when edit returned early because the device or the feature was
                // missing.
                dispatcher.notifyDeviceChanged(request.getDeviceId(), Origin.SELF);
            }
        };

        final SetCarbonDioxideVisualisationEnabledRequest command = new SetCarbonDioxideVisualisationEnabledRequest(getAccessPointId(), request, containerTask, getAuthToken(),
                        getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Same shape as the carbon dioxide visualisation sender: one device, one channel found by
     * index, an instanceof gate on IFeatureMulticastRouter, then a device-changed event.
     */
    @Override
    public void sendSetMulticastRoutingEnabled(final SetMulticastRoutingEnabled request, final ResponseCallback<Void> response, final ErrorCallback error) {

        final CachedResponseListener<Void> containerTask = new CachedResponseListener<Void>(response) {

            @Override
            public void edit(final Container container) {
                // A device that is not cached skips the whole edit. The device-changed event below
                // still fires for the id.
                final Device device = container.getDevices().get(request.getDeviceId());

                if (device == null) {
                    return;
                }

                final FunctionalChannel functionalChannel = device.getFunctionalChannels().get(request.getChannelIndex());

                // A null channel or a channel without the multicast router feature fails this
                // test, and the cache stays as it was.
                if (functionalChannel instanceof IFeatureMulticastRouter) {
                    final IFeatureMulticastRouter featureMulticastRouter = (IFeatureMulticastRouter) functionalChannel;

                    // The enabled flag is copied from the DTO into the cached channel unchanged.
                    featureMulticastRouter.setMulticastRoutingEnabled(request.isMulticastRoutingEnabled());
                }
            }

            @Override
            public void afterEdit(final EventDispatcher dispatcher) {
                // Tagged with Origin.SELF, like every event raised in this class.
                dispatcher.notifyDeviceChanged(request.getDeviceId(), Origin.SELF);
            }
        };

        // No pin and no named task: the anonymous listener is passed where the other senders pass
        // a task.
        final SetMulticastRoutingEnabledRequest command = new SetMulticastRoutingEnabledRequest(getAccessPointId(), request, containerTask, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Pin-protected sender. The pin goes only to the request constructor; neither cache hook reads
     * it.
     */
    @Override
    public void sendSetDoorLockDirection(final String pin, final SetDoorLockDirection request, final ResponseCallback<Void> response, final ErrorCallback error) {

        final CachedResponseListener<Void> containerTask = new CachedResponseListener<Void>(response) {

            @Override
            public void edit(final Container container) {
                final Device device = container.getDevices().get(request.getDeviceId());

                if (device == null) {
                    return;
                }

                // The map is kept in a local, and the channel is then checked in two steps. This
                // gives the same outcome as a single instanceof test, because instanceof is
                // already false for null.
                final Map<Integer, FunctionalChannel> functionalChannels = device.getFunctionalChannels();
                final FunctionalChannel functionalChannel = functionalChannels.get(request.getChannelIndex());

                // A missing channel and a channel without the feature both end the edit with no
                // change; afterEdit does not check this and still reports the device.
                if (functionalChannel == null) {
                    return;
                }

                if (!(functionalChannel instanceof IFeatureDoorLockDirection)) {
                    return;
                }

                ((IFeatureDoorLockDirection) functionalChannel).setDoorLockDirection(request.getDoorLockDirection());
            }

            @Override
            public void afterEdit(final EventDispatcher dispatcher) {
                // Fires for the requested device id whether or not the direction was written to
                // the cache.
                dispatcher.notifyDeviceChanged(request.getDeviceId(), Origin.SELF);
            }
        };

        // The pin is handed to the request between the auth token and the REST URL.
        final SetDoorLockDirectionRequest command = new SetDoorLockDirectionRequest(getAccessPointId(), request, containerTask, getAuthToken(), pin, getRestUrl());
        enqueueRequest(command, error, request);
    }

    public void setDoorLockEndStopOffsetLocked(final String pin, final SetDoorLockEndStopOffset request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final CachedResponseListener<Void> containerTask = new CachedResponseListener<Void>(response) {

            @Override
            public void edit(final Container aContainer) {
                // The container parameter is named aContainer here, but it plays the same role as
                // in the other edit hooks.
                final Device device = aContainer.getDevices().get(request.getDeviceId());

                if (device == null) {
                    return;
                }

                // The channel may be null if the index is not on the device. It is handed to the
                // feature check as is.
                final FunctionalChannel channel = device.getFunctionalChannels().get(request.getChannelIndex());

                // Support is decided by DeviceUtil.supportsOptionalFeature rather than instanceof.
                // The cast on the next line runs only when that helper returns true, so it depends
                // on the helper agreeing with the interface type.
                if (DeviceUtil.supportsOptionalFeature(channel, IOptionalFeatureDoorLockEndStopOffsetLocked.class)) {
                    ((IOptionalFeatureDoorLockEndStopOffsetLocked)channel).setDoorLockEndStopOffsetLocked(request.getDoorLockEndStopOffsetAngleRange());
                }
            }

            @Override
            public void afterEdit(final EventDispatcher dispatcher) {
                // The device is reported as changed even when the optional feature was not
                // supported and nothing was written.
                dispatcher.notifyDeviceChanged(request.getDeviceId(), Origin.SELF);
            }
        };

        // The locked and open end stop senders share the SetDoorLockEndStopOffset DTO and both
        // read getDoorLockEndStopOffsetAngleRange. Only the request class and the feature
        // interface differ, so each angle range lands in a separate cached field.
        final SetDoorLockEndStopOffsetLockedRequest command = new SetDoorLockEndStopOffsetLockedRequest(getAccessPointId(), request, containerTask, getAuthToken(), pin,
                        getRestUrl());
        enqueueRequest(command, error, request);
    }

    @Override
    public void sendSetPowerSupplyCurrent(final SetPowerSupplyCurrent request, final ResponseCallback<Void> response, final ErrorCallback error) {

        // Cache-editing listener for the power supply current of one channel.
        final CachedResponseListener<Void> containerTask = new CachedResponseListener<Void>(response) {

            @Override
            public void edit(final Container container) {
                final Device device = container.getDevices().get(request.getDeviceId());

                if (device == null) {
                    return;
                }

                // The channel map is read into a local first, then looked up by the DTO's channel
                // index.
                final Map<Integer, FunctionalChannel> functionalChannels = device.getFunctionalChannels();
                final FunctionalChannel functionalChannel = functionalChannels.get(request.getChannelIndex());

                // Channels without IFeaturePowerSupplyCurrent, and a null channel, are skipped by
                // this test.
                if (functionalChannel instanceof IFeaturePowerSupplyCurrent) {
                    final IFeaturePowerSupplyCurrent powerSupplyCurrentFeature = (IFeaturePowerSupplyCurrent) functionalChannel;

                    // The current value is taken from the DTO as given; no range is checked here
                    // before it is written to the cache.
                    powerSupplyCurrentFeature.setPowerSupplyCurrent(request.getPowerSupplyCurrent());

                }
            }

            @Override
            public void afterEdit(final EventDispatcher dispatcher) {
                // Reports the device as changed for this id with Origin.SELF.
                dispatcher.notifyDeviceChanged(request.getDeviceId(), Origin.SELF);
            }
        };

        // Plain four-value request: access point id, DTO, listener, token and URL, with no pin.
        final SetPowerSupplyCurrentRequest command = new SetPowerSupplyCurrentRequest(getAccessPointId(), request, containerTask, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Update check with no cache work. A plain ResponseListener wraps the caller's callback
     * directly, and there is no task class.
     */
    @Override
    public void sendIsUpdateApplicable(final IsUpdateApplicable request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final ResponseListener<Void> task = new ResponseListener<>(response);
        // The request receives the same inherited values as the commands that change settings.
        final IsUpdateApplicableRequest command = new IsUpdateApplicableRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    public void setDoorLockEndStopOffsetOpen(final String pin, final SetDoorLockEndStopOffset request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final CachedResponseListener<Void> containerTask = new CachedResponseListener<Void>(response) {

            @Override
            public void edit(final Container aContainer) {
                final Device device = aContainer.getDevices().get(request.getDeviceId());

                if (device == null) {
                    return;
                }

                // Same channel lookup by index as in the locked variant; a missing index yields
                // null.
                final FunctionalChannel channel = device.getFunctionalChannels().get(request.getChannelIndex());

                // The optional feature checked here is IOptionalFeatureDoorLockEndStopOffsetOpen.
                // A channel that supports only the locked offset is not changed by this call.
                if (DeviceUtil.supportsOptionalFeature(channel,IOptionalFeatureDoorLockEndStopOffsetOpen.class)) {
                    ((IOptionalFeatureDoorLockEndStopOffsetOpen)channel).setDoorLockEndStopOffsetOpen(request.getDoorLockEndStopOffsetAngleRange());
                }
            }

            @Override
            public void afterEdit(final EventDispatcher dispatcher) {
                // The device-changed event fires after edit whether or not the open offset was
                // stored.
                dispatcher.notifyDeviceChanged(request.getDeviceId(), Origin.SELF);
            }
        };

        // Pin-protected: the pin sits between the auth token and the REST URL, as in the locked
        // variant.
        final SetDoorLockEndStopOffsetOpenRequest command = new SetDoorLockEndStopOffsetOpenRequest(getAccessPointId(), request, containerTask, getAuthToken(), pin,
                        getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the change-over delay. The task holds the DTO, and this method makes
     * no cache edit.
     */
    @Override
    public void sendSetChangeOverDelay(final SetChangeOverDelay request, final ResponseCallback<Void> response, final ErrorCallback error) {
        // The task is given this service, so any cache work for this setting belongs to the task.
        final SetChangeOverDelayCommand task = new SetChangeOverDelayCommand(this, response, request);
        final SetChangeOverDelayRequest command = new SetChangeOverDelayRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    public void setPumpProtectionDuration(final SetPumpProtectionDuration request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final PumpProtectionDurationTask task = new PumpProtectionDurationTask(this, response, request);
        // The request takes the task as its listener and carries no pin.
        final SetPumpProtectionDurationRequest command = new SetPumpProtectionDurationRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the multi-mode input mode; no pin and no inline cache edit.
     */
    @Override
    public void sendSetMultiModeInputMode(final SetMultiModeInputMode request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final MultiModeInputModeSetter task = new MultiModeInputModeSetter(this, response, request);
        final SetMultiModeInputModeRequest command = new SetMultiModeInputModeRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    public void setPumpProtectionSwitchingInterval(final SetPumpProtectionSwitchingInterval request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SetPumpProtectionSwitchingIntervalTask task = new SetPumpProtectionSwitchingIntervalTask(this, response, request);
        // The constructor arguments follow the common order, only wrapped across two lines.
        final SetPumpProtectionSwitchingIntervalRequest command = new SetPumpProtectionSwitchingIntervalRequest(getAccessPointId(), request, task, getAuthToken(),
                        getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Uses the primary shading factory. sendSetFavoriteSecondaryShadingPosition sends the same DTO
     * type through the secondary shading factory with a different task class.
     */
    @Override
    public void sendSetFavoritePrimaryShadingPosition(final SetFavoriteShadingPosition request, final ResponseCallback<Void> response, final ErrorCallback error) {
        // The command is declared first and assigned once the task exists, because the factory
        // needs the task as its listener.
        final SetFavoriteShadingPositionRequest command;
        final SetFavoriteShadingPositionTask task = new SetFavoriteShadingPositionTask(this, response, request);
        // The static factory newPrimaryShadingPosition picks the primary variant. The secondary
        // sender calls a different factory on the same request class.
        command = SetFavoriteShadingPositionRequest.newPrimaryShadingPosition(getAccessPointId(), request, task, getAuthToken(), getRestUrl());

        enqueueRequest(command, error, request);
    }

    /**
     * Service data request with no task and no cache edit; only the wrapped callback is involved.
     */
    @Override
    public void sendRequestServiceData(final RequestServiceData request, final ResponseCallback<Void> response, final ErrorCallback error) {
        // The empty anonymous body adds nothing, so this behaves as a plain ResponseListener.
        final ResponseListener<Void> task = new ResponseListener<Void>(response) {
        };

        // Built with the common four inherited values and the DTO.
        final RequestServiceDataRequest command = new RequestServiceDataRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    public void setValveProtectionDuration(final SetValveProtectionDuration request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final ValveProtectionDurationTask task = new ValveProtectionDurationTask(this, response, request);
        // The request takes the task as its listener and needs no pin.
        final SetValveProtectionDurationRequest command = new SetValveProtectionDurationRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the alarm contact type. The task is a Setter class, but it is
     * constructed like the Task classes.
     */
    @Override
    public void sendSetAlarmContactType(final SetAlarmContactType request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final AlarmContactTypeSetter task = new AlarmContactTypeSetter(this, response, request);
        // The usual request shape with the task as the listener.
        final SetAlarmContactTypeRequest command = new SetAlarmContactTypeRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    public void setValveProtectionSwitchingInterval(final SetValveProtectionSwitchingInterval request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final ValveSwitchingIntervalTask task = new ValveSwitchingIntervalTask(this, response, request);
        // Constructor arguments follow the common order across two lines.
        final SetValveProtectionSwitchingIntervalRequest command = new SetValveProtectionSwitchingIntervalRequest(getAccessPointId(), request, task, getAuthToken(),
                        getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Pin-protected hold-time sender whose cache edit works on an optional channel feature.
     */
    @Override
    public void sendSetHoldTime(final String pin, final SetHoldTime request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final CachedResponseListener<Void> containerTask = new CachedResponseListener<Void>(response) {

            @Override
            public void edit(final Container aContainer) {
                // A device that is not cached ends the edit; afterEdit still fires for the id.
                final Device device = aContainer.getDevices().get(request.getDeviceId());

                if (device == null) {
                    return;
                }

                final FunctionalChannel channel = device.getFunctionalChannels().get(request.getChannelIndex());
                // The optional hold-time feature is tested through DeviceUtil before the cast on
                // the next line. A null or unsupported channel is left alone.
                if (DeviceUtil.supportsOptionalFeature(channel,IOptionalFeatureHoldTime.class)) {
                    ((IOptionalFeatureHoldTime)channel).setHoldTime(request.getHoldTime());
                }
            }

            @Override
            public void afterEdit(final EventDispatcher dispatcher) {
                // Reports the device with Origin.SELF whether or not the hold time was written.
                dispatcher.notifyDeviceChanged(request.getDeviceId(), Origin.SELF);
            }
        };

        // The pin is passed between the auth token and the REST URL.
        final SetHoldTimeRequest command = new SetHoldTimeRequest(getAccessPointId(), request, containerTask, getAuthToken(), pin, getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * The door command takes no pin, unlike the door lock setters in this class. It uses a named
     * task.
     */
    @Override
    public void sendSendDoorCommand(final SendDoorCommand request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SendDoorCommandTask task = new SendDoorCommandTask(this, response, request);
        // The request class comes from a different package from the other control requests, but
        // its constructor arguments follow the same order.
        final SendDoorCommandRequest command = new SendDoorCommandRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the temperature offset. The DTO value is not checked here.
     */
    @Override
    public void sendSetTemperatureOffset(final SetTemperatureOffset request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final TemperatureOffsetSetter task = new TemperatureOffsetSetter(this, response, request);
        // The usual request shape: no pin, with the task as the listener.
        final SetTemperatureOffsetRequest command = new SetTemperatureOffsetRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the notification sound type.
     */
    @Override
    public void sendSetNotificationSoundType(final SetNotificationSoundType request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SetNotificationSoundTypeTask task = new SetNotificationSoundTypeTask(this, response, request);
        // Built with the inherited access point id, token and URL, like the others.
        final SetNotificationSoundTypeRequest command = new SetNotificationSoundTypeRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Identify uses only a plain ResponseListener, so this method plans no cache edit and no
     * event.
     */
    @Override
    public void sendSetIdentify(final SetIdentify request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final ResponseListener<Void> task = new ResponseListener<>(response);
        // The plain listener is passed where the other senders pass a task.
        final SetIdentifyRequest command = new SetIdentifyRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Edits a value held on the channel's internal link configuration, not on the channel itself.
     */
    @Override
    public void sendSetInternalLinkOnLevel(final SetInternalLinkOnLevel request, final ResponseCallback<Void> response, final ErrorCallback error) {

        final CachedResponseListener<Void> containerTask = new CachedResponseListener<Void>(response) {

            @Override
            public void edit(final Container container) {
                // The device lookup uses the DTO's device id; no device means no edit.
                final Device device = container.getDevices().get(request.getDeviceId());

                if (device == null) {
                    return;
                }

                // The channel is looked up by index and may be null.
                final FunctionalChannel functionalChannel = device.getFunctionalChannels().get(request.getChannelIndex());

                // The channel must support the internal link configuration feature according to
                // DeviceUtil before it is cast.
                if (DeviceUtil.supportsOptionalFeature(functionalChannel,IOptionalFeatureInternalLinkConfiguration.class)) {
                    // The configuration object may be of any IBaseInternalLinkConfiguration type.
                    // The next test selects only those that also implement IFeatureOnLevel; a null
                    // configuration fails that test too.
                    final IBaseInternalLinkConfiguration internalLinkConfiguration = ((IOptionalFeatureInternalLinkConfiguration) functionalChannel).getInternalLinkConfiguration();
                    // A configuration without the on-level feature is left unchanged, and no error
                    // is raised.
                    if (internalLinkConfiguration instanceof IFeatureOnLevel) {
                        ((IFeatureOnLevel)internalLinkConfiguration).setOnLevel(request.getOnLevel());
                    }
                }
            }

            @Override
            public void afterEdit(final EventDispatcher dispatcher) {
                // The device change is reported even when only the outer feature check passed and
                // nothing was written.
                dispatcher.notifyDeviceChanged(request.getDeviceId(), Origin.SELF);
            }
        };

        // Request with no pin, given the anonymous listener.
        final SetInternalLinkOnLevelRequest command = new SetInternalLinkOnLevelRequest(getAccessPointId(), request, containerTask, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the motion detection send interval.
     */
    @Override
    public void sendSetMotionDetectionSendInterval(final SetMotionDetectionSendInterval request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SetMotionDetectionSendIntervalTask task = new SetMotionDetectionSendIntervalTask(this, response, request);
        // The task is the request's listener; no pin.
        final SetMotionDetectionSendIntervalRequest command = new SetMotionDetectionSendIntervalRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Pin-protected sender with an inline cache edit of an optional acoustic feature.
     */
    @Override
    public void sendSetAcousticChannelstateDisabled(final String pin, final SetAcousticChannelstateDisabled request, final ResponseCallback<Void> response,
                                                    final ErrorCallback error) {
        final CachedResponseListener<Void> containerTask = new CachedResponseListener<Void>(response) {

            @Override
            public void edit(final Container container) {
                // A missing device stops the edit early.
                final Device device = container.getDevices().get(request.getDeviceId());

                if (device == null) {
                    return;
                }

                final FunctionalChannel channel = device.getFunctionalChannels().get(request.getChannelIndex());

                // Only a channel that DeviceUtil reports as supporting the optional feature is
                // cast and updated with the DTO's disabled flag.
                if (DeviceUtil.supportsOptionalFeature(channel,IOptionalFeatureAcousticChannelstateDisabled.class)) {
                    ((IOptionalFeatureAcousticChannelstateDisabled)channel).setAcousticChannelstateDisabled(request.isAcousticChannelstateDisabled());
                }
            }

            @Override
            public void afterEdit(final EventDispatcher dispatcher) {
                // The device-changed event uses the DTO's id and Origin.SELF.
                dispatcher.notifyDeviceChanged(request.getDeviceId(), Origin.SELF);
            }
        };

        // pin is passed to the request only.
        final SetAcousticChannelstateDisabledRequest command = new SetAcousticChannelstateDisabledRequest(getAccessPointId(), request, containerTask, getAuthToken(), pin,
                        getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the acoustic alarm signal; no pin.
     */
    @Override
    public void sendSetAcousticAlarmSignal(final SetAcousticAlarmSignal request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final AcousticAlarmSignalTask task = new AcousticAlarmSignalTask(this, response, request);
        // The usual request arguments with the task as the listener.
        final SetAcousticAlarmSignalRequest command = new SetAcousticAlarmSignalRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the end position auto detection flag.
     */
    @Override
    public void sendSetEndpositionAutoDetectionEnabled(final SetEndpositionAutoDetectionEnabled request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SetEndpositionAutoDetectionTask task = new SetEndpositionAutoDetectionTask(this, response, request);
        // Built with the common inherited values.
        final SetEndpositionAutoDetectionEnabledRequest command = new SetEndpositionAutoDetectionEnabledRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * The in-app water alarm trigger has its own task class. Unlike the acoustic water alarm
     * sender, it takes no separate siren flag.
     */
    @Override
    public void sendSetInAppWaterAlarmTrigger(final SetInAppWaterAlarmTrigger request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SetInAppWaterAlarmTriggerCommand task = new SetInAppWaterAlarmTriggerCommand(this, response, request);
        // The request starts with the access point id, as the other constructors do.
        final SetInAppWaterAlarmTriggerRequest command = new SetInAppWaterAlarmTriggerRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the optical signal.
     */
    @Override
    public void sendSetOpticalSignal(final SetOpticalSignal request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SetOpticalSignalTask task = new SetOpticalSignalTask(this, response, request);
        // No pin; the task is the listener.
        final SetOpticalSignalRequest command = new SetOpticalSignalRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Cache-editing sender for signal brightness on one channel.
     */
    @Override
    public void sendSetSignalBrightness(final SetSignalBrightness request, final ResponseCallback<Void> response, final ErrorCallback error) {

        final CachedResponseListener<Void> containerTask = new CachedResponseListener<Void>(response) {

            @Override
            public void edit(final Container container) {
                // Device lookup by the DTO's id; a miss ends the edit.
                final Device device = container.getDevices().get(request.getDeviceId());

                if (device == null) {
                    return;
                }

                final FunctionalChannel functionalChannel = device.getFunctionalChannels().get(request.getChannelIndex());

                // Only channels that implement IFeatureSignalBrightness are changed. A null
                // channel fails the test.
                if (functionalChannel instanceof IFeatureSignalBrightness) {
                    final IFeatureSignalBrightness signalBrightnessFeature = (IFeatureSignalBrightness) functionalChannel;

                    // The brightness from the DTO replaces the cached value without any range
                    // check here.
                    signalBrightnessFeature.setSignalBrightness(request.getSignalBrightness());
                }
            }

            @Override
            public void afterEdit(final EventDispatcher dispatcher) {
                // Reports the device as changed with Origin.SELF.
                dispatcher.notifyDeviceChanged(request.getDeviceId(), Origin.SELF);
            }
        };

        // Request with no pin, carrying the anonymous listener.
        final SetSignalBrightnessRequest command = new SetSignalBrightnessRequest(getAccessPointId(), request, containerTask, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the pump follow-up time.
     */
    @Override
    public void sendSetPumpFollowUpTime(final SetPumpFollowUpTime request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final PumpFollowUpTimeSetter task = new PumpFollowUpTimeSetter(this, response, request);
        // The request uses the common argument order.
        final SetPumpFollowUpTimeRequest command = new SetPumpFollowUpTimeRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the dim level; no cache edit in this method.
     */
    @Override
    public void sendSetDimLevel(final SetDimLevel request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SetDimLevelTask task = new SetDimLevelTask(this, response, request);
        // The task is passed as the listener.
        final SetDimLevelRequest command = new SetDimLevelRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the climate control display. A separate method handles the basic
     * display DTO.
     */
    @Override
    public void sendSetClimateControlDisplay(final SetClimateControlDisplay request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SetClimateControlDisplayTask task = new SetClimateControlDisplayTask(this, response, request);
        // The usual request shape.
        final SetClimateControlDisplayRequest command = new SetClimateControlDisplayRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the binary behaviour type.
     */
    @Override
    public void sendSetBinaryBehaviorType(final SetBinaryBehaviorType request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SetBinaryBehaviorTypeTask task = new SetBinaryBehaviorTypeTask(this, response, request);
        // No pin; the task is the listener.
        final SetBinaryBehaviorTypeRequest command = new SetBinaryBehaviorTypeRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the pump lead time.
     */
    @Override
    public void sendSetPumpLeadTime(final SetPumpLeadTime request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final PumpLeadTimeSetter task = new PumpLeadTimeSetter(this, response, request);
        // Built with the common inherited values.
        final SetPumpLeadTimeRequest command = new SetPumpLeadTimeRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * No cache edit for stop; the empty anonymous subclass behaves as a plain ResponseListener.
     */
    @Override
    public void sendStop(final Stop request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final ResponseListener<Void> task = new ResponseListener<Void>(response) {
        };
        // StopRequest takes the same four inherited values and the DTO as the level-setting
        // requests.
        final StopRequest command = new StopRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the acceleration sensor sensitivity.
     */
    @Override
    public void sendSetAccelerationSensorSensitivity(final SetAccelerationSensorSensitivity request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final AccelerationSensorSensitivitySetter task = new AccelerationSensorSensitivitySetter(this, response, request);
        // Arguments in the common order across two lines.
        final SetAccelerationSensorSensitivityRequest command = new SetAccelerationSensorSensitivityRequest(getAccessPointId(), request, task, getAuthToken(),
                        getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Takes the same AuthorizeUpdate DTO as sendAuthorizeUpdate, but builds the pin-protected
     * request class; there is no cache work.
     */
    @Override
    public void sendAuthorizeUpdatePinProtected(final String pin, final AuthorizeUpdate request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final ResponseListener<Void> task = new ResponseListener<>(response);
        // The pin sits between the auth token and the REST URL.
        final AuthorizeUpdatePinProtectedRequest command = new AuthorizeUpdatePinProtectedRequest(getAccessPointId(), request, task, getAuthToken(), pin, getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for a channel label; the task holds the DTO.
     */
    @Override
    public void sendSetDeviceChannelLabel(final SetDeviceChannelLabel request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SetDeviceChannelLabelCommand task = new SetDeviceChannelLabelCommand(this, response, request);
        // The usual request shape.
        final SetDeviceChannelLabelRequest command = new SetDeviceChannelLabelRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for resetting the energy counter.
     */
    @Override
    public void sendResetEnergyCounter(final ResetEnergyCounter request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final EnergyCounterResetTask task = new EnergyCounterResetTask(this, response, request);
        // The request takes the task as its listener.
        final ResetEnergyCounterRequest command = new ResetEnergyCounterRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Cache-editing sender for the rain sensor sensitivity.
     */
    @Override
    public void sendSetRainSensorSensitivity(final SetRainSensorSensitivity request, final ResponseCallback<Void> response, final ErrorCallback error) {

        final CachedResponseListener<Void> containerTask = new CachedResponseListener<Void>(response) {

            @Override
            public void edit(final Container container) {
                // Device lookup by id; a miss returns early.
                final Device device = container.getDevices().get(request.getDeviceId());

                if (device == null) {
                    return;
                }

                final FunctionalChannel functionalChannel = device.getFunctionalChannels().get(request.getChannelIndex());

                // Only a channel that implements IFeatureRainSensorSensitivity gets the new value.
                if (functionalChannel instanceof IFeatureRainSensorSensitivity) {
                    final IFeatureRainSensorSensitivity rainSensorSensitivityFeature = (IFeatureRainSensorSensitivity) functionalChannel;

                    // Copies the sensitivity from the DTO without checking its range.
                    rainSensorSensitivityFeature.setRainSensorSensitivity(request.getRainSensorSensitivity());

                }
            }

            @Override
            public void afterEdit(final EventDispatcher dispatcher) {
                // Device-changed event with Origin.SELF.
                dispatcher.notifyDeviceChanged(request.getDeviceId(), Origin.SELF);
            }
        };

        // No pin; the anonymous listener is passed in.
        final SetRainSensorSensitivityRequest command = new SetRainSensorSensitivityRequest(getAccessPointId(), request, containerTask, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the motion buffer flag.
     */
    @Override
    public void sendSetMotionBufferActive(final SetMotionBufferActive request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SetMotionBufferActiveTask task = new SetMotionBufferActiveTask(this, response, request);
        // The usual request shape.
        final SetMotionBufferActiveRequest command = new SetMotionBufferActiveRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the minimum floor heating valve position.
     */
    @Override
    public void sendSetMinimumFloorHeatingValvePosition(final SetMinimumFloorHeatingValvePosition request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final MinimumFloorHeatingValvePositionSetter task = new MinimumFloorHeatingValvePositionSetter(this, response, request);
        // Arguments in the common order across two lines.
        final SetMinimumFloorHeatingValvePositionRequest command = new SetMinimumFloorHeatingValvePositionRequest(getAccessPointId(), request, task, getAuthToken(),
                        getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Removes the device from the cached container and strips its channels from groups. The pin
     * goes only to the request.
     */
    @Override
    public void sendDeleteDevicePinProtected(final String pin, final DeleteDevice request, final ResponseCallback<Void> response, final ErrorCallback error) {

        final CachedResponseListener<Void> containerTask = new CachedResponseListener<Void>(response) {

            // Written by edit and read by afterEdit, so the set of touched groups travels from
            // the cache edit to the change event. Each call of this method builds a new anonymous
            // callback, so the field is never shared between two delete requests.
            private Set<String> groupIds = null;

            @Override
            public void edit(final Container aContainer) {
                // The id is read once, because it is needed both for the removal and for each
                // group cleanup.
                final String deviceId = request.getDeviceId();
                final IDevice<FunctionalChannel> device = aContainer.getDevices().get(deviceId);

                // The device is removed only if it is cached. The removed object is still held in
                // the local variable, so its group ids can be read after removal.
                if (device != null) {
                    aContainer.getDevices().remove(deviceId);

                    // If getGroupIds returns null, the check below treats that case the same way
                    // as a device that was not cached.
                    groupIds = DeviceUtil.getGroupIds(device);
                }

                // Fallback when no group ids are known: every group in the container is visited.
                // Example: a device that is not cached, in a home with groups g1 and g2, ends with
                // groupIds = {g1, g2}. Both groups get removeAllChannelOfDevice, and both are
                // reported in afterEdit.
                if (groupIds == null) {
                    groupIds = new HashSet<>();
                    // The ids are copied into a new set rather than kept as a view of the key set,
                    // so later changes to the groups map do not alter the set that afterEdit
                    // reports.
                    groupIds.addAll(aContainer.getGroups().keySet());
                }

                // The loop covers either the device's own groups or, in the fallback, all groups.
                for (final String groupId : groupIds) {
                    final Group group = aContainer.getGroups().get(groupId);

                    // An id that no longer maps to a group is skipped instead of failing the edit.
                    if (group != null) {
                        group.removeAllChannelOfDevice(deviceId);
                    }
                }
            }

            @Override
            public void afterEdit(final EventDispatcher dispatcher) {
                // groupIds is null here only if afterEdit runs on an instance whose edit never
                // ran. Otherwise the touched groups are reported before the home change.
                if (groupIds != null) {
                    dispatcher.notifyGroupsChanged(groupIds, Origin.SELF);
                }

                // The home change is reported in both cases, including after the fallback scan.
                dispatcher.notifyHomeChanged(Origin.SELF);
            }
        };

        final DeleteDevicePinProtectedRequest command = new DeleteDevicePinProtectedRequest(getAccessPointId(), request, containerTask, getAuthToken(), pin, getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Clears group membership on every channel of one device that matches the given channel group
     * index.
     */
    @Override
    public void sendUnassignChannelGroup(final UnassignChannelGroupRequest request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final CachedResponseListener<Void> containerTask = new CachedResponseListener<Void>(response) {

            @Override
            public void edit(final Container aContainer) {
                // The device is looked up by the DTO's id.
                final Device device = aContainer.getDevices().get(request.getDeviceId());

                // When the device is not cached nothing is cleared, yet afterEdit still reports
                // the device as changed.
                if (device != null) {
                    // All channels of the device are scanned, because several channels may share
                    // one group index.
                    for (final FunctionalChannel functionalChannel : device.getFunctionalChannels().values()) {

                        // A channel matches when its group index equals the DTO's channel group
                        // index. Each matching channel has its groups cleared, so more than one
                        // list may be emptied.
                        if (functionalChannel.getGroupIndex() == request.getChannelGroupIndex()) {
                            // Only the group list on the channel is cleared; the Group objects in
                            // the container are not changed by this edit.
                            functionalChannel.getGroups().clear();
                        }
                    }
                }
            }

            @Override
            public void afterEdit(final EventDispatcher dispatcher) {
                // Reports the device with Origin.SELF after the channels are cleared.
                dispatcher.notifyDeviceChanged(request.getDeviceId(), Origin.SELF);
            }
        };

        // Built like the other commands, with the inherited access point id, the auth token and the REST
        // URL.
        final UnassignChannelGroupCall command = new UnassignChannelGroupCall(getAccessPointId(), request,
                        containerTask, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Uses the manual drive speed factory. sendSetAutomationDriveSpeed sends the same DTO type through
     * the automation factory with a different task.
     */
    @Override
    public void sendSetManualDriveSpeed(final SetDriveSpeed request, final ResponseCallback<Void> response, final ErrorCallback error) {
        // Declared first and assigned after the task exists, because the factory needs the task as
        // its listener.
        final SetDriveSpeedRequest command;
        final SetManualDriveSpeedTask task = new SetManualDriveSpeedTask(this, response, request);
        // newManualDriveSpeed selects the manual variant of the request. The automation sender
        // uses a different factory and task class.
        command = SetDriveSpeedRequest.newManualDriveSpeed(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Cache-editing sender for the smoke event repeating flag.
     */
    @Override
    public void sendSetSmokeEventRepeating(final SetSmokeEventRepeating request, final ResponseCallback<Void> response, final ErrorCallback error) {

        final CachedResponseListener<Void> containerTask = new CachedResponseListener<Void>(response) {

            @Override
            public void edit(final Container container) {
                // A device that is not cached stops the edit.
                final Device device = container.getDevices().get(request.getDeviceId());

                if (device == null) {
                    return;
                }

                final FunctionalChannel functionalChannel = device.getFunctionalChannels().get(request.getChannelIndex());

                // Only channels that implement IFeatureSmokeEventRepeating are updated. A null
                // channel fails this test.
                if (functionalChannel instanceof IFeatureSmokeEventRepeating) {
                    final IFeatureSmokeEventRepeating smokeEventRepeating = (IFeatureSmokeEventRepeating) functionalChannel;

                    // The active flag from the DTO is written directly into the cached channel.
                    smokeEventRepeating.setSmokeEventRepeatingActive(request.isSmokeEventRepeatingActive());

                }
            }

            @Override
            public void afterEdit(final EventDispatcher dispatcher) {
                // Reports the device as changed.
                dispatcher.notifyDeviceChanged(request.getDeviceId(), Origin.SELF);
            }
        };

        // No pin; the anonymous listener serves as the task.
        final SetSmokeEventRepeatingRequest command = new SetSmokeEventRepeatingRequest(getAccessPointId(), request, containerTask, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Cache-editing sender for the bus mode.
     */
    @Override
    public void sendSetBusMode(final SetBusMode request, final ResponseCallback<Void> response, final ErrorCallback error) {

        final CachedResponseListener<Void> containerTask = new CachedResponseListener<Void>(response) {

            @Override
            public void edit(final Container container) {
                // Device lookup by the DTO's id.
                final Device device = container.getDevices().get(request.getDeviceId());

                if (device == null) {
                    return;
                }

                final FunctionalChannel functionalChannel = device.getFunctionalChannels().get(request.getChannelIndex());

                // Channels without IFeatureBusMode, and a null channel, keep their cached state.
                if (functionalChannel instanceof IFeatureBusMode) {
                    final IFeatureBusMode busModeFeature = (IFeatureBusMode) functionalChannel;

                    // Writes the DTO's bus mode into the cached channel.
                    busModeFeature.setBusMode(request.getBusMode());

                }
            }

            @Override
            public void afterEdit(final EventDispatcher dispatcher) {
                // Device-changed event with Origin.SELF.
                dispatcher.notifyDeviceChanged(request.getDeviceId(), Origin.SELF);
            }
        };

        // The usual request without a pin.
        final SetBusModeRequest command = new SetBusModeRequest(getAccessPointId(), request, containerTask, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Pin-protected sender for the number of door lock turns, with an inline cache edit.
     */
    @Override
    public void sendSetDoorLockTurns(final String pin, final SetDoorLockTurns request, final ResponseCallback<Void> response, final ErrorCallback error) {

        final CachedResponseListener<Void> containerTask = new CachedResponseListener<Void>(response) {

            @Override
            public void edit(final Container container) {
                // No cached device means no edit, though the event below still fires.
                final Device device = container.getDevices().get(request.getDeviceId());

                if (device == null) {
                    return;
                }

                // The channel map is read into a local; the lookup uses the DTO's channel index.
                final Map<Integer, FunctionalChannel> functionalChannels = device.getFunctionalChannels();
                final FunctionalChannel functionalChannel = functionalChannels.get(request.getChannelIndex());

                // A missing channel index ends the edit before the type check.
                if (functionalChannel == null) {
                    return;
                }

                // A channel without IFeatureDoorLockTurns ends the edit without a change.
                if (!(functionalChannel instanceof IFeatureDoorLockTurns)) {
                    return;
                }

                ((IFeatureDoorLockTurns) functionalChannel).setDoorLockTurns(request.getDoorLockTurns());
            }

            @Override
            public void afterEdit(final EventDispatcher dispatcher) {
                // The event fires for the id whichever of the early returns was taken.
                dispatcher.notifyDeviceChanged(request.getDeviceId(), Origin.SELF);
            }
        };

        // Uses the pin-protected request class, with the pin just before the REST URL.
        final SetDoorLockTurnsPinProtectedRequest command = new SetDoorLockTurnsPinProtectedRequest(getAccessPointId(), request, containerTask, getAuthToken(), pin,
                        getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Live update with a plain listener: no task and no cache edit.
     */
    @Override
    public void sendPerformLiveUpdate(final PerformLiveUpdate request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final ResponseListener<Void> task = new ResponseListener<>(response);
        // The usual request arguments.
        final PerformLiveUpdateRequest command = new PerformLiveUpdateRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the contact type.
     */
    @Override
    public void sendSetContactType(final SetContactType request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final ContactTypeSetter task = new ContactTypeSetter(this, response, request);
        // No pin; the task is the listener.
        final SetContactTypeRequest command = new SetContactTypeRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the event delay.
     */
    @Override
    public void sendSetEventDelay(final SetEventDelay request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SetEventDelayCommand task = new SetEventDelayCommand(this, response, request);
        // The request takes the task as its listener.
        final SetEventDelayRequest command = new SetEventDelayRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Pin-protected sender for the door handle type, with an inline cache edit.
     */
    @Override
    public void sendSetDoorHandleType(final String pin, final SetDoorHandleType request, final ResponseCallback<Void> response, final ErrorCallback error) {

        final CachedResponseListener<Void> containerTask = new CachedResponseListener<Void>(response) {

            @Override
            public void edit(final Container container) {
                // Device lookup; a miss returns early.
                final Device device = container.getDevices().get(request.getDeviceId());

                if (device == null) {
                    return;
                }

                // The channel map is read into a local, then indexed by the DTO's channel index.
                final Map<Integer, FunctionalChannel> functionalChannels = device.getFunctionalChannels();
                final FunctionalChannel functionalChannel = functionalChannels.get(request.getChannelIndex());

                // A missing channel ends the edit.
                if (functionalChannel == null) {
                    return;
                }

                // A channel without IFeatureDoorHandleType ends the edit without changes.
                if (!(functionalChannel instanceof IFeatureDoorHandleType)) {
                    return;
                }

                ((IFeatureDoorHandleType) functionalChannel).setDoorHandleType(request.getDoorHandleType());
            }

            @Override
            public void afterEdit(final EventDispatcher dispatcher) {
                // Device-changed event tagged Origin.SELF.
                dispatcher.notifyDeviceChanged(request.getDeviceId(), Origin.SELF);
            }
        };

        // The pin is passed between the token and the REST URL.
        final SetDoorHandleTypeRequest command = new SetDoorHandleTypeRequest(getAccessPointId(), request, containerTask, getAuthToken(), pin, getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for global pump control.
     */
    @Override
    public void sendSetGlobalPumpControl(final SetGlobalPumpControl request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SetGlobalPumpControlTask task = new SetGlobalPumpControlTask(this, response, request);
        // The usual request shape.
        final SetGlobalPumpControlRequest command = new SetGlobalPumpControlRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the impulse duration.
     */
    @Override
    public void sendSetImpulseDuration(final SetImpulseDuration request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final ImpulseDurationSetter task = new ImpulseDurationSetter(this, response, request);
        // No pin; the task is the listener.
        final SetImpulseDurationRequest command = new SetImpulseDurationRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Goes through the secondary shading factory, while
     * sendSetFavoritePrimaryShadingPosition uses the primary one for the same DTO type.
     */
    @Override
    public void sendSetFavoriteSecondaryShadingPosition(final SetFavoriteShadingPosition request, final ResponseCallback<Void> response, final ErrorCallback error) {
        // Declared before the task is built, because the factory needs the task.
        final SetFavoriteShadingPositionRequest command;
        final FavoriteShadingPositionTask task = new FavoriteShadingPositionTask(this, response, request);
        // Selects the secondary variant through newSecondaryShadingPosition.
        command = SetFavoriteShadingPositionRequest.newSecondaryShadingPosition(getAccessPointId(), request, task, getAuthToken(), getRestUrl());

        enqueueRequest(command, error, request);
    }

    /**
     * Pin-protected sender for the door lock neutral position, with an inline cache edit.
     */
    @Override
    public void sendSetDoorLockNeutralPosition(final String pin, final SetDoorLockNeutralPosition request, final ResponseCallback<Void> response, final ErrorCallback error) {

        final CachedResponseListener<Void> containerTask = new CachedResponseListener<Void>(response) {

            @Override
            public void edit(final Container container) {
                // Device lookup; a miss stops the edit.
                final Device device = container.getDevices().get(request.getDeviceId());

                if (device == null) {
                    return;
                }

                // The channel map is read into a local and indexed by the channel index.
                final Map<Integer, FunctionalChannel> functionalChannels = device.getFunctionalChannels();
                final FunctionalChannel functionalChannel = functionalChannels.get(request.getChannelIndex());

                // A missing channel index ends the edit early.
                if (functionalChannel == null) {
                    return;
                }

                // Only channels that implement IFeatureDoorLockNeutralPosition are written.
                if (!(functionalChannel instanceof IFeatureDoorLockNeutralPosition)) {
                    return;
                }

                ((IFeatureDoorLockNeutralPosition) functionalChannel).setDoorLockNeutralPosition(request.getDoorLockNeutralPosition());
            }

            @Override
            public void afterEdit(final EventDispatcher dispatcher) {
                // Reports the device whether or not the position was stored.
                dispatcher.notifyDeviceChanged(request.getDeviceId(), Origin.SELF);
            }
        };

        // Uses the pin-protected request class with the pin just before the REST URL.
        final SetDoorLockNeutralPositionPinProtectedRequest command = new SetDoorLockNeutralPositionPinProtectedRequest(getAccessPointId(), request, containerTask, getAuthToken(),
                        pin, getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Same DTO type as sendAuthorizeUpdatePinProtected, but through the request class without a pin.
     */
    @Override
    public void sendAuthorizeUpdate(final AuthorizeUpdate request, final ResponseCallback<Void> response, final ErrorCallback error) {
        // No pin and no cache work; a plain listener wraps the callback.
        final ResponseListener<Void> task = new ResponseListener<>(response);
        // The request class without a pin takes the same four inherited values as the other plain
        // requests.
        final AuthorizeUpdateRequest command = new AuthorizeUpdateRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the frost protection temperature.
     */
    @Override
    public void sendSetFrostProtectionTemperature(final SetFrostProtectionTemperature request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SetFrostProtectionTemperatureTask task = new SetFrostProtectionTemperatureTask(this, response, request);
        // No pin; the task is the listener.
        final SetFrostProtectionTemperatureRequest command = new SetFrostProtectionTemperatureRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender that starts self calibration.
     */
    @Override
    public void sendStartSelfCalibration(final StartSelfCalibration request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final StartSelfCalibrationTask task = new StartSelfCalibrationTask(this, response, request);
        // The usual request shape.
        final StartSelfCalibrationRequest command = new StartSelfCalibrationRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the heating load type.
     */
    @Override
    public void sendSetHeatingLoadType(final SetHeatingLoadType request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SetHeatingLoadTypeTask task = new SetHeatingLoadTypeTask(this, response, request);
        // The task is passed as the listener.
        final SetHeatingLoadTypeRequest command = new SetHeatingLoadTypeRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the blind mode flag.
     */
    @Override
    public void sendSetBlindModeActive(final SetBlindModeActive request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SetBlindModeActiveTask task = new SetBlindModeActiveTask(this, response, request);
        // The usual request arguments.
        final SetBlindModeActiveRequest command = new SetBlindModeActiveRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the operation lock; no pin, unlike the door lock settings.
     */
    @Override
    public void sendSetOperationLock(final SetOperationLock request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final OperationLockTask task = new OperationLockTask(this, response, request);
        // The task is the listener.
        final SetOperationLockRequest command = new SetOperationLockRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the acceleration sensor trigger angle.
     */
    @Override
    public void sendSetAccelerationSensorTriggerAngle(final SetAccelerationSensorTriggerAngle request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final AccelerationSensorTriggerAngleSetter task = new AccelerationSensorTriggerAngleSetter(this, response, request);
        // Arguments in the common order across two lines.
        final SetAccelerationSensorTriggerAngleRequest command = new SetAccelerationSensorTriggerAngleRequest(getAccessPointId(), request, task, getAuthToken(),
                        getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the secondary shading level. It uses a plain constructor, not a
     * factory.
     */
    @Override
    public void sendSetSecondaryShadingLevel(final SetSecondaryShadingLevel request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SecondaryShadingLevelTask task = new SecondaryShadingLevelTask(this, response, request);
        // No pin; the task is the listener.
        final SetSecondaryShadingLevelRequest command = new SetSecondaryShadingLevelRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    @Override
    public void sendSetDisplayContrast(final SetDisplayContrast request, final ResponseCallback<Void> response, final ErrorCallback error) {

        // The cached container is left unchanged for this command.
        final CachedResponseListener<Void> containerTask = new CachedResponseListener<Void>(response) {

            // Empty body: the cached container is not changed.
            @Override
            public void edit(final Container container) {
            }

            // Empty body: no event is raised for the display contrast.
            @Override
            public void afterEdit(final EventDispatcher dispatcher) {
            }
        };

        // The empty anonymous listener is passed where other senders pass a task.
        final SetDisplayContrastRequest command = new SetDisplayContrastRequest(getAccessPointId(), request, containerTask, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Sends the DTO through SetHeatingEmergencyValueRequest.
     * sendSetCoolingEmergencyValue takes the same DTO type to
     * SetCoolingEmergencyValueRequest with a different task.
     */
    @Override
    public void sendSetHeatingEmergencyValue(final SetHeatingCoolingEmergencyValue request, final ResponseCallback<Void> response, final ErrorCallback error) {
        // The task takes the shared heating/cooling emergency DTO; the cooling sender uses a
        // different task class.
        final SetHeatingCoolingEmergencyValueTask task = new SetHeatingCoolingEmergencyValueTask(this, response, request);
        // Heating request class, with no pin.
        final SetHeatingEmergencyValueRequest command = new SetHeatingEmergencyValueRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the acceleration sensor mode.
     */
    @Override
    public void sendSetAccelerationSensorMode(final SetAccelerationSensorMode request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final AccelerationSensorModeSetter task = new AccelerationSensorModeSetter(this, response, request);
        // The usual request shape.
        final SetAccelerationSensorModeRequest command = new SetAccelerationSensorModeRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Edits the first input action on the channel's internal link configuration.
     */
    @Override
    public void sendSetInternalLinkLightFirstInputAction(final SetInternalLinkLightFirstInputAction request, final ResponseCallback<Void> response, final ErrorCallback error) {

        final CachedResponseListener<Void> containerTask = new CachedResponseListener<Void>(response) {

            @Override
            public void edit(final Container container) {
                // Device lookup by id; a miss returns early.
                final Device device = container.getDevices().get(request.getDeviceId());

                if (device == null) {
                    return;
                }

                final FunctionalChannel functionalChannel = device.getFunctionalChannels().get(request.getChannelIndex());

                // The channel must pass DeviceUtil's check for internal link configuration before
                // it is cast.
                if (DeviceUtil.supportsOptionalFeature(functionalChannel,IOptionalFeatureInternalLinkConfiguration.class)) {
                    // The configuration may be any IBaseInternalLinkConfiguration; only one that
                    // implements IFeatureLightFirstInputAction is written.
                    final IBaseInternalLinkConfiguration internalLinkConfiguration = (((IOptionalFeatureInternalLinkConfiguration) functionalChannel).getInternalLinkConfiguration());
                    // A null configuration fails this test, and nothing is written.
                    if (internalLinkConfiguration instanceof IFeatureLightFirstInputAction) {
                        ((IFeatureLightFirstInputAction) internalLinkConfiguration).setFirstInputAction(request.getLightInputAction());
                    }
                }
            }

            @Override
            public void afterEdit(final EventDispatcher dispatcher) {
                // Reports the device as changed.
                dispatcher.notifyDeviceChanged(request.getDeviceId(), Origin.SELF);
            }
        };

        // Request with no pin, carrying the anonymous listener.
        final SetInternalLinkLightFirstInputActionRequest command = new SetInternalLinkLightFirstInputActionRequest(getAccessPointId(), request, containerTask, getAuthToken(),
                        getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the switch state.
     */
    @Override
    public void sendSetSwitchState(final SetSwitchState request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SetSwitchStateTask task = new SetSwitchStateTask(this, response, request);
        // No pin; the task is the listener.
        final SetSwitchStateRequest command = new SetSwitchStateRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the acoustic alarm timing.
     */
    @Override
    public void sendSetAcousticAlarmTiming(final SetAcousticAlarmTiming request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SetAcousticAlarmTimingCommand task = new SetAcousticAlarmTimingCommand(this, response, request);
        // The usual request shape.
        final SetAcousticAlarmTimingRequest command = new SetAcousticAlarmTimingRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Cache-editing sender for the mounting orientation.
     */
    @Override
    public void sendSetMountingOrientation(final SetMountingOrientation request, final ResponseCallback<Void> response, final ErrorCallback error) {

        final CachedResponseListener<Void> containerTask = new CachedResponseListener<Void>(response) {

            @Override
            public void edit(final Container container) {
                // Device lookup; a miss stops the edit.
                final Device device = container.getDevices().get(request.getDeviceId());

                if (device == null) {
                    return;
                }

                final FunctionalChannel functionalChannel = device.getFunctionalChannels().get(request.getChannelIndex());

                // This optional feature is tested with a plain instanceof, not through
                // DeviceUtil.supportsOptionalFeature as the other optional features are.
                if (functionalChannel instanceof IOptionalFeatureMountingOrientation) {
                    ((IOptionalFeatureMountingOrientation)functionalChannel).setMountingOrientation(request.getMountingOrientation());
                }
            }

            @Override
            public void afterEdit(final EventDispatcher dispatcher) {
                // Device-changed event with Origin.SELF.
                dispatcher.notifyDeviceChanged(request.getDeviceId(), Origin.SELF);
            }
        };

        // Request with no pin and the anonymous listener.
        final SetMountingOrientationRequest command = new SetMountingOrientationRequest(getAccessPointId(), request, containerTask, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the simple RGB colour dim level.
     */
    @Override
    public void sendSetSimpleRGBColorDimLevel(final SetSimpleRGBColorDimLevel request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SetSimpleRGBColorDimLevelTask task = new SetSimpleRGBColorDimLevelTask(this, response, request);
        // The usual request shape.
        final SetSimpleRGBColorDimLevelRequest command = new SetSimpleRGBColorDimLevelRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Uses the automation drive speed factory, while sendSetManualDriveSpeed uses the manual one for the
     * same DTO type.
     */
    @Override
    public void sendSetAutomationDriveSpeed(final SetDriveSpeed request, final ResponseCallback<Void> response, final ErrorCallback error) {
        // Declared before the task so the factory can receive it.
        final SetDriveSpeedRequest command;
        final SetAutomationDriveSpeedTask task = new SetAutomationDriveSpeedTask(this, response, request);
        // newAutomationDriveSpeed selects the automation variant.
        command = SetDriveSpeedRequest.newAutomationDriveSpeed(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Status update request with an empty anonymous ResponseListener subclass, which adds no
     * behaviour.
     */
    @Override
    public void sendRequestStatusUpdate(final RequestStatusUpdate request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final ResponseListener<Void> task = new ResponseListener<Void>(response) {
        };
        // The common four inherited values plus the DTO.
        final RequestStatusUpdateRequest command = new RequestStatusUpdateRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    @Override
    public void sendSetClimateControlDisplayBasic(final SetClimateControlDisplayBasic request, final ResponseCallback<Void> response, final ErrorCallback error) {
        // The task for the basic display DTO, separate from the full climate control display
        // sender.
        final SetClimateControlDisplayBasicTask task = new SetClimateControlDisplayBasicTask(this, response, request);
        final SetClimateControlDisplayBasicRequest command = new SetClimateControlDisplayBasicRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        // The usual enqueue call.
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the delay compensation value.
     */
    @Override
    public void sendSetDelayCompensationValue(final SetDelayCompensationValue request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final DelayCompensationValueSetter task = new DelayCompensationValueSetter(this, response, request);
        // No pin; the task is the listener.
        final SetDelayCompensationValueRequest command = new SetDelayCompensationValueRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the wind value type.
     */
    @Override
    public void sendSetWindValueType(final SetWindValueType request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final WindValueTypeTask task = new WindValueTypeTask(this, response, request);
        // The usual request shape.
        final SetWindValueTypeRequest command = new SetWindValueTypeRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * The SetReferenceRunningTime DTO is sent through SetSlatsReferenceRunningTimeRequest.
     */
    @Override
    public void sendSetReferenceRunningTime(final SetReferenceRunningTime request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SetReferenceRunningTimeCommand task = new SetReferenceRunningTimeCommand(this, response, request);
        // The task is the listener; no pin.
        final SetSlatsReferenceRunningTimeRequest command = new SetSlatsReferenceRunningTimeRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the passage timeout.
     */
    @Override
    public void sendSetPassageTimeout(final SetPassageTimeout request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final PassageTimeoutTask task = new PassageTimeoutTask(this, response, request);
        // The usual request shape.
        final SetPassageTimeoutRequest command = new SetPassageTimeoutRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based lock state sender; it takes no pin in this signature.
     */
    @Override
    public void sendSetLockState(final SetLockState request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final LockStateSetter task = new LockStateSetter(this, response, request);
        // The task is the listener.
        final SetLockStateRequest command = new SetLockStateRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the internal switch output flag.
     */
    @Override
    public void sendSetInternalSwitchOutputEnabled(final SetInternalSwitchOutputEnabled request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SetInternalSwitchOutputEnabledTask task = new SetInternalSwitchOutputEnabledTask(this, response, request);
        // The usual request shape.
        final SetInternalSwitchOutputEnabledRequest command = new SetInternalSwitchOutputEnabledRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the permanent full receive setting.
     */
    @Override
    public void sendSetPermanentFullRx(final SetPermanentFullRx request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SetPermanentFullRxTask task = new SetPermanentFullRxTask(this, response, request);
        // No pin; the task is the listener.
        final SetPermanentFullRxRequest command = new SetPermanentFullRxRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the router module flag.
     */
    @Override
    public void sendSetRouterModuleEnabled(final SetRouterModuleEnabled request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SetRouterModuleEnabledTask task = new SetRouterModuleEnabledTask(this, response, request);
        // The usual request shape.
        final SetRouterModuleEnabledRequest command = new SetRouterModuleEnabledRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    @Override
    public void sendStartImpulse(final StartImpulse request, final ResponseCallback<Void> response, final ErrorCallback error) {

        // The cached container is left unchanged for this command.
        final CachedResponseListener<Void> containerTask = new CachedResponseListener<Void>(response) {

            // Empty body: the impulse causes no cache edit.
            @Override
            public void edit(final Container container) {
            }

            // Empty body: no event is dispatched.
            @Override
            public void afterEdit(final EventDispatcher dispatcher) {
            }
        };

        // The empty listener is passed as the request's listener.
        final StartImpulseRequest command = new StartImpulseRequest(getAccessPointId(), request, containerTask, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    @Override
    public void sendSetPulseWidthModulationAtLowFloorHeatingValvePositionEnabled(final SetPulseWidthModulationAtLowFloorHeatingValvePositionEnabled request, final ResponseCallback<Void> response, final ErrorCallback error) {
        // The task class and the request class differ in suffix (Task and Command) but are wired
        // like the others.
        final SetPulseWidthModulationTask task = new SetPulseWidthModulationTask(this, response, request);
        // The request class is named Command but takes the usual arguments.
        final SetPulseWidthModulationCommand command = new SetPulseWidthModulationCommand(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the device label.
     */
    @Override
    public void sendSetDeviceLabel(final SetDeviceLabel request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SetDeviceLabelTask task = new SetDeviceLabelTask(this, response, request);
        // No pin; the task is the listener.
        final SetDeviceLabelRequest command = new SetDeviceLabelRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Task-based sender for the sunshine illumination threshold.
     */
    @Override
    public void sendSetIlluminationThresholdSunshine(final SetIlluminationThresholdSunshine request, final ResponseCallback<Void> response, final ErrorCallback error) {
        final SunshineThresholdTask task = new SunshineThresholdTask(this, response, request);
        // The usual request shape.
        final SetIlluminationThresholdSunshineRequest command = new SetIlluminationThresholdSunshineRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Same cache handling as sendDeleteDevicePinProtected, but the request carries no pin.
     */
    @Override
    public void sendDeleteDevice(final DeleteDevice request, final ResponseCallback<Void> response, final ErrorCallback error) {

        final CachedResponseListener<Void> containerTask = new CachedResponseListener<Void>(response) {

            // Carries the touched group ids from edit to afterEdit; one instance per request,
            // so it is never shared.
            private Set<String> groupIds = null;

            @Override
            public void edit(final Container aContainer) {
                // The id is read once for the removal and for the group cleanup.
                final String deviceId = request.getDeviceId();
                final IDevice<FunctionalChannel> device = aContainer.getDevices().get(deviceId);

                // The device is removed only if it is cached. Its group ids are read from the
                // object that has just been removed.
                if (device != null) {
                    aContainer.getDevices().remove(deviceId);

                    groupIds = DeviceUtil.getGroupIds(device);
                }

                // Fallback when no group ids are known: every group id in the container is
                // collected into a new set.
                if (groupIds == null) {
                    groupIds = new HashSet<>();
                    groupIds.addAll(aContainer.getGroups().keySet());
                }

                // Each listed group drops the device's channels; an id with no group is skipped.
                for (final String groupId : groupIds) {
                    final Group group = aContainer.getGroups().get(groupId);

                    if (group != null) {
                        group.removeAllChannelOfDevice(deviceId);
                    }
                }
            }

            @Override
            public void afterEdit(final EventDispatcher dispatcher) {
                // The home change is reported in both branches; the groups change comes before it
                // only when groupIds is set.
                if (groupIds != null) {
                    dispatcher.notifyGroupsChanged(groupIds, Origin.SELF);
                    dispatcher.notifyHomeChanged(Origin.SELF);
                } else {
                    dispatcher.notifyHomeChanged(Origin.SELF);
                }
            }
        };

        // The request class without a pin, given the same listener logic as the pin variant.
        final DeleteDeviceRequest command = new DeleteDeviceRequest(getAccessPointId(), request, containerTask, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    @Override
    public void sendSetBrightnessFilter(final SetBrightnessFilter request, final ResponseCallback<Void> response, final ErrorCallback error) {
        // Task-based sender for the brightness filter.
        final SetBrightnessFilterCommand task = new SetBrightnessFilterCommand(this, response, request);
        // The usual request shape.
        final SetBrightnessFilterRequest command = new SetBrightnessFilterRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    @Override
    public void sendSetHeatingValveType(final SetHeatingValveType request, final ResponseCallback<Void> response, final ErrorCallback error) {
        // Task-based sender for the heating valve type.
        final HeatingValveTypeSetter task = new HeatingValveTypeSetter(this, response, request);
        // No pin; the task is the listener.
        final SetHeatingValveTypeRequest command = new SetHeatingValveTypeRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Same DTO type as sendSetHeatingEmergencyValue, but sent through
     * SetCoolingEmergencyValueRequest.
     */
    @Override
    public void sendSetCoolingEmergencyValue(final SetHeatingCoolingEmergencyValue request, final ResponseCallback<Void> response, final ErrorCallback error) {
        // The Setter task for the shared emergency DTO, paired with the cooling request class.
        final HeatingCoolingEmergencyValueSetter task = new HeatingCoolingEmergencyValueSetter(this, response, request);
        final SetCoolingEmergencyValueRequest command = new SetCoolingEmergencyValueRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        // The same enqueue call as the heating variant.
        enqueueRequest(command, error, request);
    }

    @Override
    public void sendSetGenericAlarmSignal(final SetGenericAlarmSignal request, final ResponseCallback<Void> response, final ErrorCallback error) {
        // Task-based sender for the generic alarm signal.
        final SetGenericAlarmSignalCommand task = new SetGenericAlarmSignalCommand(this, response, request);
        // The usual request shape.
        final SetGenericAlarmSignalRequest command = new SetGenericAlarmSignalRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    @Override
    public void sendSetSlatsLevel(final SetSlatsLevel request, final ResponseCallback<Void> response, final ErrorCallback error) {
        // Declared first, then assigned with the plain constructor once the task exists.
        final SetSlatsLevelRequest command;
        final SlatsLevelTask task = new SlatsLevelTask(this, response, request);
        // Slats level request built directly, with no factory and no pin.
        command = new SetSlatsLevelRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    @Override
    public void sendResetPassageCounter(final ResetPassageCounter request, final ResponseCallback<Void> response, final ErrorCallback error) {
        // Task-based sender for resetting the passage counter.
        final ResetPassageCounterTask task = new ResetPassageCounterTask(this, response, request);
        // The task is the listener.
        final ResetPassageCounterRequest command = new ResetPassageCounterRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    @Override
    public void sendSetTopBottomReferenceRunningTimes(final SetTopBottomReferenceRunningTimes request, final ResponseCallback<Void> response, final ErrorCallback error) {
        // Task-based sender for the top and bottom reference running times held in one DTO.
        final SetTopBottomReferenceRunningTimesCommand task = new SetTopBottomReferenceRunningTimesCommand(this, response, request);
        // The usual request shape.
        final SetTopBottomReferenceRunningTimesRequest command = new SetTopBottomReferenceRunningTimesRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    /**
     * Edits the on time on the channel's internal link configuration.
     */
    @Override
    public void sendSetInternalLinkOnTime(final SetInternalLinkOnTime request, final ResponseCallback<Void> response, final ErrorCallback error) {

        final CachedResponseListener<Void> containerTask = new CachedResponseListener<Void>(response) {

            @Override
            public void edit(final Container container) {
                // Device lookup; a miss stops the edit.
                final Device device = container.getDevices().get(request.getDeviceId());

                if (device == null) {
                    return;
                }

                final FunctionalChannel functionalChannel = device.getFunctionalChannels().get(request.getChannelIndex());

                // The DeviceUtil check must pass before the channel is cast to the internal link
                // feature.
                if (DeviceUtil.supportsOptionalFeature(functionalChannel,IOptionalFeatureInternalLinkConfiguration.class)) {
                    // The configuration is written only if it also implements IFeatureOnTime; a
                    // null configuration fails that test.
                    final IBaseInternalLinkConfiguration internalLinkConfiguration = (((IOptionalFeatureInternalLinkConfiguration) functionalChannel).getInternalLinkConfiguration());
                    if (internalLinkConfiguration instanceof IFeatureOnTime) {
                        ((IFeatureOnTime) internalLinkConfiguration).setOnTime(request.getOnTime());
                    }
                }
            }

            @Override
            public void afterEdit(final EventDispatcher dispatcher) {
                // Reports the device as changed with Origin.SELF.
                dispatcher.notifyDeviceChanged(request.getDeviceId(), Origin.SELF);
            }
        };

        // Request with no pin and the anonymous listener.
        final SetInternalLinkOnTimeRequest command = new SetInternalLinkOnTimeRequest(getAccessPointId(), request, containerTask, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    @Override
    public void sendSetPassageSensorSensitivity(final SetPassageSensorSensitivity request, final ResponseCallback<Void> response, final ErrorCallback error) {
        // Task-based sender for the passage sensor sensitivity.
        final PassageSensorSensitivityTask task = new PassageSensorSensitivityTask(this, response, request);
        // The usual request shape.
        final SetPassageSensorSensitivityRequest command = new SetPassageSensorSensitivityRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    @Override
    public void sendSetPrimaryShadingLevel(final SetPrimaryShadingLevel request, final ResponseCallback<Void> response, final ErrorCallback error) {
        // Declared first, then built with the plain constructor after the task.
        final SetPrimaryShadingLevelRequest command;
        final PrimaryShadingLevelTask task = new PrimaryShadingLevelTask(this, response, request);
        // Primary shading level request built directly, with no factory.
        command = new SetPrimaryShadingLevelRequest(getAccessPointId(), request, task, getAuthToken(), getRestUrl());
        enqueueRequest(command, error, request);
    }

    @Override
    public void sendSetAccelerationSensorEventFilterPeriod(final SetAccelerationSensorEventFilterPeriod request, final ResponseCallback<Void> response, final ErrorCallback error) {
        // Task-based sender for the acceleration sensor event filter period.
        final SetAccelerationSensorEventFilterPeriodTask task = new SetAccelerationSensorEventFilterPeriodTask(this, response, request);
        final SetAccelerationSensorEventFilterPeriodRequest command = new SetAccelerationSensorEventFilterPeriodRequest(getAccessPointId(), request, task, getAuthToken(),
                        getRestUrl());
        // The same enqueue call as the other senders: the command, the error callback and the DTO.
        enqueueRequest(command, error, request);
    }
}
