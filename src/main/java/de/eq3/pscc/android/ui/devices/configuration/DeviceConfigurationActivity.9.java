package de.eq3.pscc.android.ui.devices.configuration;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureGlobalPumpControl;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureIlluminationThresholdSunshine;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureInternalSwitchOutput;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureNotificationSoundType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeaturePassageSensorSensitivity;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeaturePassageTimeout;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeaturePermanentFullRx;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureRainSensorSensitivity;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureSignalBrightness;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureSmokeEventRepeating;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSecondaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorNeutralPosition;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorSensitivity;
import de.eq3.pscc.android.api.dto.device.configuration.SetCarbonDioxideVisualisationEnabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetInternalSwitchOutputEnabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetPermanentFullRx;
import de.eq3.pscc.android.api.dto.device.configuration.SetPumpFollowUpTime;
import de.eq3.pscc.android.api.dto.device.configuration.SetPumpLeadTime;
import de.eq3.pscc.android.api.dto.device.configuration.SetRainSensorSensitivity;
import de.eq3.pscc.android.api.dto.device.configuration.SetRouterModuleEnabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetSmokeEventRepeating;
import de.eq3.pscc.android.api.dto.device.control.SetIdentify;
import de.eq3.pscc.android.api.dto.group.heating.SetBoilerFollowUpTime;
import de.eq3.pscc.android.api.dto.group.heating.SetBoilerLeadTime;
import de.eq3.pscc.android.api.dto.group.heating.SetPumpLeadTimeForGroup;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.AutoRelockProfileGroup;
import de.eq3.pscc.android.data.model.groups.BaseHeatDemandRuleGroup;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.ui.boilerplate.ArcViewConfigBaseDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.PercentageValueArcViewDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.PercentageValueWithPresetsArcViewDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerItem;
import de.eq3.pscc.android.ui.boilerplate.base.FlowActivity;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnDialogActionListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnItemSelectedListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;
import de.eq3.pscc.android.ui.devices.configuration.referencerunningtime.RRTimeSetupActivity;
import de.eq3.pscc.android.ui.room.shading_control.ShadingControlIntents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * This activity shows per-channel configuration dialogs and sends the chosen values as device or
 * group commands. A progress dialog stays open while a command is pending. Response callbacks
 * dismiss it, and cancelling it cancels the pending command.
 */
public class DeviceConfigurationActivity extends FlowActivity
    implements ArcViewConfigBaseDialogFragment.ConfigBaseDialogListener,
        DeviceConfigurationAdapter.ConfigurationListener
{

    private static final String TAG = DeviceConfigurationActivity.class.getName();


    private ProgressDialog progressDialog2;

    private DeviceCommandService deviceCommands;

    private Device device;

    private GroupService groupApi;

    private String deviceId;

    /**
     * The value is chosen once per activity instance and may be any int, including a negative one.
     */
    private final int requestId = new Random().nextInt();

    private Boolean flagTwo;

    private Boolean flagThree;

    private Boolean configLoaded;

    private void resetRouterModule(final DialogInterface dialog)
    {
        // This runs as a progress dialog cancel listener and drops the pending command of this
        // type. The dialog argument is not used.
        this.deviceCommands.cancel(SetRouterModuleEnabled.class);

    }

    private void showRainSensorDialog(final ChannelGroup group)
    {

        // Without a loaded device, no dialog is shown.
        if (this.device == null)
        {
            return;
        }

        if (group.getChannels() == null)
        {
            return;
        }

        double rainSensorSensitivity = 0;

        // There is no break, so when several channels carry the feature, the last one wins. The
        // signal brightness and smoke event dialogs keep the first one instead.
        for (final FunctionalChannel channel : group.getChannels())
        {
            if (channel instanceof IFeatureRainSensorSensitivity)
            {
                final IFeatureRainSensorSensitivity feature = (IFeatureRainSensorSensitivity)channel;

                rainSensorSensitivity = feature.getRainSensorSensitivity();
            }
        }

        // The cast applies to the difference, not the quotient, so integer division truncates
        // toward zero. For example, 100 gives 0, 75 gives 1, 60 gives (int)-40 / -25 = 1, and 0
        // gives 4. Only stored values from 0 to 100 land inside the five options. With no matching
        // channel the value stays 0, which preselects the last option.
        final int checkedItem = (int)(rainSensorSensitivity - 100) / -25;

        final SimpleRadioButtonDialogFragment ctrl =
            SimpleRadioButtonDialogFragment.newInstanceWithTitle(getString(R.string.passage_sensor_sensitivity_title_label),
                getString(R.string.rainsensor_sensitivity_description),
                getString(R.string.confirm), getString(R.string.cancel), checkedItem,
                new String[]{getString(R.string.very_sensitive, 100),
                    getString(R.string.sensitive, 75),
                    getString(R.string.normal, 50),
                    getString(R.string.insensitive, 25),
                    getString(R.string.very_insensitive, 0)});
        // The dialog reports confirm through onPositiveAction of this listener, and only that path
        // sends the command. Cancelling leaves the stored sensitivity untouched.
        ctrl.setNegativeListener(new OnDialogActionListener<String>()
        {
            @Override
            public void onPositiveAction(final int which, final String additionalInfo)
            {
                // The device id is taken from the group rather than from deviceId, so the command
                // targets the group's own device and channel.
                final String deviceUid = group.getDevice().getId();
                final int channel = group.getIndex();

                // option index 0..4 maps to sensitivity 100..0 in steps of 25
                final int uiSectionToSensSettings = 100 - (which * 25);

                final SetRainSensorSensitivity setRainSensorSensitivity =
                    new SetRainSensorSensitivity(deviceUid, channel, uiSectionToSensSettings);
                showProgressForCommand(SetRainSensorSensitivity.class);

                // The callback dismisses progressDialog2, so that field must hold the open dialog
                // by the time a response arrives. Otherwise dismiss() throws.
                final ResponseCallback<Void> callback = v -> {

                    onRainSensorSaved(v);
                };

                DeviceConfigurationActivity.this.deviceCommands.sendSetRainSensorSensitivity(setRainSensorSensitivity, callback,
                    DeviceConfigurationActivity.this.defaultErrorListener);

            }

            @Override
            public void onNegativeAction()
            {
                //nothing happens
            }
        });

        ctrl.show(this.getSupportFragmentManager(), null);
    }

    private void onRainSensorSaved(final Void v)
    {
        this.progressDialog2.dismiss();

    }


    private void showIlluminationThresholdDialog(final ChannelGroup group)
    {

        if (this.device == null)
        {
            return;
        }
        // Unlike the rain sensor dialog, a null channel list is not guarded here and throws on
        // iteration.
        for (final FunctionalChannel channel : group.getChannels())
        {
            final IlluminationThresholdSunshineDialogFragment illuminationThresholdSunshineDialogFragment =
                IlluminationThresholdSunshineDialogFragment.newInstance(
                    ((IFeatureIlluminationThresholdSunshine)channel).getIlluminationThresholdSunshine());
            illuminationThresholdSunshineDialogFragment.setOnThresholdSelectedListener((threshold -> setSunshineThreshold(channel, threshold)));
            illuminationThresholdSunshineDialogFragment.show(getSupportFragmentManager(), null);
        }
    }

    private void resetAccelerationSensorSensitivity(final DialogInterface dialog)
    {
        this.deviceCommands.cancel(SetAccelerationSensorSensitivity.class);
    }

    private void resetIdentify(final DialogInterface dialog)
    {
        this.deviceCommands.cancel(SetIdentify.class);
    }

    private void updateMultiDeviceFlags(final Device device)
    {
        final int groups2 = DeviceUtil.getGroupIndices(device).size();

        // configLoaded is a boxed Boolean and is unboxed here, so it must be set before this runs.
        // A null value throws NullPointerException.
        if ((groups2 > 1) && (!configLoaded))
        {
            flagTwo = true;
        }

        if (hasDuplicateChannelType(device))
        {
            if (groups2 > 1 && !configLoaded)
            {
                // The chained assignment sets both flags. flagThree is therefore only ever true
                // together with flagTwo, and only for a device with duplicate channel types, more
                // than one group index and no loaded config.
                flagThree = flagTwo = true;
            }
        }
    }

    private void openDriveSpeedConfiguration(final ChannelGroup group)
    {
        // A missing group or device skips navigation silently.
        if (group == null || group.getDevice() == null)
        {
            return;
        }
        startActivity(DriveSpeedConfigurationActivity
            .newIntent(this, group.getDevice().getId(), group.getIndex()));
    }

    private void cancelPermanentFullRx(final DialogInterface dialog)
    {
        this.deviceCommands.cancel(SetPermanentFullRx.class);
    }

    private void sendPumpFollowUpTime(final FunctionalChannel channel, final int whichVal)
    {
        final SetPumpFollowUpTime setPumpFollowUpTime = new SetPumpFollowUpTime(this.deviceId, channel.getIndex(), whichVal);
        // Cancelling the progress dialog calls the cancel listener for this command type.
        this.progressDialog2 = showProgressDialog(dialog -> cancelPumpFollowUpTime(dialog));
        this.deviceCommands.sendSetPumpFollowUpTime(setPumpFollowUpTime, v -> onSwitchOutputSaved(v),
            this.defaultErrorListener);
    }

    private void showInternalSwitchOutputDialog(final ChannelGroup group)
    {
        if (this.device == null)
        {
            return;
        }
        for (final FunctionalChannel channel : group.getChannels())
        {
            // This is an unchecked cast, so every channel in the group must support the internal
            // switch output. Index 0 is activate and 1 is deactivate, so enabled preselects 0.
            final boolean currentValue = ((IFeatureInternalSwitchOutput)channel).isInternalSwitchOutputEnabled();
            // inverted enabled value contains correct index
            final SimpleRadioButtonDialogFragment ctrl =
                SimpleRadioButtonDialogFragment.newInstance(R.string.internal_switch_output,
                    getString(R.string.internal_switch_output_description),
                    R.string.confirm, R.string.cancel, !currentValue ? 1 : 0,
                    new String[]{getString(R.string.activate), getString(R.string.deactivate)});

            ctrl.setPositiveListener((which, additionalInfo) -> setInternalSwitchOutput(channel, which, additionalInfo));
            ctrl.show(this.getSupportFragmentManager(), null);
        }
    }


    private ProgressDialog showProgressDialog(final DialogInterface.OnCancelListener onCancelListener)
    {
        // The title is empty and the progress is indeterminate. The dialog is cancelable, so the
        // back key or an outside touch runs onCancelListener.
        return ProgressDialog.show(this, "", getString(R.string.progress_dialog_text_submit_data), true, true, onCancelListener);
    }

    private void openChannelSettings(final ChannelGroup group)
    {
        // A missing group or device skips navigation silently.
        if (group == null || group.getDevice() == null)
        {
            return;
        }

        final String deviceUid = group.getDevice().getId();
        final int channel = group.getIndex();
        startActivity(ShadingControlIntents.createChannelConfigIntent(getApp(), deviceUid, channel));
    }

    private void onNotificationSoundSaved(final Void v)
    {
        this.progressDialog2.dismiss();

    }

    private void resetCarbonDioxideVisualisation(final DialogInterface dialog)
    {
        this.deviceCommands.cancel(SetCarbonDioxideVisualisationEnabled.class);

    }


    private void showNotificationSoundDialog(final ChannelGroup group, final boolean highToLow)
    {
        if (this.device == null)
        {
            return;
        }
        for (final FunctionalChannel channel : group.getChannels())
        {
            // This title is kept when the channel has no acceleration sensor mode, or a mode other
            // than flat or any motion.
            int title = R.string.unknown_error_message;

            if ((channel instanceof IFeatureAccelerationSensorMode) &&
                (IFeatureAccelerationSensorMode.AccelerationSensorMode.FLAT_DECT.equals(
                    ((IFeatureAccelerationSensorMode)channel).getAccelerationSensorMode())))
            {
                title = highToLow ? R.string.notification_sound_type_high_to_low_flat :
                    R.string.notification_sound_type_low_to_high_flat;
            }
            else if ((channel instanceof IFeatureAccelerationSensorMode) &&
                (IFeatureAccelerationSensorMode.AccelerationSensorMode.ANY_MOTION.equals(
                    ((IFeatureAccelerationSensorMode)channel).getAccelerationSensorMode())))
            {
                title = highToLow ? R.string.notification_sound_type_high_to_low_motion :
                    R.string.notification_sound_type_low_to_high_motion;
            }

            // The preselected index is the enum ordinal, so the SoundType declaration order must
            // match the four labels below, from no sound to long. A null current value throws
            // here.
            final IFeatureNotificationSoundType.SoundType currentSelection = highToLow ?
                ((IFeatureNotificationSoundType)channel).getNotificationSoundTypeHighToLow()
                : ((IFeatureNotificationSoundType)channel).getNotificationSoundTypeLowToHigh();
            final SimpleRadioButtonDialogFragment ctrl = SimpleRadioButtonDialogFragment.newInstance(title,
                null, R.string.confirm, R.string.cancel, currentSelection.ordinal(),
                new String[]{getString(R.string.notification_sound_type_no_sound),
                    getString(R.string.notification_sound_type_sound_short),
                    getString(R.string.notification_sound_type_sound_short_short),
                    getString(R.string.notification_sound_type_sound_long)});
            ctrl.setPositiveListener((OnItemSelectedListener<String>)(which, additionalInfo) -> setNotificationSoundType(channel, highToLow, which, additionalInfo));
            ctrl.show(this.getSupportFragmentManager(), null);
        }
    }


    private boolean isGlobalPumpControlOff()
    {
        boolean isOff = true;

        // getFunctionalChannels() is also iterated through values(), so get(0) looks up the entry
        // for key 0 rather than a list position. A missing entry is null and fails the instanceof
        // check, so the pump control then counts as off.
        final FunctionalChannel mainChannel = (FunctionalChannel)this.device.getFunctionalChannels().get(0);

        if (mainChannel instanceof IFeatureGlobalPumpControl)
        {
            final IFeatureGlobalPumpControl feature = (IFeatureGlobalPumpControl)mainChannel;
            isOff = !feature.isGlobalPumpControl();
        }

        return isOff;
    }

    private void showIdentifyDialog(final ChannelGroup group)
    {
        if (this.device == null)
        {
            return;
        }

        final IdentifyDeviceDialogFragment dialog = IdentifyDeviceDialogFragment.newInstance(message -> identifyOem(group, message));
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    private void sendBoilerFollowUpTime(final Group group, final int whichVal)
    {
        final SetBoilerFollowUpTime setBoilerFollowUpTime = new SetBoilerFollowUpTime(group.getId(), whichVal);
        this.progressDialog2 = showProgressDialog(dialog -> onBoilerFollowUpCancelled(dialog));
        this.groupApi.setBoilerFollowUpTime2(setBoilerFollowUpTime, v -> onDisplayContrastResult(v),
            this.defaultErrorListener);
    }

    private void sendPumpLeadTimeForGroup(final Group group, final int whichVal)
    {
        final SetPumpLeadTimeForGroup setPumpLeadTimeForGroup = new SetPumpLeadTimeForGroup(group.getId(), whichVal);
        this.progressDialog2 = showProgressDialog(dialog -> resendPumpLeadTimeForGroup(dialog));
        this.groupApi.setPumpLeadTimeForGroup(setPumpLeadTimeForGroup, v -> dismissProgressAfterBusMode(v),
            this.defaultErrorListener);
    }

    private void showPassageSensorDialog(final ChannelGroup group)
    {
        for (final FunctionalChannel channel : group.getChannels())
        {
            if (channel instanceof IFeaturePassageSensorSensitivity)
            {
                final IFeaturePassageSensorSensitivity feature = (IFeaturePassageSensorSensitivity)channel;

                final PercentageValueArcViewDialogFragment plus = PercentageValueArcViewDialogFragment
                    .create((int)(feature.getPassageSensorSensitivity() + 0.5), R.string.passage_sensor_sensitivity_title_label,
                        R.string.passage_sensor_sensitivity_description_label);

                plus.setListener(position -> setPassageSensorSensitivity(channel, position));
                plus.show(this.getSupportFragmentManager(), null);
            }
        }
    }


    private AutoRelockProfileGroup findAutoRelockGroup(final FunctionalChannel channel)
    {
        // Group ids that are not in the cache are skipped. The first auto relock profile group
        // wins, and null means the channel belongs to none.
        for (final String uid : channel.getGroups())
        {
            final Group g = getCache2().getGroup(uid);

            if ((g != null) && (g.getType() == GroupType.AUTO_RELOCK_PROFILE))
            {
                return (AutoRelockProfileGroup)g;
            }
        }

        return null;
    }

    private void openShadingLimits(final ChannelGroup group)
    {
        if (this.device == null)
        {
            return;
        }

        // Open the shading limits settings for every shading channel of the device.
        for (final FunctionalChannel channel : this.device.getFunctionalChannels().values())
        {
            // A channel implementing both shading interfaces still starts only one activity.
            if ((channel instanceof IFeaturePrimaryShadingState) || (channel instanceof IFeatureSecondaryShadingState))
            {
                //create and start an intent to the shading limits settings activity
                startActivity(ShadingLimitsSettingsActivity.createIntent(this, this.device.getId(), channel.getIndex()));
            }
        }
    }

    private void resetAccelerationNeutralPosition(final DialogInterface dialog)
    {
        this.deviceCommands.cancel(SetAccelerationSensorNeutralPosition.class);
    }

    private void onBoilerLeadSent(final Void v)
    {
        this.progressDialog2.dismiss();
    }

    private void onBoilerFollowUpSent(final Void v)
    {
        this.progressDialog2.dismiss();
    }

    private void showPassageTimeoutDialog(final ChannelGroup group)
    {
        for (final FunctionalChannel channel : group.getChannels())
        {
            if (channel instanceof IFeaturePassageTimeout)
            {
                final IFeaturePassageTimeout feature = (IFeaturePassageTimeout)channel;

                final PassageTimeoutDialogFragment dialog = PassageTimeoutDialogFragment
                    .newInstance(feature.getPassageTimeout());
                dialog.setOnTimeoutSelectedListener(timeout -> setPassageTimeout(channel, timeout));
                dialog.show(this.getSupportFragmentManager(), null);

            }
        }
    }

    @SuppressWarnings("unchecked")
    private SpinnerItem<HeatingGroup>[] buildHeatingGroupList()
    {
        final List<SpinnerItem> mappedItems = new ArrayList<>();

        // Order all MetaGroups by room comparator
        final List<MetaGroup> metaGroups = getCache2().getMetaGroups();
        // Meta groups are sorted by room first, so the spinner lists heating groups in room order.
        // Within a room they follow the order of m.getGroups().
        Collections.sort(metaGroups, new RoomGroupComparator(getSession().getHome()));

        for (final MetaGroup m : metaGroups)
        {
            for (final String uid : m.getGroups())
            {
                final Group g = getCache2().getGroup(uid);
                if ((g != null) && (g.getType() == GroupType.HEATING))
                {
                    final HeatingGroup hg = (HeatingGroup)g;

                    // Only wall mounted thermostat heating groups are offered. A heating group
                    // referenced by several meta groups appears once per meta group, each time
                    // with that meta group's label.
                    if (isWallMountedThermostatGroup(hg))
                    {
                        final SpinnerItem<HeatingGroup> item = new SpinnerItem(hg, m.getLabel(), null);
                        mappedItems.add(item);
                    }
                }
            }
        }
        // When nothing matches, the result is an empty array, never null.
        return mappedItems.toArray(new SpinnerItem[mappedItems.size()]);
    }

    private void showSignalBrightnessDialog(final ChannelGroup group)
    {
        if (this.device == null)
        {
            return;
        }

        if (group.getChannels() == null)
        {
            return;
        }

        int signalBrightness = 40;

        for (final FunctionalChannel channel : group.getChannels())
        {
            if (channel instanceof IFeatureSignalBrightness)
            {
                final IFeatureSignalBrightness feature = (IFeatureSignalBrightness)channel;

                // The feature holds a fraction that is scaled to a percent and truncated. For
                // example, 0.4 becomes 40 and 0.555 becomes 55. The loop stops at the first
                // matching channel, and 40 is used when none matches.
                signalBrightness = (int)(feature.getSignalBrightness() * 100);
                break;
            }
        }

        final PercentageValueWithPresetsArcViewDialogFragment.OnPresetValueSelectedListener listener = value -> sendSignalBrightness(group, value);

        final PercentageValueWithPresetsArcViewDialogFragment ctrl =
            PercentageValueWithPresetsArcViewDialogFragment.create(R.string.signal_brightness,
                R.string.signal_brightness_description, 0, 100, signalBrightness, true, listener);
        ctrl.show(this.getSupportFragmentManager(), null);
    }

    private void sendBoilerLeadTime(final Group group, final int whichVal)
    {
        final SetBoilerLeadTime setBoilerLeadTime = new SetBoilerLeadTime(group.getId(), whichVal);
        this.progressDialog2 = showProgressDialog(dialog -> cancelBoilerLeadTime(dialog));
        this.groupApi.setBoilerLeadTime2(setBoilerLeadTime, v -> onFloorHeatingResult(v),
            this.defaultErrorListener);
    }

    private void sendPumpLeadTime(final FunctionalChannel channel, final int whichVal)
    {
        final SetPumpLeadTime setPumpLeadTime = new SetPumpLeadTime(this.deviceId, channel.getIndex(), whichVal);
        this.progressDialog2 = showProgressDialog(dialog -> resendPumpLeadTime(dialog));
        this.deviceCommands.sendSetPumpLeadTime(setPumpLeadTime, v -> onSaveCompleted(v),
            this.defaultErrorListener);
    }

    private void showPermanentFullRxDialog(final ChannelGroup group)
    {
        if (this.device == null)
        {
            return;
        }
        for (final FunctionalChannel channel : group.getChannels())
        {
            // The option list is activate then deactivate, so an enabled full RX preselects index
            // 0 and a disabled one preselects index 1.
            final boolean currentNegatedValue = !((IFeaturePermanentFullRx)channel).isPermanentFullRx();
            final SimpleRadioButtonDialogFragment ctrl =
                SimpleRadioButtonDialogFragment.newInstance(R.string.permanent_full_rx,
                    getString(R.string.permanent_full_rx_description),
                    R.string.confirm, R.string.cancel, currentNegatedValue ? 1 : 0,
                    new String[]{getString(R.string.activate), getString(R.string.deactivate)});

            ctrl.setPositiveListener((OnItemSelectedListener<String>)(which, additionalInfo) -> setPermanentFullRx(channel, which, additionalInfo));
            ctrl.show(this.getSupportFragmentManager(), null);
        }
    }

    private BaseHeatDemandRuleGroup findHeatDemandRuleGroup(final FunctionalChannel channel)
    {
        for (final String uid : channel.getGroups())
        {
            final Group g = getCache2().getGroup(uid);

            // Any of the three heat demand rule types matches, and the first one in the channel's
            // group order is returned. The result is null if there is none.
            if ((g != null) && ((g.getType() == GroupType.HEAT_DEMAND_RULE) ||
                (g.getType() == GroupType.HEAT_DEMAND_RULE_WITH_LEAD_ROOM) ||
                (g.getType() == GroupType.NO_HEAT_DEMAND_RULE)))
            {
                return (BaseHeatDemandRuleGroup)g;
            }
        }

        return null;
    }

    private void onSignalBrightnessSaved(final Void v)
    {
        this.progressDialog2.dismiss();
    }

    private void resetInternalSwitchOutput(final DialogInterface dialog)
    {
        this.deviceCommands.cancel(SetInternalSwitchOutputEnabled.class);

    }

    private void showSmokeEventRepeatingDialog(final ChannelGroup group)
    {
        if (this.device == null)
        {
            return;
        }

        if (group.getChannels() == null)
        {
            return;
        }

        int currentValue = 0;

        for (final FunctionalChannel channel : group.getChannels())
        {
            if (channel instanceof IFeatureSmokeEventRepeating)
            {
                final IFeatureSmokeEventRepeating feature = (IFeatureSmokeEventRepeating)channel;

                // An active repeat preselects index 0, activate. With no matching channel the
                // default 0 also preselects activate.
                currentValue = feature.isSmokeEventRepeatingActive() ? 0 : 1;

                break;
            }
        }

        final SimpleRadioButtonDialogFragment ctrl =
            SimpleRadioButtonDialogFragment.newInstanceWithTitle(getString(R.string.smoke_event_repeating),
                getString(R.string.smoke_event_repeating_description),
                getString(R.string.confirm), getString(R.string.cancel), currentValue,
                new String[]{getString(R.string.activate), getString(R.string.deactivate)});

        ctrl.setNegativeListener(new OnDialogActionListener()
        {
            @Override
            public void onPositiveAction(final int which, final Object additionalInfo)
            {
                final SetSmokeEventRepeating setSmokeEventRepeating =
                    new SetSmokeEventRepeating(group.getDevice().getId(), group.getIndex(), which == 0);
                showProgressForCommand(SetSmokeEventRepeating.class);

                final ResponseCallback<Void> callback = v -> {

                    DeviceConfigurationActivity.this.progressDialog2.dismiss();
                };

                DeviceConfigurationActivity.this.deviceCommands
                    .sendSetSmokeEventRepeating(setSmokeEventRepeating, callback, DeviceConfigurationActivity.this.defaultErrorListener);
            }

            @Override
            public void onNegativeAction()
            {
                //nothing happens
            }
        });
        ctrl.show(this.getSupportFragmentManager(), ctrl.getTag());
    }

    private void onPumpLeadSent(final Void v)
    {
        this.progressDialog2.dismiss();
    }

    private void openRRTimeSetup(final ChannelGroup group)
    {
        if (this.device == null)
        {
            return;
        }

        // One reference running time activity is started per channel in the group.
        for (final IFunctionalChannel channel : group.getChannels())
        {
            //create and start an intent to the reference running time configuration activity
            startActivity(RRTimeSetupActivity.createIntent(this, channel));
        }
    }

}
