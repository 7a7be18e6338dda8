package de.eq3.pscc.android.ui.devices.configuration;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseArray;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticAlarmTiming;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticWaterAlarmTrigger;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureGenericAlarmSignal;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureInAppWaterAlarmTrigger;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.SetAcousticAlarmTiming;
import de.eq3.pscc.android.api.dto.device.configuration.SetAcousticWaterAlarmTrigger;
import de.eq3.pscc.android.api.dto.device.configuration.SetChangeOverDelay;
import de.eq3.pscc.android.api.dto.device.configuration.SetFrostProtectionTemperature;
import de.eq3.pscc.android.api.dto.device.configuration.SetGenericAlarmSignal;
import de.eq3.pscc.android.api.dto.device.configuration.SetIlluminationThresholdSunshine;
import de.eq3.pscc.android.api.dto.device.configuration.SetImpulseDuration;
import de.eq3.pscc.android.api.dto.device.configuration.SetInAppWaterAlarmTrigger;
import de.eq3.pscc.android.api.dto.device.configuration.SetInternalSwitchOutputEnabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetPumpFollowUpTime;
import de.eq3.pscc.android.api.dto.device.control.SetIdentifyOem;
import de.eq3.pscc.android.api.dto.group.profile.GetGroupProfileRequest;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.AccessControllerChannel;
import de.eq3.pscc.android.data.model.devices.channels.AccessControllerWiredChannel;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.BaseHeatDemandRuleGroup;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.FeatureTextMapper;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.DeviceConfigService;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ProfileService;
import de.eq3.pscc.android.service.ResultCallback;
import de.eq3.pscc.android.ui.boilerplate.ArcViewConfigBaseDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerItem;
import de.eq3.pscc.android.ui.boilerplate.base.FlowActivity;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnDialogActionListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

public class DeviceConfigurationActivity extends FlowActivity implements ArcViewConfigBaseDialogFragment.ConfigBaseDialogListener, ChannelGroupListener.ConfigurationItemListener {

    private List<Object> configurationItems = new ArrayList<>();
    private String deviceId;
    private Device device;

    private ProfileService profileClient;
    private DeviceConfigService channelCommandSender;

    private final int requestId = new Random().nextInt();
    private Boolean configLoaded;
    private Integer selectedChannelGroupIndex;
    private Boolean isMultiDevice;
    private Boolean hasChannelGroups;
    private ProgressDialog progressDialog2;
    private int maxGroupIndex;
    private boolean awaitingResponse;

    private DeviceCommandService deviceCommands;

    /**
     * Shows a configuration dialog for adjusting acoustic device alarms on devices that are able to switch between permanent
     * alerts and 3 or 6 minute alerts.
     */
    private void showAcousticAlarmTimingDialog(final FeatureDisplayItem item) {
        // Every dialog here needs the loaded device. Until it is set, the method returns without
        // showing anything.
        if (device == null) {
            return;
        }

        // determine the current setting
        for (final FunctionalChannel functionalChannel : item.getChannels()) {
            if (functionalChannel instanceof IFeatureAcousticAlarmTiming) {

                final IFeatureAcousticAlarmTiming timingFeature = (IFeatureAcousticAlarmTiming) functionalChannel;
                final IFeatureAcousticAlarmTiming.AcousticAlarmTiming current = timingFeature.getAcousticAlarmTiming();

                final IFeatureAcousticAlarmTiming.AcousticAlarmTiming[] options = IFeatureAcousticAlarmTiming.AcousticAlarmTiming.values();
                final SpinnerItem<IFeatureAcousticAlarmTiming.AcousticAlarmTiming>[] dialogOptions = new SpinnerItem[options.length];
                // THREE_MINUTES stays preselected when the current timing matches no option,
                // including when it is null.
                int currentIndex = IFeatureAcousticAlarmTiming.AcousticAlarmTiming.THREE_MINUTES.ordinal();

                for (int i = 0; i < options.length; i++) {
                    final IFeatureAcousticAlarmTiming.AcousticAlarmTiming t = options[i];
                    String title = "";
                    // The switch has no default, so an option outside these four keeps an empty
                    // title.
                    switch (t) {
                        case PERMANENT:
                            title = getString(R.string.away_permanent);
                            break;
                        case THREE_MINUTES:
                            // The count passed to getQuantityString picks the plural form that
                            // matches the number shown, for example "3 minutes".
                            title = String.format("3 %s", getResources().getQuantityString(R.plurals.minutes, 3));
                            break;
                        case SIX_MINUTES:
                            title = String.format("6 %s", getResources().getQuantityString(R.plurals.minutes, 6));
                            break;
                        case ONCE_PER_MINUTE:
                            title = getString(R.string.once_per_minute);
                            break;
                    }
                    dialogOptions[i] = new SpinnerItem<>(t, title, null);

                    if (t.equals(current)) {
                        currentIndex = i;
                    }
                }

                final SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment.newInstance(R.string.acoustic_alarm_timing,
                        getString(R.string.acoustic_alarm_timing_description),
                        R.string.confirm, R.string.cancel, currentIndex, dialogOptions
                );

                // This listener receives both dialog actions. Only the confirm path sends a
                // command, and cancelling the dialog sends nothing.
                dialog.setNegativeListener(new OnDialogActionListener<SpinnerItem<IFeatureAcousticAlarmTiming.AcousticAlarmTiming>>() {
                    @Override
                    public void onPositiveAction(final int index, final SpinnerItem<IFeatureAcousticAlarmTiming.AcousticAlarmTiming> selectedItem) {
                        // send set command to device
                        final SetAcousticAlarmTiming setAcousticAlarmTiming = new SetAcousticAlarmTiming(device.getId(), functionalChannel.getIndex(), selectedItem.getValue());
                        // Only one progress dialog is tracked, in progressDialog2. A later command
                        // replaces the reference, and onSaved dismisses whichever dialog is
                        // current at that time.
                        progressDialog2 = showProgressDialog(dialog -> onCancel(dialog));
                        deviceCommands.sendSetAcousticAlarmTiming(setAcousticAlarmTiming, this::onSaved, defaultErrorListener);
                    }

                    @Override
                    public void onNegativeAction() {

                    }

                    private void onCancel(DialogInterface dialog) {
                        deviceCommands.registerHandler(SetAcousticAlarmTiming.class);
                    }

                    private void onSaved(final Void aVoid) {
                        progressDialog2.dismiss();
                    }
                });
                dialog.show(getSupportFragmentManager(), null);
                // Only the first channel implementing the timing feature is configured. If no
                // channel implements it, no dialog appears.
                break;
            }
        }
    }

    /**
     * The device id and channel index are taken from the item itself, not from the activity's
     * deviceId field.
     */
    private void setImpulseDuration(FeatureDisplayItem item, float duration) {
        String deviceId = item.getDevice().getId();
        int functionalChannelIndex = item.getIndex();
        SetImpulseDuration setImpulseDuration = new SetImpulseDuration(deviceId, functionalChannelIndex, duration);
        // The progress dialog and its cancel hook are set up before the command is sent.
        showProgressForCommand(SetImpulseDuration.class);
        ResultCallback<Void> listener = aVoid -> onSignalBrightnessSaved(aVoid);
        deviceCommands.sendSetImpulseDuration(setImpulseDuration, listener, defaultErrorListener);
    }

    private void dismissProgressDialog(Void aVoid) {
        progressDialog2.dismiss();
    }
    private void onConfigurationSaved(Void aVoid) {
        progressDialog2.dismiss();
    }
    private void onAlarmSettingSaved(final Void aVoid) {
        progressDialog2.dismiss();
    }

    private void showProgressForCommand(Class deviceCommandClass) {
        // Cancelling the progress dialog passes the command class on to cancelPendingRequest.
        progressDialog2 = showProgressDialog(dialog -> this.cancelPendingRequest(deviceCommandClass, dialog));
    }

    /**
     * Shows a configuration dialog for adjusting the acoustic water alarm trigger.
     */
    private void showAcousticWaterAlarmDialog(final FeatureDisplayItem waterAlarmItem, final boolean isSwd) {
        // First: find out the current configuration
        if (device == null) {
            return;
        }

        // WATER_MOISTURE_DETECTION is preselected when the current trigger matches no option.
        int currentIndex = IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger.WATER_MOISTURE_DETECTION.ordinal();
        IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger current = IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger.WATER_MOISTURE_DETECTION;
        FunctionalChannel functionalChannel = null;

        for (final FunctionalChannel channel : waterAlarmItem.getChannels()) {
            if (channel instanceof IFeatureAcousticWaterAlarmTrigger) {
                functionalChannel = channel;
                final IFeatureAcousticWaterAlarmTrigger triggerFeature = (IFeatureAcousticWaterAlarmTrigger) channel;
                // isSwd chooses between the siren trigger and the acoustic trigger. The same flag
                // is passed to the send call, so reading and writing refer to the same setting.
                current = isSwd ? triggerFeature.getSirenWaterAlarmTrigger() : triggerFeature.getAcousticWaterAlarmTrigger();

                break;
            }
        }

        // Without a channel that implements the trigger feature, no dialog is shown.
        if (functionalChannel == null) {
            return;
        }

        final int channelIndex = functionalChannel.getIndex();
        // mapping to dialog options
        final IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger[] options = IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger.values();
        final SpinnerItem<IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger>[] dialogOptions = new SpinnerItem[options.length];

        // create text values
        for (int i = 0; i < options.length; i++) {
            final IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger t = options[i];
            final String title = FeatureTextMapper.acousticAlarmText(this, t);
            dialogOptions[i] = new SpinnerItem<>(t, title, null);

            if (t.equals(current)) {
                currentIndex = i;
            }
        }

        // show dialog
        final SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment.newInstance(
                isSwd ? R.string.acoustic_water_alarm_trigger_siren : R.string.acoustic_water_alarm_trigger,
                getString(R.string.acoustic_water_alarm_trigger_text),
                R.string.confirm, R.string.cancel, currentIndex, dialogOptions
        );

        // on dialog confirmation, send new settings
        dialog.setNegativeListener(new OnDialogActionListener<SpinnerItem<IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger>>() {
            @Override
            public void onPositiveAction(final int index, final SpinnerItem<IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger> selectedItem) {
                // An index outside the options sends nothing and opens no progress dialog. The
                // value is read from dialogOptions by index, not from selectedItem.
                if (index < dialogOptions.length) {
                    progressDialog2 = showProgressDialog(dialog -> onCancel(dialog));
                    final IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger setting = dialogOptions[index].getValue();
                    // This uses the activity's deviceId field as the target device.
                    final SetAcousticWaterAlarmTrigger trigger = new SetAcousticWaterAlarmTrigger(deviceId, channelIndex, setting);
                    deviceCommands.sendSetAcousticWaterAlarmTrigger(trigger, isSwd, this::onSaved, defaultErrorListener);
                }
            }

            @Override
            public void onNegativeAction() {

            }

            private void onCancel(DialogInterface dialog) {
                deviceCommands.registerHandler(SetAcousticWaterAlarmTrigger.class);
            }

            private void onSaved(final Void aVoid) {
                progressDialog2.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    private void cancelPumpFollowUpTime(DialogInterface dialog) {
        deviceCommands.registerHandler(SetPumpFollowUpTime.class);
    }


    private void setSunshineThreshold(FunctionalChannel fc, double threshold) {
        final SetIlluminationThresholdSunshine setSunshineIlluminationThreshold = new SetIlluminationThresholdSunshine(deviceId, fc.getIndex(), threshold);
        // Cancelling the progress dialog calls resetSunshineThreshold.
        progressDialog2 = showProgressDialog(dialog -> resetSunshineThreshold(dialog));
        // Errors are handled inline instead of through defaultErrorListener. A status-only error
        // closes the progress dialog before the HTTP error is shown.
        deviceCommands.sendSetIlluminationThresholdSunshine(setSunshineIlluminationThreshold, this::dismissProgressAfterSave, new ErrorCallback() {
            @Override
            public void onErrorResponse(int statusCode) {
                progressDialog2.dismiss();
                RestErrorHandler.handleHttpError(DeviceConfigurationActivity.this, statusCode);
            }

            @Override
            public void onErrorResponse(final int statusCode, final ErrorResponse errorResponse) {
                RestErrorHandler.handleError(DeviceConfigurationActivity.this, statusCode, errorResponse);
            }
        });
    }

    /**
     * Set the ActionBar title.
     */
    private void setActionBarTitle(String title) {
        // getSupportActionBar returns null when the activity has no action bar, and in that case
        // the title is not set.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Opens the heat demand emergency profile of the item's group.
     */
    private void openHeatDemandEmergencyProfile(FeatureDisplayItem item) {
        if (device == null) {
            return;
        }

        // Only groups of type BaseHeatDemandRuleGroup have an emergency profile. For any other
        // group nothing opens.
        if (!(item.getGroup() instanceof BaseHeatDemandRuleGroup)) {
            return;
        }

        String groupId = ((BaseHeatDemandRuleGroup) item.getGroup()).getId();
        // The group name shown comes from the names of the item's channels.
        String groupName = DeviceUtil.getChannelName(getResources(), device, item.getChannels());
        Intent intent = HeatDemandEmergencyProfileActivity.createIntent(this, deviceId, groupId, groupName);
        startActivity(intent);
    }

    /**
     * Requests a new profile and passes the requested profile to the next intent.
     *
     * @param getGroupProfileRequest the request for the profile
     * @param intent                 the next activity's intent
     * @param groupId                the id of the group
     */
    private void requestGroupProfile(final GetGroupProfileRequest getGroupProfileRequest, final Intent intent, final String groupId) {
        // On success the fetched profile is passed with the given intent to
        // openLockProfileOverview. On failure refreshErrorListener is used.
        profileClient.getGroupProfileById(groupId, getGroupProfileRequest, profile -> openLockProfileOverview(intent, profile), refreshErrorListener);
    }

    private void cancelIdentifyOem(DialogInterface dialog) {
        // This cancel goes through channelCommandSender, the DeviceConfigService, not through
        // deviceCommands.
        channelCommandSender.registerHandler(SetIdentifyOem.class);
    }

    private void cancelChangeOverDelay(DialogInterface dialog) {
        deviceCommands.registerHandler(SetChangeOverDelay.class);
    }

    private void cancelFrostProtection(DialogInterface dialog) {
        deviceCommands.registerHandler(SetFrostProtectionTemperature.class);
    }

    /**
     * Updates the device header with information from the given device.
     */
    private void updateDeviceHeader(Device device) {
        if (device == null) {
            return;
        }
        String label = device.getLabel();
        if (device.getType() != null) {
            // A label counts as generic when it is empty or equals the device type's enum name. In
            // that case the localized type name is shown. When the type is null, the raw label is
            // used as is.
            boolean deviceLabelIsGeneric = device.getLabel().isEmpty() || device.getLabel().equals(device.getType().name());
            int deviceTypeNameId = DeviceUtil.getDeviceTypeStringId(device.getType(), device.getId());
            label = deviceLabelIsGeneric ? getResources().getString(deviceTypeNameId) : device.getLabel();
        }
        setActionBarTitle(label);
        // The adapter and the empty view are refreshed after the header, since the device may have
        // changed.
        refreshAdapter();
        updateNoConfigItemsView();
    }

    /**
     * Shows a configuration dialog for adjusting the acoustic alarm signal.
     */
    private void showGenericAlarmSignalDialog(final FeatureDisplayItem genericAlarmItem) {
        if (device == null) {
            return;
        }
        // find selected generic alarm signal from current device
        IFeatureGenericAlarmSignal.GenericAlarmSignal selectedGenericAlarmSetting = IFeatureGenericAlarmSignal.GenericAlarmSignal.FULL_ALARM;
        // channelIndex stays -1 when no channel implements the generic alarm feature.
        int channelIndex = -1;
        // determine channel index of current generic alarm signal
        for (final FunctionalChannel functionalChannel : genericAlarmItem.getChannels()) {
            if (functionalChannel instanceof IFeatureGenericAlarmSignal) {
                selectedGenericAlarmSetting = ((IFeatureGenericAlarmSignal) functionalChannel).getGenericAlarmSignal();
                channelIndex = functionalChannel.getIndex();
                break;
            }
        }
        // item list for settings, labels for dialog
        final IFeatureGenericAlarmSignal.GenericAlarmSignal[] availableSettings = IFeatureGenericAlarmSignal.GenericAlarmSignal.values();
        final SpinnerItem<IFeatureGenericAlarmSignal.GenericAlarmSignal>[] spinnerItems = new SpinnerItem[availableSettings.length];
        // The options come from values(), so position i equals each option's ordinal. The loop
        // therefore leaves currentIndex at the selected setting's ordinal.
        int currentIndex = selectedGenericAlarmSetting.ordinal();
        for (int i = 0; i < availableSettings.length; i++) {
            final IFeatureGenericAlarmSignal.GenericAlarmSignal genericAlarmSignal = availableSettings[i];
            final String title = FeatureTextMapper.genericAlarmText(this, genericAlarmSignal);
            spinnerItems[i] = new SpinnerItem<>(genericAlarmSignal, title, null);
            if (genericAlarmSignal.equals(selectedGenericAlarmSetting)) {
                currentIndex = i;
            }
        }
        // dialog box
        final SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment.newInstance(R.string.acoustic_alarm_signal,
                getString(R.string.generic_alarm_signal_description),
                R.string.confirm, R.string.cancel, currentIndex, spinnerItems
        );
        // This is a final copy so the anonymous listener can capture the index found above.
        final int finalChannelIndex = channelIndex;

        dialog.setNegativeListener(new OnDialogActionListener<SpinnerItem<IFeatureGenericAlarmSignal.GenericAlarmSignal>>() {
            @Override
            public void onPositiveAction(final int index, final SpinnerItem<IFeatureGenericAlarmSignal.GenericAlarmSignal> selectedItem) {
                final SetGenericAlarmSignal setGenericAlarmSignal = new SetGenericAlarmSignal(deviceId, finalChannelIndex, selectedItem.getValue());
                progressDialog2 = showProgressDialog(dialog -> onCancel(dialog));
                deviceCommands.sendSetGenericAlarmSignal(setGenericAlarmSignal, this::onSaved, defaultErrorListener);
            }

            @Override
            public void onNegativeAction() {

            }

            private void onCancel(DialogInterface dialog) {
                deviceCommands.registerHandler(SetGenericAlarmSignal.class);
            }

            private void onSaved(final Void aVoid) {
                progressDialog2.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    private void onSwitchOutputSaved(Void aVoid) {
        progressDialog2.dismiss();
    }

    private void setInternalSwitchOutput(final FunctionalChannel fc, final int position, final Object value) {

        // Position 0 means enabled, and any other position disables the output.
        boolean enabled = position == 0;

        final SetInternalSwitchOutputEnabled setInternalSwitchOutputEnable = new SetInternalSwitchOutputEnabled(deviceId, fc.getIndex(), enabled);
        progressDialog2 = showProgressDialog(dialog -> resetInternalSwitchOutput(dialog));
        deviceCommands.sendSetInternalSwitchOutputEnabled(setInternalSwitchOutputEnable, this::dismissProgressDialog3, defaultErrorListener);
    }

    /**
     * Loads the functional channels of the given device into the configuration items.
     *
     * @param device The device to load the functional channels from
     */
    private void loadDeviceChannels(final Device device) {
        if (device == null) {
            return;
        }
        // The device is stored before any items are built, so the dialogs opened from those items
        // can read it.
        this.device = device;

        // awaitingResponse is cleared here and then set to isMultiDevice once the flags are
        // updated.
        awaitingResponse = false;

        // The item list is rebuilt from scratch on every call, so items from a previous device or
        // group selection do not survive.
        configurationItems.clear();

        // Group channels
        boolean isSingleGroup = DeviceUtil.getGroupIndices(device).size() <= 1;
        if (isSingleGroup) {
            boolean hasError = DeviceUtil.hasErrorState(device);
            boolean hasSabotageError = DeviceUtil.hasSabotageOrIncorrectPosition(device);
            if (hasError || hasSabotageError) {
                HashSet<FunctionalChannel> channels = new HashSet<>();
                FeatureDisplayItem item = new FeatureDisplayItem(0, device, channels, FeatureDisplayItem.FeatureType.DeviceHint);
                configurationItems.add(item);
            }
        } else {
            Set<FunctionalChannel> channels = DeviceUtil.getChannelsByGroupIndex(device, selectedChannelGroupIndex);
            boolean hasError = DeviceUtil.hasErrorState(channels);
            boolean hasSabotageError = DeviceUtil.hasSabotageOrIncorrectPosition(channels);
            if (hasError || hasSabotageError) {
                FeatureDisplayItem item = new FeatureDisplayItem(selectedChannelGroupIndex, device, new HashSet<>(), FeatureDisplayItem.FeatureType.DeviceHint);
                configurationItems.add(item);
            }
        }

        // This must run before isMultiDevice and hasChannelGroups are read below. Both flags steer
        // which branch builds the rest of the list.
        updateMultiDeviceFlags(device);
        awaitingResponse = isMultiDevice;

        // Get all channels that don't belong to any group and then group them by group index.
        SparseArray<Set<FunctionalChannel>> sparseArray = new SparseArray<>();
        for (final FunctionalChannel channel : device.getFunctionalChannels().values()) {
            if (channel == null) {
                continue;
            }

            // Channels that already belong to a group are left out of this grouping.
            if (channel.getGroups().size() > 0) {
                continue;
            }

            Set<FunctionalChannel> values = sparseArray.get(channel.getGroupIndex());
            if (values == null) {
                values = new HashSet<>();
                sparseArray.put(channel.getGroupIndex(), values);
            }

            // Determine what will be the maximum group index.
            if (channel.getGroupIndex() > maxGroupIndex) {
                maxGroupIndex = channel.getGroupIndex();
            }
            values.add(channel);
        }

        // The loop runs over every index from 0 up to maxGroupIndex, and indices with no entry are
        // skipped. For example, group indices 0, 2 and 5 give maxGroupIndex 5: indices 0 to 5 are
        // visited, and 1, 3 and 4 yield null.
        for (int index = 0; index <= maxGroupIndex; index++) {
            Set<FunctionalChannel> item = sparseArray.get(index);
            if (item == null) {
                continue;
            }
            // The name header and the Solution item are added only once the configuration is
            // loaded, and only for the selected group index.
            boolean actualProductNameKnown = configLoaded;
            if (actualProductNameKnown && selectedChannelGroupIndex == index) {
                configurationItems.add(DeviceUtil.getChannelName(getResources(), device, item));
                FeatureDisplayItem item2 = new FeatureDisplayItem(selectedChannelGroupIndex, device, null, FeatureDisplayItem.FeatureType.Solution);
                item2.setPosition(selectedChannelGroupIndex);
                configurationItems.add(item2);

            }
        }

        if (isMultiDevice) {
            // It's a multi device. Extract single channels and add each as a device:channel relation.
            List<FunctionalChannel> multiChannelObjects = new ArrayList<>(device.getFunctionalChannels().values());
            // Sorting by channel index makes element 0 the lowest-indexed channel. That channel
            // alone becomes the device-level item at group 0, and the later loops walk channels in
            // ascending index order.
            Collections.sort(multiChannelObjects, (lhs, rhs) -> Integer.compare(lhs.getIndex(), rhs.getIndex()));

            final Set<FunctionalChannel> channels = new HashSet<>();
            channels.add(multiChannelObjects.get(0));
            addConfigurationItems(channels, 0);

            // list every channel apart from the device base channel and group 0 as its own item
            if (!hasChannelGroups) {
                configurationItems.add(getResources().getString(R.string.channel_description_channel));
                for (FunctionalChannel channel : multiChannelObjects) {
                    if (channel.getFunctionalChannelType() != ChannelType.DEVICE_BASE) {
                        if (channel.getGroupIndex() != 0) {
                            Set<FunctionalChannel> set = new LinkedHashSet<>();
                            set.add(channel);
                            FeatureDisplayItem item = new FeatureDisplayItem(channel.getIndex(), device, set, FeatureDisplayItem.FeatureType.MultiChannelDeviceChannel);
                            item.setPosition(channel.getIndex());
                            configurationItems.add(item);
                        }
                    }
                }
            }

            if (hasChannelGroups) {
                configurationItems.add(getResources().getString(R.string.channel_description_channel));
                // create TreeSet containing each channel grouping
                Set<Integer> table = new TreeSet<>(DeviceUtil.getGroupIndices(device));
                for (Integer index : table) {
                    Set<FunctionalChannel> set = new HashSet<>();
                    // if there is no configuration found, group identifiers are treated as items
                    if (!configLoaded) {
                        for (FunctionalChannel channel : multiChannelObjects) {
                            if (channel.getGroupIndex() == index) {
                                set.add(channel);
                            }
                        }
                        FeatureDisplayItem item = new FeatureDisplayItem(index, device, set, FeatureDisplayItem.FeatureType.MultiChannelDeviceChannel);
                        item.setSelected(true);
                        item.setPosition(index);
                        configurationItems.add(item);
                    }
                }
            }
        } else {
            // It's a single device. Extract all channels with a group index and add them to one device:channel relation.
            maxGroupIndex = 0;
            final SparseArray<Set<FunctionalChannel>> groupedChannels = new SparseArray<>();
            for (final FunctionalChannel c : device.getFunctionalChannels().values()) {
                if (c == null) {
                    continue;
                }

                boolean hasGroupAssignment = hasChannelGroupAssignment(c);
                // A channel is kept only if it has a group assignment or is an access controller
                // channel, wired or not.
                if (!hasGroupAssignment && !(c instanceof AccessControllerChannel || c instanceof AccessControllerWiredChannel)) {
                    continue;
                }

                Set<FunctionalChannel> values = groupedChannels.get(c.getGroupIndex());
                if (values == null) {
                    values = new HashSet<>();
                    groupedChannels.put(c.getGroupIndex(), values);
                }

                // Get the current groupIndex and set- or adjust maximum group count
                if (c.getGroupIndex() > maxGroupIndex) {
                    maxGroupIndex = c.getGroupIndex();
                }

                values.add(c);
            }

            for (int index = 0; index <= maxGroupIndex; index++) {

                Set<FunctionalChannel> item = groupedChannels.get(index);
                // Group indices with no channels, or with an empty set, produce no item.
                if (item != null && item.size() != 0) {
                    addConfigurationItems(item, index);
                }
            }
        }
    }

    /**
     * Shows a configuration dialog for adjusting the in-app water alarm trigger.
     */
    private void showInAppWaterAlarmDialog(final FeatureDisplayItem waterAlarmItem) {
        // First: find out the current configuration
        if (device == null) {
            return;
        }

        int currentIndex = IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger.WATER_MOISTURE_DETECTION.ordinal();
        IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger current = IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger.WATER_MOISTURE_DETECTION;
        // The value -1 marks that no channel implements the in-app trigger. The dialog is still
        // shown, but confirming then does nothing.
        int channelIndex = -1;

        for (final FunctionalChannel channel : waterAlarmItem.getChannels()) {
            if (channel instanceof IFeatureInAppWaterAlarmTrigger) {
                final IFeatureInAppWaterAlarmTrigger triggerFeature = (IFeatureInAppWaterAlarmTrigger) channel;
                current = triggerFeature.getInAppWaterAlarmTrigger();
                channelIndex = channel.getIndex();

                break;
            }
        }

        // mapping to dialog options
        final IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger[] options = IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger.values();
        final SpinnerItem<IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger>[] dialogOptions = new SpinnerItem[options.length];

        // create text values
        for (int i = 0; i < options.length; i++) {
            final IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger t = options[i];
            final String title = FeatureTextMapper.inAppAlarmText(this, t);
            dialogOptions[i] = new SpinnerItem<>(t, title, null);

            if (t.equals(current)) {
                currentIndex = i;
            }
        }

        // show dialog
        final SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment.newInstance(R.string.inapp_alarm_trigger,
                getString(R.string.inapp_alarm_trigger_description),
                R.string.confirm, R.string.cancel, currentIndex, dialogOptions
        );
        final int finalChannelIndex = channelIndex;

        dialog.setNegativeListener(new OnDialogActionListener<SpinnerItem<IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger>>() {
            @Override
            public void onPositiveAction(final int index, final SpinnerItem<IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger> selectedItem) {
                // When no channel was found, confirming returns without sending anything or
                // showing progress.
                if (finalChannelIndex < 0) {
                    return;
                }

                // This uses the activity's deviceId field as the target device.
                final SetInAppWaterAlarmTrigger setInAppWaterAlarmTrigger = new SetInAppWaterAlarmTrigger(deviceId, finalChannelIndex, selectedItem.getValue());
                progressDialog2 = showProgressDialog(dialog -> onCancel(dialog));
                deviceCommands.sendSetInAppWaterAlarmTrigger(setInAppWaterAlarmTrigger, this::onSaved, defaultErrorListener);
            }

            @Override
            public void onNegativeAction() {

            }

            private void onCancel(DialogInterface dialog) {
                deviceCommands.registerHandler(SetInAppWaterAlarmTrigger.class);
            }

            private void onSaved(final Void aVoid) {
                progressDialog2.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }
}
