package de.eq3.pscc.android.ui.devices.configuration;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.SetDeviceChannelLabel;
import de.eq3.pscc.android.api.dto.device.setup.UnassignChannelGroupRequest;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.ui.RenameDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.ArcViewConfigBaseDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.base.FlowActivity;
import de.eq3.pscc.android.ui.wizard.setup.device.DeviceSetupWizardActivity;

/**
 * Screen listing a device's configuration entries. Tapping an entry opens its dialog or screen,
 * and a row's action mode offers rename and reset for the selected channel group.
 */
public class DeviceConfigurationActivity extends FlowActivity implements ArcViewConfigBaseDialogFragment.ConfigBaseDialogListener, DeviceConfigurationAdapter.ConfigurationListener {

    private String deviceId;
    /**
     * device supplies ids for launched screens, while currentDevice is what channel lookups and
     * the reachability check read. Both must be set before rows or the action mode are used.
     */
    private Device device;
    private Device currentDevice;
    /**
     * Must be non-null while an action mode is open; rename unboxes it into an int and reset sends
     * it in the request.
     */
    private Integer selectedChannelGroupIndex;
    private DeviceCommandService deviceCommands;
    private ActionMode.Callback actionModeCallback;
    private ActionMode actionMode;
    private String deviceName;

    /**
     * A Boolean that is unboxed when a Solution entry is tapped, so it must be set before then.
     */
    private Boolean configLoaded;

    @Override
    public void onItemClick(ChannelGroup channel) {
        // There is no default branch, so a type not listed here does nothing on tap.
        switch (channel.getType()) {
            case DeviceHint:
                startActivity(DeviceHintsActivity.newIntent(this, deviceId));
                break;

            case Solution:
                // Both calls pass configLoaded as the fourth argument; only the sixth argument
                // differs, and it always equals configLoaded.
                if (configLoaded) {
                    startActivity(DeviceSetupWizardActivity.createIntent(getApp(), true, device.getId(), configLoaded, channel.getPosition(), true, false));
                }else{
                    startActivity(DeviceSetupWizardActivity.createIntent(getApp(), true, device.getId(), configLoaded, channel.getPosition(), false, false));
                }
                
                break;
            case IFeatureOperationLockActive:
                // The flag picks the door-lock variant of the operation-lock dialog.
                showOperationLockDialog(channel, false);
                break;

            case IFeatureOperationLockActiveDoorLock:
                showOperationLockDialog(channel, true);
                break;

            case IFeatureClimateControlDisplay:
                showClimateDisplayDialogs(channel);
                break;

            case IFeatureClimateControlDisplayBasic:
                showClimateDisplayDialog(channel);
                break;

            case IFeatureEventDelay:
                showEventDelayDialogs(channel);
                break;

            case IFeatureTemperatureOffset:
                showTemperatureOffsetDialog(channel);
                break;

            case IFeatureEnergyCounter:
                showResetEnergyCounterDialog(channel);
                break;

            case IFeatureGlobalPumpControl:
                showGlobalPumpControlDialogs(channel);
                break;

            case IFeatureLocalPumpTimes_lead:
                showPumpLeadTimeDialog(channel);
                break;

            case IFeatureLocalPumpTimes_followUp:
                showPumpFollowUpTimeDialog(channel);
                break;

            case IFeatureHeatingValveType:
                showHeatingValveTypeDialogs(channel);
                break;

            case IFeatureCoolingEmergencyValue:
                showCoolingEmergencyValueDialogs(channel);
                break;

            case IFeatureHeatingEmergencyValue:
                showHeatingEmergencyValueDialogs(channel);
                break;

            case IFeatureFrostProtectionTemperature:
                showFrostProtectionDialogs(channel);
                break;

            case IFeatureHeatingLoadType:
                showHeatingLoadTypeDialogs(channel);
                break;

            case IFeatureValveProtection:
                openValveProtection(channel);
                break;

            case IFeaturePumpProtection:
                openPumpProtectionActivity(channel);
                break;

            case IFeatureBoilerLeadTime:
                showBoilerLeadTimeDialog(channel);
                break;

            case IFeatureBoilerFollowUpTime:
                showBoilerFollowUpTimeDialog(channel);
                break;

            case IFeatureReferenceTimes:
                openRRTimeSetup(channel);
                break;

            case IFeatureChangeOverDelay:
                showChangeOverDelayDialogs(channel);
                break;

            case IFeatureSlatsReferenceRunningTime:
                showSlatsReferenceTimeDialog(channel);
                break;

            case IFeatureBlindMode:
                showBlindModeDialogs(channel);
                break;

            case IFeatureRouter:
                showRouterModuleDialog(channel);
                break;

            case IFeatureInternalSwitchOutput:
                showInternalSwitchOutputDialog(channel);
                break;

            case IFeatureAccelerationSensorMode:
                showAccelerationSensorModeDialogs(channel);
                break;

            case IFeatureAccelerationSensorSensitivity:
                showAccelerationSensorSensitivityDialogs(channel);
                break;

            case IFeatureAccelerationSensorTriggerAngle:
                showAccelerationSensorTriggerAngleDialogs(channel);
                break;

            case IFeatureDelayCompensation:
                showDelayCompensationDialogs(channel);
                break;

            case IFeatureEndpositionAutoDetection:
                showEndpositionAutoDetectionDialogs(channel);
                break;

            case IFeaturePermanentFullRx:
                showPermanentFullRxDialog(channel);
                break;

            case IFeatureNotificationSoundTypeHighToLow:
                // true for high-to-low, false for low-to-high; the dialog is shared.
                showNotificationSoundDialog(channel, true);
                break;

            case IFeatureNotificationSoundTypeLowToHigh:
                showNotificationSoundDialog(channel, false);
                break;

            case IFeaturePassageCounter:
                showResetPassageCounterDialog(channel);
                break;

            case IHeatDemandRuleAffectedGroups:
                showHeatDemandGroupsDialog(channel);
                break;

            case IFeatureAccelerationSensorEventFilterPeriod:
                showAccelerationSensorEventFilterPeriodDialogs(channel);
                break;

            case IFeatureAccelerationSensorNeutralPosition:
                showNeutralPositionDialogs(channel);
                break;

            case IFeatureIlluminationThresholdSunshine:
                showIlluminationThresholdDialog(channel);
                break;

            case IFeatureWindValueType:
                showWindValueTypeDialog(channel);
                break;

            case IFeaturePassageSensorSensitivity:
                showPassageSensorDialog(channel);
                break;

            case IFeaturePassageTimeout:
                showPassageTimeoutDialog(channel);
                break;

            case IFeatureAcousticWaterAlarmTrigger:
                // The flag picks the siren variant; the plain trigger passes false.
                showAcousticWaterAlarmDialog(channel, false);
                break;

            case IFeatureAcousticWaterAlarmTriggerSiren:
                showAcousticWaterAlarmDialog(channel, true);
                break;

            case IFeatureAcousticAlarmTiming:
                showAcousticAlarmTimingDialog(channel);
                break;

            case IFeatureAcousticAlarmSignal:
                showAcousticAlarmDialog(channel);
                break;

            case IFeatureInAppWaterAlarmTrigger:
                showInAppWaterAlarmDialog(channel);
                break;

            case IFeatureGenericAlarmSignal:
                showGenericAlarmSignalDialog(channel);
                break;

            case IFeatureBrightnessFilter:
                showBrightnessFilterDialog(channel);
                break;

            case IFeatureMotionDetectionSendInterval:
                showMotionDetectionIntervalDialog(channel);
                break;

            case IFeatureMotionBufferActive:
                showMotionBufferDialog(channel);
                break;

            case IBlindGroupRemoteChannel:
                openRemoteActorsActivity(channel);
                break;

            case HeatDemandLeadRoom:
                showLeadRoomDialog(channel);
                break;

            case IFeatureHeatDemandOnTime:
                showOnTimeDialog(channel);
                break;

            case IFeatureValvePositionThreshold:
                showHeatDemandThresholdDialog(channel);
                break;

            case IFeatureEmergencyProfile:
                openHeatDemandEmergencyProfile(channel);
                break;

            case IFeatureMultiModeInputMode:
                showMultiModeInputModeDialogs(channel);
                break;

            case IFeatureBinaryBehaviorType:
                showBinaryBehaviorDialogs(channel);
                break;

            case ShutterIdentify:
                showIdentifyDialog(channel);
                break;

            case ShutterLimitsSettings:
                openShadingLimits(channel);
                break;

            case ShadingDriveSpeed:
                openDriveSpeedConfiguration(channel);
                break;

            case ShutterFavoritePosition:
                openChannelSettings(channel);
                break;

            case IFeatureContactType:
                showContactTypeDialog(channel);
                break;

            case IFeatureAlarmContactType:
                showAlarmContactTypeDialogs(channel);
                break;

            case IFeatureMinimumFloorHeatingValvePosition:
                showMinimumFloorValveDialog(channel);
                break;

            case IFeaturePulseWidthModulationAtLowFloorHeatingValvePosition:
                showPulseWidthModulationDialogs(channel);
                break;

            case IFeatureDeviceIdentify:
                showIdentifyDeviceDialog(channel);
                break;

            case MultiChannelDeviceChannel:  // link to settings for a "channel"!
                // Unlike the other entries, this opens settings for the tapped channel's position
                // rather than one feature.
                startActivity(createIntent(this, device.getId(), channel.getPosition(), true));
                break;

            case IFeatureBusMode:
                showBusModeDialog(channel);
                break;

            case IFeatureSignalBrightness:
                showSignalBrightnessDialog(channel);
                break;

            case IFeaturePowerSupplyCurrent:
                showPowerSupplyCurrentDialog(channel);
                break;

            case IFeatureSensorSensitivity:
                showRainSensorDialog(channel);
                break;

            case IFeatureMulticastRouter:
                showMulticastRoutingDialog(channel);
                break;

            case IFeatureDoorLockTurns:
                showDoorLockTurnsDialog(channel);
                break;

            case IOptionalFeatureMountingOrientation:
                showMountingOrientationDialog(channel);
                break;

            case IFeatureDoorLockDirection:
                showLockDirectionDialog(channel);
                break;

            case IFeatureCarbonDioxideVisualisationEnabled:
                showCarbonDioxideVisualisationDialog(channel);
                break;

            case IFeatureDoorHandleType:
                showDoorHandleTypeDialog(channel);
                break;

            case IFeatureDoorLockNeutralPosition:
                showNeutralPositionDialog(channel);
                break;

            case LockProfile:
                openLockProfilePeriodOverview(channel);
                break;

            case IFeatureLockState:
                openAutoRelockSettings(channel);
                break;

            case IFeatureSmokeEventRepeating:
                showSmokeEventRepeatingDialog(channel);
                break;

            case OpenDoorNotification:
                openDoorNotificationConfiguration(channel);
                break;

            case ImpulseDuration:
                showImpulseDurationDialog(channel);
                break;

            case IOptionalFeatureDisplayContrast:
                showDisplayContrastDialog(channel);
                break;

            case IOptionalFeatureHoldTime:
                showHoldTimeDialog(channel);
                break;

            case IOptionalFeatureAcousticChannelstateDisabled:
                showAcousticChannelstateDialog(channel);
                break;

            case IOptionalFeatureDoorLockEndStopOffsetLocked:
                // start offset-setup, locked-state
                openDoorLockLockedOffsetActivity(channel);
                break;

            case IOptionalFeatureDoorLockEndStopOffsetOpen:
                // start offset-setup, open-state
                openDoorLockOpenOffsetActivity(channel);
                break;

            case IOptionalFeatureInternalLinkConfiguration:
                startInternalLinkConfiguration(channel);
                break;
        }
    }

    /**
     * Action mode for one selected row; view is that row and is deselected when the mode ends.
     */
    private class ActionModeCallback implements ActionMode.Callback, RenameDialogFragment.RenameListener {
        private View view;

        public ActionModeCallback(View view) {
            this.view = view;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.actionbar_rename_and_delete, menu);
            // Returning true lets the action mode start.
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // A group of several channels has no single label to rename, so rename is hidden and
            // only delete remains.
            int channelCount = DeviceUtil.getChannelsByGroupIndex(currentDevice, selectedChannelGroupIndex).size();
            if (channelCount > 1) { //rename on a channelgroup
                menu.findItem(R.id.device_action_rename).setVisible(false);
            }

            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.device_action_delete:
                    showResetDialog();
                    break;
                case R.id.device_action_rename:
                    RenameDialogFragment renameDialogFragment = RenameDialogFragment.putArguments(
                            getResources().getString(R.string.rename_device_dialog_title),
                            getString(R.string.rename_device_dialog_text),
                            deviceName);
                    renameDialogFragment.setRenameListener(this::onDeviceRenamed);
                    renameDialogFragment.show(getSupportFragmentManager(), null);
                default:
                    deselectView();
                    break;
            }

            // Every item ends the mode, which runs onDestroyActionMode and clears the mode fields
            // and the row selection.
            mode.finish();
            return true;
        }

        private void showResetDialog() {
            SimpleTwoOptionDecisionDialogFragment dialogFragment = SimpleTwoOptionDecisionDialogFragment.newInstance(
                    getString(R.string.confirm_reset_channel_title),
                    getResetConfirmationText(),
                    R.string.reset,
                    R.string.cancel,
                    new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {

                        @Override
                        public void onPositive() {
                            // Inside the anonymous listener, "this" is the listener, so the
                            // activity field is reached through getActivity(). The index is read
                            // when the user confirms, not when the dialog is built.
                            unassignChannelGroup(getActivity().selectedChannelGroupIndex);
                        }

                        @Override
                        public void onNegative() {
                            // do nothing.
                        }

                    });

            dialogFragment.show(getSupportFragmentManager(), null);
        }

        /**
         * Builds the reset notice; devices that are not permanently reachable get an extra hint
         * after a blank line.
         */
        private String getResetConfirmationText() {
            String text = getResources().getString(R.string.notice_reset_channel_text);

            if (!currentDevice.isPermanentlyReachable()) {
                text += "\r\n" + "\r\n";
                text += getResources().getString(R.string.hint) + ":";
                text += "\r\n";

                text += getResources().getString(R.string.delete_device_additional_text);
            }

            return text;
        }

        private void unassignChannelGroup(Integer channelGroupIndex) {
            UnassignChannelGroupRequest request = new UnassignChannelGroupRequest(deviceId, channelGroupIndex);
            // The success result is ignored; the screen is expected to pick up the change
            // elsewhere.
            deviceCommands.sendUnassignChannelGroup(request, result -> {}, new ErrorCallback() {
                @Override
                public void onErrorResponse(int code, ErrorResponse response) {
                    // The two-argument error is reduced to the code-only overload, so both paths
                    // share one handler.
                    this.onErrorResponse(code);
                }

                @Override
                public void onErrorResponse(int responseCode) {
                }
            });
        }


        @Override
        public void onDeviceRenamed(String newName) {
            // Unboxing throws if no group is selected.
            int groupIndex = selectedChannelGroupIndex;
            // The label is set on the group's first channel. Rename is offered only for groups of
            // at most one channel, so this is the channel being renamed. An empty group would make
            // next() throw.
            int channelIndex = ((FunctionalChannel) DeviceUtil.getChannelsByGroupIndex(currentDevice, groupIndex).iterator().next()).getIndex();

            // An empty name or an unchanged name sends nothing.
            if ((!newName.isEmpty()) && (!deviceName.equals(newName))) {
                SetDeviceChannelLabel deviceLabel = new SetDeviceChannelLabel(deviceId, channelIndex, newName);
                deviceCommands.sendSetDeviceChannelLabel(deviceLabel, result -> {}, new ActivityErrorListener(DeviceConfigurationActivity.this));
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing both fields lets the next row selection start a fresh action mode.
            actionModeCallback = null;
            actionMode = null;
            deselectView();
        }

        public void deselectView() {
            view.setSelected(false);
        }

        /**
         * Gives anonymous classes inside this callback access to the enclosing activity.
         */
        final DeviceConfigurationActivity getActivity() {
            return DeviceConfigurationActivity.this;
        }
    }

    private enum PendingSetting {
        TEMPERATURE_OFFSET,
        EMERGENCY_COOLING_VALUE,
        EMERGENCY_HEATING_VALUE,
        FROST_PROTECTION_TEMPERATURE,
        ACCELERATION_SENSOR_TRIGGER_ANGLE,
        HEAT_DEMAND_UPPER_THRESHOLD,
        HEAT_DEMAND_LOWER_THRESHOLD,
        NOT_INITIALIZED
    }
}
