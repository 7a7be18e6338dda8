package de.eq3.pscc.android.ui.devices.configuration;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorEventFilterPeriod;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorMode;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorNeutralPosition;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorSensitivity;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorTriggerAngle;
import de.eq3.pscc.android.api.dto.device.configuration.SetAcousticAlarmSignal;
import de.eq3.pscc.android.api.dto.device.configuration.SetAcousticAlarmTiming;
import de.eq3.pscc.android.api.dto.device.configuration.SetAcousticChannelstateDisabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetAcousticWaterAlarmTrigger;
import de.eq3.pscc.android.api.dto.device.configuration.SetBrightnessFilter;
import de.eq3.pscc.android.api.dto.device.configuration.SetCarbonDioxideVisualisationEnabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetClimateControlDisplay;
import de.eq3.pscc.android.api.dto.device.configuration.SetClimateControlDisplayBasic;
import de.eq3.pscc.android.api.dto.device.configuration.SetDelayCompensationValue;
import de.eq3.pscc.android.api.dto.device.configuration.SetDisplayContrast;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorLockDirection;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorLockNeutralPosition;
import de.eq3.pscc.android.api.dto.device.configuration.SetDriveSpeed;
import de.eq3.pscc.android.api.dto.device.configuration.SetEndpositionAutoDetectionEnabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetEventDelay;
import de.eq3.pscc.android.api.dto.device.configuration.SetFrostProtectionTemperature;
import de.eq3.pscc.android.api.dto.device.configuration.SetGenericAlarmSignal;
import de.eq3.pscc.android.api.dto.device.configuration.SetGlobalPumpControl;
import de.eq3.pscc.android.api.dto.device.configuration.SetHeatingCoolingEmergencyValue;
import de.eq3.pscc.android.api.dto.device.configuration.SetHeatingLoadType;
import de.eq3.pscc.android.api.dto.device.configuration.SetHoldTime;
import de.eq3.pscc.android.api.dto.device.configuration.SetIlluminationThresholdSunshine;
import de.eq3.pscc.android.api.dto.device.configuration.SetImpulseDuration;
import de.eq3.pscc.android.api.dto.device.configuration.SetInAppWaterAlarmTrigger;
import de.eq3.pscc.android.api.dto.device.configuration.SetInternalSwitchOutputEnabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetMinimumFloorHeatingValvePosition;
import de.eq3.pscc.android.api.dto.device.configuration.SetMotionDetectionSendInterval;
import de.eq3.pscc.android.api.dto.device.configuration.SetMountingOrientation;
import de.eq3.pscc.android.api.dto.device.configuration.SetMulticastRoutingEnabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetOperationLock;
import de.eq3.pscc.android.api.dto.device.configuration.SetPassageSensorSensitivity;
import de.eq3.pscc.android.api.dto.device.configuration.SetPassageTimeout;
import de.eq3.pscc.android.api.dto.device.configuration.SetPermanentFullRx;
import de.eq3.pscc.android.api.dto.device.configuration.SetPulseWidthModulationAtLowFloorHeatingValvePositionEnabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetPumpFollowUpTime;
import de.eq3.pscc.android.api.dto.device.configuration.SetPumpLeadTime;
import de.eq3.pscc.android.api.dto.device.configuration.SetPumpProtectionDuration;
import de.eq3.pscc.android.api.dto.device.configuration.SetPumpProtectionSwitchingInterval;
import de.eq3.pscc.android.api.dto.device.configuration.SetReferenceRunningTime;
import de.eq3.pscc.android.api.dto.device.configuration.SetSmokeEventRepeating;
import de.eq3.pscc.android.api.dto.device.configuration.SetTemperatureOffset;
import de.eq3.pscc.android.api.dto.device.configuration.SetValveProtectionDuration;
import de.eq3.pscc.android.api.dto.device.configuration.SetValveProtectionSwitchingInterval;
import de.eq3.pscc.android.api.dto.device.configuration.SetWindValueType;
import de.eq3.pscc.android.api.dto.device.control.ResetEnergyCounter;
import de.eq3.pscc.android.api.dto.device.control.ResetPassageCounter;
import de.eq3.pscc.android.api.dto.device.control.SetIdentify;
import de.eq3.pscc.android.api.dto.group.SetGroupChannels;
import de.eq3.pscc.android.api.dto.group.heating.SetHeatDemandLeadGroup;
import de.eq3.pscc.android.api.dto.group.heating.SetHeatDemandOnTime;
import de.eq3.pscc.android.api.dto.group.heating.SetPumpFollowUpTimeForGroup;
import de.eq3.pscc.android.api.dto.group.heating.SetPumpLeadTimeForGroup;
import de.eq3.pscc.android.api.dto.group.heating.SetPumpProtectionDurationForGroup;
import de.eq3.pscc.android.api.dto.group.heating.SetPumpProtectionSwitchingIntervalForGroup;
import de.eq3.pscc.android.api.dto.group.heating.SetValvePositionThreshold;
import de.eq3.pscc.android.api.dto.group.rule.CreateOpenDoorNotificationRuleGroup;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.ui.boilerplate.ArcViewConfigBaseDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.base.FlowActivity;

/**
 * Configuration screen for one device, identified by deviceId. It takes callbacks from
 * ArcViewConfigBaseDialogFragment dialogs and from DeviceConfigurationAdapter, and attaches
 * per-command update handlers that onStop removes again.
 */
public class DeviceConfigurationActivity extends FlowActivity implements ArcViewConfigBaseDialogFragment.ConfigBaseDialogListener, DeviceConfigurationAdapter.ConfigurationListener
{
    private static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";
    private static final String EXTRA_SELECTED_CHANNEL_GROUP_INDEX = "EXTRA_SELECTED_CHANNEL_GROUP_INDEX";
    private static final String EXTRA_SELECTED_IS_CHANNEL = "EXTRA_SELECTED_IS_CHANNEL";
    /**
     * May still be null when onStop runs, which is why the unregister pass for groups is guarded.
     */
    private GroupService groupApi;

    private Device device;
    private String deviceId;
    /**
     * Both are boxed types and can be null until assigned, which onSaveInstanceState does not
     * allow.
     */
    private Integer selectedChannelGroupIndex;
    private Boolean configLoaded;
    /**
     * May still be null when onStop runs, which is why the unregister pass for device commands is
     * guarded.
     */
    private DeviceCommandService deviceCommands;

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        final int itemId = item.getItemId();
        // The home button closes this screen with finish() instead of navigating up; returning
        // true marks the item as handled so it goes no further.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        if (itemId == R.id.action_info) {
            // Opens the information screen for the same deviceId, building the intent with the
            // application context from getApp().
            final Intent intent = DeviceInformationActivity.createIntent(getApp(), deviceId);
            startActivity(intent);
            return true;
        }

        // Items not handled above are passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // This runs on every resume, not only the first start, so the channel list and header are
        // rebuilt each time the screen returns to the foreground. It uses whatever device the
        // field holds at that moment.
        loadDeviceChannels(device);
        updateDeviceHeader(this.device);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        // Each value is saved under its own EXTRA_ constant, so any code reading this bundle must
        // use the same constants.
        outState.putString(EXTRA_DEVICE_ID, deviceId);
        // putInt and putBoolean take primitives, so selectedChannelGroupIndex and configLoaded
        // must both be set by this point; unboxing a null in either field throws a
        // NullPointerException.
        outState.putInt(EXTRA_SELECTED_CHANNEL_GROUP_INDEX, selectedChannelGroupIndex);
        outState.putBoolean(EXTRA_SELECTED_IS_CHANNEL, configLoaded);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop()
    {
        super.onStop();


        /* unregister update handlers */

        if (deviceCommands != null) {
            // Handlers are removed one command class at a time, so every class registered with
            // deviceCommands must be listed here to be removed when the screen stops. The
            // surrounding null check covers a stop before deviceCommands was ever assigned.
            deviceCommands.unregisterHandler(SetOperationLock.class);
            deviceCommands.unregisterHandler(SetClimateControlDisplay.class);
            deviceCommands.unregisterHandler(SetClimateControlDisplayBasic.class);
            deviceCommands.unregisterHandler(SetEventDelay.class);
            deviceCommands.unregisterHandler(SetTemperatureOffset.class);
            deviceCommands.unregisterHandler(ResetEnergyCounter.class);
            deviceCommands.unregisterHandler(ResetPassageCounter.class);
            deviceCommands.unregisterHandler(SetGlobalPumpControl.class);
            deviceCommands.unregisterHandler(SetPumpLeadTime.class);
            deviceCommands.unregisterHandler(SetPumpFollowUpTime.class);
            deviceCommands.unregisterHandler(SetHeatingCoolingEmergencyValue.class);
            deviceCommands.unregisterHandler(SetFrostProtectionTemperature.class);
            deviceCommands.unregisterHandler(SetHeatingLoadType.class);
            deviceCommands.unregisterHandler(SetValveProtectionDuration.class);
            deviceCommands.unregisterHandler(SetPumpProtectionDuration.class);
            deviceCommands.unregisterHandler(SetValveProtectionSwitchingInterval.class);
            deviceCommands.unregisterHandler(SetPumpProtectionSwitchingInterval.class);
            deviceCommands.unregisterHandler(SetReferenceRunningTime.class);
            deviceCommands.unregisterHandler(SetInternalSwitchOutputEnabled.class);
            deviceCommands.unregisterHandler(SetAccelerationSensorMode.class);
            deviceCommands.unregisterHandler(SetAccelerationSensorSensitivity.class);
            deviceCommands.unregisterHandler(SetAccelerationSensorTriggerAngle.class);
            deviceCommands.unregisterHandler(SetAccelerationSensorNeutralPosition.class);
            deviceCommands.unregisterHandler(SetAccelerationSensorEventFilterPeriod.class);
            deviceCommands.unregisterHandler(SetDelayCompensationValue.class);
            deviceCommands.unregisterHandler(SetEndpositionAutoDetectionEnabled.class);
            deviceCommands.unregisterHandler(SetPermanentFullRx.class);
            deviceCommands.unregisterHandler(SetIlluminationThresholdSunshine.class);
            deviceCommands.unregisterHandler(SetWindValueType.class);
            deviceCommands.unregisterHandler(SetPassageSensorSensitivity.class);
            deviceCommands.unregisterHandler(SetPassageTimeout.class);
            deviceCommands.unregisterHandler(SetAcousticWaterAlarmTrigger.class);
            deviceCommands.unregisterHandler(SetAcousticAlarmSignal.class);
            deviceCommands.unregisterHandler(SetAcousticAlarmTiming.class);
            deviceCommands.unregisterHandler(SetInAppWaterAlarmTrigger.class);
            deviceCommands.unregisterHandler(SetGenericAlarmSignal.class);
            deviceCommands.unregisterHandler(SetBrightnessFilter.class);
            deviceCommands.unregisterHandler(SetMotionDetectionSendInterval.class);
            deviceCommands.unregisterHandler(SetPulseWidthModulationAtLowFloorHeatingValvePositionEnabled.class);
            deviceCommands.unregisterHandler(SetMinimumFloorHeatingValvePosition.class);
            deviceCommands.unregisterHandler(SetDriveSpeed.class);
            deviceCommands.unregisterHandler(SetIdentify.class);
            deviceCommands.unregisterHandler(SetMulticastRoutingEnabled.class);
            deviceCommands.unregisterHandler(SetDoorLockNeutralPosition.class);
            deviceCommands.unregisterHandler(SetDoorLockDirection.class);
            deviceCommands.unregisterHandler(SetMountingOrientation.class);
            deviceCommands.unregisterHandler(SetCarbonDioxideVisualisationEnabled.class);
            deviceCommands.unregisterHandler(SetDoorLockDirection.class);
            deviceCommands.unregisterHandler(SetSmokeEventRepeating.class);
            deviceCommands.unregisterHandler(SetImpulseDuration.class);
            deviceCommands.unregisterHandler(SetDisplayContrast.class);
            deviceCommands.unregisterHandler(SetHoldTime.class);
            deviceCommands.unregisterHandler(SetAcousticChannelstateDisabled.class);
        }

        if (groupApi != null) {
            // Group handlers are held by groupApi rather than deviceCommands, so they are removed
            // in their own pass behind their own null check.
            groupApi.unregisterHandler(SetPumpFollowUpTimeForGroup.class);
            groupApi.unregisterHandler(SetPumpLeadTimeForGroup.class);
            groupApi.unregisterHandler(SetPumpProtectionSwitchingIntervalForGroup.class);
            groupApi.unregisterHandler(SetPumpProtectionDurationForGroup.class);
            groupApi.unregisterHandler(SetHeatDemandOnTime.class);
            groupApi.unregisterHandler(SetValvePositionThreshold.class);
            groupApi.unregisterHandler(SetHeatDemandLeadGroup.class);
            groupApi.unregisterHandler(CreateOpenDoorNotificationRuleGroup.class);
            groupApi.unregisterHandler(SetGroupChannels.class);

        }
    }

}
