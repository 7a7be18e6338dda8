/*
 * Shows and edits the configuration of one linked group, identified by a group id that arrives as
 * an intent extra or from saved state. onCreate binds the views and wires each row's click to
 * another settings screen. It also sets up the sensor-parameter list and starts a loader, and the
 * loader's group goes to updateView, as does the cached group read in onResume. updateView picks
 * the visible rows by group kind (switching, shutter, or garage door with a drive) and fills the
 * list; any other case resets the screen. Tapping a list row is routed by parameter type either to
 * another screen or to a radio dialog, whose choice is sent back as a sensor-specific parameter
 * request; onPause cancels pending requests of that class and of SetOnTime.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups;

import androidx.loader.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.groups.parameter.IGarageDoorInputActionParameter;
import de.eq3.cbcs.platform.api.dto.model.groups.parameter.IPassageDetectionActionParameter;
import de.eq3.cbcs.platform.api.dto.model.groups.parameter.ISingleChannelInputActionParameter;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.linked.configuration.SetOnTime;
import de.eq3.pscc.android.api.dto.group.linked.configuration.SetSensorSpecificParameterRequest;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedGarageDoorGroup;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedShutterGroup;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedSwitchingGroup;
import de.eq3.pscc.android.data.model.groups.parameter.BaseSensorSpecificParameter;
import de.eq3.pscc.android.data.model.groups.parameter.GarageDoorInputActionParameter;
import de.eq3.pscc.android.data.model.groups.parameter.PassageDetectionActionParameter;
import de.eq3.pscc.android.data.model.groups.parameter.SingleChannelInputActionParameter;
import de.eq3.pscc.android.loaders.GroupLoader;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.comparators.ItemComparator;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnItemSelectedListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;
import de.eq3.pscc.android.ui.helpers.ComparatorChain;
import de.eq3.pscc.android.ui.room.shading_control.Precision;
import de.eq3.pscc.android.ui.room.shading_control.PositionFormatter;
import de.eq3.pscc.android.ui.room.shading_control.ShadingView;
import de.eq3.pscc.android.ui.settings.linkedgroups.setup.ELSGSetupWizardActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the adapter's selection listener so that taps on list rows reach onParameterSelected;
 * onCreate registers this instance with itemAdapter.
 */
public class ELSGConfigurationActivity extends BaseHomeActivity implements
        SensorParameterAdapter.OnParameterSelectedListener {
    /**
     * Bundle key for the group id. createIntent writes it, onCreate reads it from either the saved
     * state or the launch intent, and onSaveInstanceState writes it back under the same key.
     */
    private final static String EXTRA_ELSG_ID = "EXTRA_ELSG_ID";


    /**
     * Id of the linked group shown here. Each child screen and each outgoing request is addressed
     * with it, and onResume and onParameterSelected look the group up in the cache with it.
     */
    private String elsgId;

    /**
     * Sends the sensor parameter requests. It is built in onCreate from the session, cache and
     * request queue, and onPause has it cancel pending requests by request class.
     */
    private GroupService requestSender;

    /**
     * Switching-group widgets bound in onCreate. updateView and resetDisplay switch the two rows
     * between VISIBLE and GONE, and assignmentValue shows the member count for every group that
     * reaches updateView.
     */
    TextView assignmentValue;
    TextView ontimeValue;
    TextView dimlevelValue;
    LinearLayout dimlevelRow;
    LinearLayout ontimeRow;

    /**
     * Shutter position widgets. The slat layouts and shutter icons are shown only when
     * GroupChannels reports a special channel in the group; otherwise only the shutter values
     * show.
     */
    TextView topShutterValue;
    TextView topSlatsValue;
    LinearLayout topSlatsLayout;
    ImageView topShutterIcon;
    TextView bottomShutterValue;
    TextView bottomSlatsValue;
    LinearLayout bottomSlatsLayout;
    ImageView bottomShutterIcon;

    /**
     * Containers for the shutter rows. They are the same views that onCreate fetches again to
     * attach click listeners, so hiding a row also removes its click target.
     */
    LinearLayout topPositionRow;
    LinearLayout bottomPositionRow;

    /**
     * Holds the per-sensor parameter rows, filled through itemAdapter.setItems in updateView.
     */
    RecyclerView sspList;

    /**
     * Sorts parameter rows for switching and garage-door groups. Shutter groups keep their key
     * order instead. It is created at the end of onCreate.
     */
    private ItemComparator itemComparator;
    /**
     * Backs sspList. It starts with a null item list and gets a fresh list on each successful
     * updateView branch.
     */
    private SensorParameterAdapter itemAdapter;

    // special logic to reset the view in case it contains no valid data
    private void resetDisplay() {
        // Clears the title and the on-time and dim-level texts and hides every configurable row.
        // assignmentValue and the list are not touched, so they keep what they last showed. The
        // action bar can be absent, hence the null check.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }

        ontimeValue.setText("");
        dimlevelValue.setText("");
        dimlevelRow.setVisibility(View.GONE);
        ontimeRow.setVisibility(View.GONE);

        topPositionRow.setVisibility(View.GONE);
        bottomPositionRow.setVisibility(View.GONE);
    }

    /**
     * Row click handlers forward to the public open methods. The bottom row opens the slat screen
     * with the top flag false, and the top row opens it with true.
     */
    private void onBottomPositionClick(View view) {
        openBottomSlatsLevel();
    }

    private void onTopPositionClick(View view) {
        openTopSlatsLevel();
    }

    private void onDimLevelClick(View view) {
        openOnLevel();
    }

    private void onOnTimeClick(View view) {
        openOnTime();
    }

    private void onAssignmentClick(View view) {
        openAssignment();
    }

    /**
     * Turns the dialog's selected position into the GarageDoorInputAction constant at that index,
     * so the option strings in onParameterSelected must follow the enum's declaration order; an
     * index past values() throws. The action is written into the item's own parameter object
     * before sending. The request then carries the group id and a map with this one channel's
     * parameter.
     */
    private void sendGarageDoorInputAction(final GarageDoorInputActionParameter parameter, final SensorParameterItem item, final int index, final String text) {
        //noinspection unchecked
        parameter.setGarageDoorInputAction(IGarageDoorInputActionParameter.GarageDoorInputAction.values()[index]);

        Map<ChannelIdentifier, BaseSensorSpecificParameter> parameterMap = new HashMap<>();
        parameterMap.put(item.getChannelIdentifier(), parameter);

        final SetSensorSpecificParameterRequest request =
                new SetSensorSpecificParameterRequest(elsgId, parameterMap);

        // The success callback does nothing, so the screen changes only when updateView runs again
        // from the loader or onResume. Errors go to RestErrorHandler, using the overload that
        // takes the ErrorResponse when one is delivered.
        requestSender.setSensorSpecificParameter(request, new ResponseCallback<Void>() {
            @Override
            public void onResponse(Void response) {
            }
        }, new ErrorCallback() {
            @Override
            public void onErrorResponse(int code) {
                RestErrorHandler.handleHttpError(ELSGConfigurationActivity.this, code);
            }

            @Override
            public void onErrorResponse(int code, ErrorResponse response) {
                RestErrorHandler.handleError(ELSGConfigurationActivity.this, code, response);
            }
        });

    }

    /**
     * Same flow as sendGarageDoorInputAction, for SingleChannelInputAction: the position index
     * maps to the constant in declaration order (the dialog lists toggle, on/up, off/down), the
     * item's parameter is changed in place, and a one-entry map is sent for the group.
     */
    private void sendSingleChannelInputAction(final SingleChannelInputActionParameter parameter, final SensorParameterItem item, final int index, final String text) {
        //noinspection unchecked
        parameter.setSingleChannelInputAction(ISingleChannelInputActionParameter.SingleChannelInputAction.values()[index]);

        Map<ChannelIdentifier, BaseSensorSpecificParameter> parameterMap = new HashMap<>();
        parameterMap.put(item.getChannelIdentifier(), parameter);

        final SetSensorSpecificParameterRequest request =
                new SetSensorSpecificParameterRequest(elsgId, parameterMap);

        requestSender.setSensorSpecificParameter(request, new ResponseCallback<Void>() {
            @Override
            public void onResponse(Void response) {
            }
        }, new ErrorCallback() {
            @Override
            public void onErrorResponse(int code) {
                RestErrorHandler.handleHttpError(ELSGConfigurationActivity.this, code);
            }

            @Override
            public void onErrorResponse(int code, ErrorResponse response) {
                RestErrorHandler.handleError(ELSGConfigurationActivity.this, code, response);
            }
        });

    }

    /**
     * The way to open this screen. The id stored under EXTRA_ELSG_ID is read in onCreate, which
     * assumes the extras bundle is present.
     */
    static Intent createIntent(final Context context, final String elsgId) {
        final Intent intent = new Intent(context, ELSGConfigurationActivity.class);
        intent.putExtra(EXTRA_ELSG_ID, elsgId);
        return intent;
    }

    /**
     * Orders by device id in its natural ordering. It is the first key of the shutter branch's
     * ComparatorChain.
     */
    private static final Comparator<ChannelIdentifier> deviceIdComparator = (lhs, rhs) -> lhs.getDeviceId().compareTo(rhs.getDeviceId());

    /**
     * Breaks ties between channels of one device by ascending channel index, e.g. (devA, 3) before
     * (devA, 7).
     */
    private static final Comparator<ChannelIdentifier> channelIndexComparator = (lhs, rhs) -> Integer.compare(lhs.getChannelIndex(), rhs.getChannelIndex());

    /**
     * Renders one group snapshot. Both the loader and onResume call it, so it must cope with null
     * and with repeated calls. Null, an unrecognised group class, and a garage-door group without
     * a drive all end in resetDisplay.
     */
    private void updateView(Group groupData) {
        if (groupData != null) {
            if (getSupportActionBar() != null) {
                final String title = groupData.getLabel();
                getSupportActionBar().setTitle(title == null ? "" : title);
            }

            // create unique set of functional channels
            Set<ChannelIdentifier> functionalGroupChannels = new HashSet<>();

            // Each member is re-keyed to its device id plus the functional channel's group index,
            // not its channel index. Members whose device is not cached, or whose channel index
            // has no functional channel, are skipped, so the count can be below the number of
            // group channels.
            for (final ChannelIdentifier channelId : groupData.getChannels()) {
                final Device device = getCache().getDevice(channelId.getDeviceId());

                if (device != null) {
                    FunctionalChannel channel = device.getFunctionalChannels().get(channelId.getChannelIndex());
                    if (channel != null) {
                        functionalGroupChannels.add(new ChannelIdentifier(device.getId(), channel.getGroupIndex()));
                    }
                }
            }

            // Set for every group that reaches this branch, including those that later fall into
            // resetDisplay, which leaves this text as set.
            assignmentValue.setText(String.valueOf(functionalGroupChannels.size()));

            if (groupData instanceof ExtendedLinkedSwitchingGroup) {
                final ExtendedLinkedSwitchingGroup switchingGroup = (ExtendedLinkedSwitchingGroup) groupData;
                // The stored level is a fraction, scaled to percent. For example, 0.5 gives 50.0.
                final double onLevel = switchingGroup.getOnLevel() * 100d;
                final double onTime = switchingGroup.getOnTime();
                // Unit chosen by range and whole-unit divisibility. Up to 310 s, values that are
                // not whole minutes show seconds (30 gives 30 s, 310 gives 310 s). Up to 18600 s,
                // values that are not whole hours show truncated minutes (300 gives 5, 5400 gives
                // 90). Below 111600 s, truncated hours show (3600 gives 1, and 0 gives 0 because
                // it divides evenly). At 111600 and above, the infinity string shows.
                String onTimeLabel;

                // logic to display hours/minutes/seconds
                if ((onTime <= 310d) && (onTime % 60 != 0)) {
                    onTimeLabel = getString(R.string.time_seconds, (int) onTime);
                } else if ((onTime <= 18600d) && (onTime % 3600 != 0)) {
                    onTimeLabel = getString(R.string.time_minutes, (int) (onTime / 60.0));
                } else if (onTime < 111600) {
                    onTimeLabel = getString(R.string.time_hours, (int) (onTime / 3600.0));
                } else {
                    onTimeLabel = getString(R.string.infinity);
                }

                ontimeValue.setText(onTimeLabel);
                ontimeRow.setVisibility(View.VISIBLE);

                // A stored level above 1.001 (e.g. 1.01 gives 101.0) shows
                // R.string.last_dim_level_short instead of a number. Otherwise the percent is
                // truncated, so 0.999 shows 99.
                if (onLevel > 100.1) {
                    dimlevelValue.setText(getString(R.string.last_dim_level_short));
                } else {
                    dimlevelValue.setText(getString(R.string.percentage_integer_with_space, (int) onLevel));
                }

                // Rows are built only for keys whose device is cached, whose channel index exists
                // on that device, whose channel's meta group is cached, and whose parameter is
                // non-null. Other keys are dropped without notice.
                final List<SensorParameterItem> list = new ArrayList<>(switchingGroup.getSensorSpecificParameters().size());

                for (ChannelIdentifier key : switchingGroup.getSensorSpecificParameters().keySet()) {

                    final Device device = getCache().getDevice(key.getDeviceId());
                    if (device != null) {
                        final FunctionalChannel channel =
                                device.getFunctionalChannels().get(key.getChannelIndex());

                        if (channel != null) {
                            // The meta group found for the sensor's channel supplies the row's
                            // label.
                            final String metaGroupId =
                                    DeviceUtil.getChannelMetaGroupId(this, channel);
                            final Group metaGroup = getCache().getMetaGroup(metaGroupId);
                            if (metaGroup != null) {
                                final BaseSensorSpecificParameter parameter = switchingGroup.getSensorSpecificParameters().get(key);
                                if (parameter != null) {
                                    final SensorParameterItem item = new SensorParameterItem(key, device, metaGroup != null ? metaGroup.getLabel() : "", parameter);
                                    list.add(item);
                                }
                            }
                        }
                    }
                }

                // Sensor-parameter map keys have no defined order here, so the rows are sorted
                // before being handed to the adapter.
                Collections.sort(list, itemComparator);
                itemAdapter.setItems(list);

                // check if a DIMMER_CHANNEL is available
                final boolean isDimmableLink =
                        GroupChannels.hasChannelOfTypes(this,
                                switchingGroup,
                                ChannelType.DIMMER_CHANNEL,
                                ChannelType.MULTI_MODE_INPUT_DIMMER_CHANNEL);

                // The on-time row is shown for every switching group. The dim-level row appears
                // only if some group channel is a dimmer or multi-mode-input dimmer channel.
                dimlevelRow.setVisibility(isDimmableLink ? View.VISIBLE : View.GONE);

                // Shutter position rows are hidden so that a switching group never shows them,
                // even if the view earlier showed a shutter group.
                topPositionRow.setVisibility(View.GONE);
                bottomPositionRow.setVisibility(View.GONE);

            } else if (groupData instanceof ExtendedLinkedShutterGroup) {
                ExtendedLinkedShutterGroup shutterGroup = (ExtendedLinkedShutterGroup) groupData;

                // Levels are fractions, rounded to whole percent before formatting. For example,
                // 0.456 gives 46.
                final double topShutterPosition = Math.round(shutterGroup.getTopShutterLevel() * 100d);
                final double topSlatsPosition = Math.round(shutterGroup.getTopSlatsLevel() * 100d);
                final double bottomShutterPosition = Math.round(shutterGroup.getBottomShutterLevel() * 100d);
                final double bottomSlatsPosition = Math.round(shutterGroup.getBottomSlatsLevel() * 100d);

                // Decides whether slat values and shutter icons are visible. The four positions
                // are formatted either way.
                final boolean hasShadingChannel = GroupChannels.hasSpecialChannel(this, groupData);

                topShutterValue.setText(PositionFormatter.formatValue(topShutterPosition, Precision.LOW, ShadingView.UnitFormat.PERCENT));
                topSlatsValue.setText(PositionFormatter.formatValue(topSlatsPosition, Precision.LOW, ShadingView.UnitFormat.PERCENT));
                bottomShutterValue.setText(PositionFormatter.formatValue(bottomShutterPosition, Precision.LOW, ShadingView.UnitFormat.PERCENT));
                bottomSlatsValue.setText(PositionFormatter.formatValue(bottomSlatsPosition, Precision.LOW, ShadingView.UnitFormat.PERCENT));

                // slats controls are only shown for groups with shading channels
                if (hasShadingChannel) {
                    topShutterIcon.setVisibility(View.VISIBLE);
                    topSlatsLayout.setVisibility(View.VISIBLE);
                    bottomShutterIcon.setVisibility(View.VISIBLE);
                    bottomSlatsLayout.setVisibility(View.VISIBLE);
                } else {
                    topShutterIcon.setVisibility(View.GONE);
                    topSlatsLayout.setVisibility(View.GONE);
                    bottomShutterIcon.setVisibility(View.GONE);
                    bottomSlatsLayout.setVisibility(View.GONE);
                }

                // For shutter groups, both position rows show and the switching-only rows are
                // hidden.
                topPositionRow.setVisibility(View.VISIBLE);
                bottomPositionRow.setVisibility(View.VISIBLE);

                dimlevelRow.setVisibility(View.GONE);
                ontimeRow.setVisibility(View.GONE);

                // Built with the same filters as the switching branch, but keys are iterated in
                // sortedKeys order.
                final List<SensorParameterItem> list = new ArrayList<>(shutterGroup.getSensorSpecificParameters().size());

                // sort by device id, then by channel index
                final List<ChannelIdentifier> sortedKeys = new ArrayList<>(shutterGroup.getSensorSpecificParameters().keySet());
                Collections.sort(sortedKeys, new ComparatorChain(deviceIdComparator, channelIndexComparator));

                for (ChannelIdentifier key : sortedKeys) {

                    final Device device = getCache().getDevice(key.getDeviceId());
                    if (device != null) {
                        final FunctionalChannel channel =
                                device.getFunctionalChannels().get(key.getChannelIndex());

                        if (channel != null) {
                            final String metaGroupId =
                                    DeviceUtil.getChannelMetaGroupId(this, channel);
                            final Group metaGroup = getCache().getMetaGroup(metaGroupId);
                            if (metaGroup != null) {
                                final BaseSensorSpecificParameter parameter = shutterGroup.getSensorSpecificParameters().get(key);
                                if (parameter != null) {
                                    final SensorParameterItem item = new SensorParameterItem(key, device, metaGroup != null ? metaGroup.getLabel() : "", parameter);
                                    list.add(item);
                                }
                            }
                        }
                    }
                }

                // No itemComparator sort here, so rows stay ordered by device id, then channel
                // index.
                itemAdapter.setItems(list);


            } else if (groupData instanceof ExtendedLinkedGarageDoorGroup) {
                ExtendedLinkedGarageDoorGroup linkedGarageDoorGroup = (ExtendedLinkedGarageDoorGroup) groupData;

                // Scans the members and stops at the first cached device whose type DeviceUtil
                // reports as a garage door drive. A group without one is shown empty through
                // resetDisplay.
                Boolean hasGarageDoorDrive = Boolean.FALSE;

                for (ChannelIdentifier channel : linkedGarageDoorGroup.getChannels()) {
                    final Device device = getCache().getDevice(channel.getDeviceId());
                    if (device != null && DeviceUtil.isGarageDoorDrive(device.getType())) {
                        hasGarageDoorDrive = Boolean.TRUE;
                        break;
                    }
                }

                // With a drive present, only the assignment count and the parameter list apply, so
                // every other row is hidden and its text cleared.
                if (hasGarageDoorDrive) {
                    ontimeValue.setText("");
                    dimlevelValue.setText("");
                    dimlevelRow.setVisibility(View.GONE);
                    ontimeRow.setVisibility(View.GONE);

                    topPositionRow.setVisibility(View.GONE);
                    bottomPositionRow.setVisibility(View.GONE);

                    final List<SensorParameterItem> list = new ArrayList<>(linkedGarageDoorGroup.getSensorSpecificParameters().size());

                    // Keys are copied into a list for iteration. The resulting rows are sorted
                    // with itemComparator afterwards.
                    List<ChannelIdentifier> channelIdentifiers = new ArrayList<>(linkedGarageDoorGroup.getSensorSpecificParameters().keySet());

                    for (ChannelIdentifier key : channelIdentifiers) {

                        final Device device = getCache().getDevice(key.getDeviceId());
                        if (device != null) {
                            final FunctionalChannel channel =
                                    device.getFunctionalChannels().get(key.getChannelIndex());

                            if (channel != null) {
                                final String metaGroupId =
                                        DeviceUtil.getChannelMetaGroupId(this, channel);
                                final Group metaGroup = getCache().getMetaGroup(metaGroupId);
                                if (metaGroup != null) {
                                    final BaseSensorSpecificParameter parameter = linkedGarageDoorGroup.getSensorSpecificParameters().get(key);
                                    if (parameter != null) {
                                        final SensorParameterItem item = new SensorParameterItem(key, device, metaGroup != null ? metaGroup.getLabel() : "", parameter);
                                        list.add(item);
                                    }
                                }
                            }
                        }
                    }

                    Collections.sort(list, itemComparator);

                    // Replaces the adapter's items, so rows from a previously shown group do not
                    // carry over.
                    itemAdapter.setItems(list);
                } else {
                    this.resetDisplay();
                }
            } else {
                this.resetDisplay();
            }
        } else {
            this.resetDisplay();
        }
    }

    /**
     * Routes a tapped row by its parameter type; types without a case do nothing. The dialog types
     * open SimpleRadioButtonDialogFragment with the current constant's ordinal preselected, and
     * confirming sends the chosen index. The illumination types open other screens for this group
     * and channel.
     */
    @Override
    public void onParameterSelected(SensorParameterItem item) {
        switch (item.getParameter().getType()) {
            case ILLUMINATION: {
                startActivity(ELSGIlluminationThresholdActivity.createIntent(this, elsgId, item.getChannelIdentifier()));
                break;
            }
            case GARAGE_DOOR_INPUT_ACTION: {
                // Looks up the sensor's own functional channel by index to build a
                // device-plus-channel label, joined with " - ", for the dialog description.
                final FunctionalChannel channel = item.getDevice().getFunctionalChannels().get(item.getChannelIdentifier().getChannelIndex());
                final String label = DeviceUtil.getLabelWithChannelTitle(getResources(), item.getDevice(), new HashSet<>(Arrays.asList(channel)), " - ");

                // The four option strings must stay in GarageDoorInputAction's declaration order.
                // The preselection uses ordinal(), and the send path maps the chosen position back
                // through values().
                GarageDoorInputActionParameter parameter = (GarageDoorInputActionParameter) item.getParameter();

                //noinspection unchecked
                SimpleRadioButtonDialogFragment fragment = SimpleRadioButtonDialogFragment.newInstance(
                        R.string.single_channel_garage_action_parameter,
                        getResources().getString(R.string.single_channel_garage_action_parameter_description, label),
                        R.string.confirm,
                        R.string.cancel,
                        parameter.getGarageDoorInputAction().ordinal(),
                        new String[]{
                                getString(R.string.garage_door_action_toggle),
                                getString(R.string.garage_door_action_open),
                                getString(R.string.garage_door_action_close),
                                getString(R.string.garage_door_action_partial_open)});

                // The lambda captures this item's parameter, so confirming writes to the same
                // object that was displayed.
                fragment.setPositiveListener((OnItemSelectedListener<String>) (index, text) -> {
                    sendGarageDoorInputAction(parameter, item, index, text);
                });
                // Shown without a tag; each tap opens a new dialog instance.
                fragment.show(getSupportFragmentManager(), null);
                break;
            }
            case SINGLE_CHANNEL_INPUT_ACTION: {
                // Three options, in the order of SingleChannelInputAction's constants, for the
                // same ordinal/values() round trip.
                SingleChannelInputActionParameter parameter = (SingleChannelInputActionParameter) item.getParameter();

                //noinspection unchecked
                SimpleRadioButtonDialogFragment fragment = SimpleRadioButtonDialogFragment.newInstance(
                        R.string.single_channel_input_action_parameter,
                        getString(R.string.single_channel_input_action_parameter_description),
                        R.string.confirm,
                        R.string.cancel,
                        parameter.getSingleChannelInputAction().ordinal(),
                        new String[]{
                                getString(R.string.single_channel_input_action_toggle),
                                getString(R.string.single_channel_input_action_on_up),
                                getString(R.string.single_channel_input_action_off_down)});

                fragment.setPositiveListener((OnItemSelectedListener<String>) (index, text) -> {
                    sendSingleChannelInputAction(parameter, item, index, text);
                });
                fragment.show(getSupportFragmentManager(), null);
                break;
            }
            case TWO_ILLUMINATION_THRESHOLDS: {
                // The group kind comes from the cache, not from the item. Garage-door groups or a
                // missing group leave groupType null, and the tap then opens nothing.
                ELSGIlluminationThresholdsOverviewActivity.GroupType groupType = null;

                Group group = getCache().getGroup(elsgId);
                if (group instanceof ExtendedLinkedSwitchingGroup) {
                    groupType = ELSGIlluminationThresholdsOverviewActivity.GroupType.SWITCHING;
                } else if (group instanceof ExtendedLinkedShutterGroup) {
                    groupType = ELSGIlluminationThresholdsOverviewActivity.GroupType.SHUTTER;
                }

                if( groupType != null) {
                    ChannelIdentifier illuminationChannel = item.getChannelIdentifier();
                    // The sensor channel is passed as separate device id and channel index.
                    startActivity(ELSGIlluminationThresholdsOverviewActivity.createIntent(
                                    this,
                                    groupType,
                                    elsgId,
                                    illuminationChannel.getDeviceId(),
                                    illuminationChannel.getChannelIndex()));
                }
                break;
            }
            case PASSAGE_DIRECTION: {
                // Options are listed in PassageDetectionAction's declaration order for the
                // ordinal/values() round trip.
                PassageDetectionActionParameter parameter = (PassageDetectionActionParameter) item.getParameter();

                //noinspection unchecked
                SimpleRadioButtonDialogFragment fragment = SimpleRadioButtonDialogFragment.newInstance(
                        R.string.passage_detection_action_parameter,
                        getString(R.string.passage_detection_action_parameter_description),
                        R.string.confirm,
                        R.string.cancel,
                        parameter.getPassageDetectionAction().ordinal(),
                        new String[]{
                                getString(R.string.passage_detection_action_parameter_left_on_right_on),
                                getString(R.string.passage_detection_action_parameter_left_on_right_off),
                                getString(R.string.passage_detection_action_parameter_left_off_right_on)});

                // Inline version of the send flow: the position index maps to a
                // PassageDetectionAction constant, is written into the parameter, and is sent as a
                // one-entry map for this group.
                fragment.setPositiveListener(new OnItemSelectedListener<String>() {
                    @Override
                    public void onItemSelected(final int index, final String text) {
                        //noinspection unchecked
                        parameter.setPassageDetectionAction(IPassageDetectionActionParameter.PassageDetectionAction.values()[index]);

                        Map<ChannelIdentifier, BaseSensorSpecificParameter> parameterMap = new HashMap<>();
                        parameterMap.put(item.getChannelIdentifier(), parameter);

                        final SetSensorSpecificParameterRequest request =
                                new SetSensorSpecificParameterRequest(elsgId, parameterMap);

                        // As in the helper methods, success does nothing and errors go to
                        // RestErrorHandler.
                        requestSender.setSensorSpecificParameter(request, new ResponseCallback<Void>() {
                            @Override
                            public void onResponse(Void response) {
                            }
                        }, new ErrorCallback() {
                            @Override
                            public void onErrorResponse(int code) {
                                RestErrorHandler.handleHttpError(ELSGConfigurationActivity.this, code);
                            }

                            @Override
                            public void onErrorResponse(int code, ErrorResponse response) {
                                RestErrorHandler.handleError(ELSGConfigurationActivity.this, code, response);
                            }
                        });
                    }
                });
                fragment.show(getSupportFragmentManager(), null);
                break;
            }
        }
    }

    /**
     * Order matters. elsgId must be read before the request client and loader use it, and
     * setContentView must run before any findViewById.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the launch intent. onSaveInstanceState writes the id
        // under the same key, so a recreated activity keeps its group.
        final Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        elsgId = extras.getString(EXTRA_ELSG_ID);

        // The client shares the session, cache and request queue with the rest of the app through
        // BaseHomeActivity.
        requestSender = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());

        setContentView(R.layout.activity_light_and_shadow_switching_group_configuration);

        assignmentValue = (TextView) findViewById(R.id.switchinggroup_configuration_assignment_value);
        ontimeValue = (TextView) findViewById(R.id.switchinggroup_configuration_ontime_value);
        dimlevelValue = (TextView) findViewById(R.id.switchinggroup_configuration_dimlevel_value);
        dimlevelRow = (LinearLayout) findViewById(R.id.switchinggroup_configuration_dimlevel_row);
        ontimeRow = (LinearLayout) findViewById(R.id.switchinggroup_configuration_ontime_row);

        topShutterValue = (TextView) findViewById(R.id.switchinggroup_configuration_top_position_shutter_value);
        topSlatsValue = (TextView) findViewById(R.id.switchinggroup_configuration_top_position_slats_value);
        topSlatsLayout = (LinearLayout) findViewById(R.id.switchinggroup_configuration_top_position_slats_layout);
        topShutterIcon = (ImageView) findViewById(R.id.switchinggroup_configuration_top_position_shutter_icon);

        bottomShutterValue = (TextView) findViewById(R.id.switchinggroup_configuration_bottom_position_shutter_value);
        bottomSlatsValue = (TextView) findViewById(R.id.switchinggroup_configuration_bottom_position_slats_value);
        bottomSlatsLayout = (LinearLayout) findViewById(R.id.switchinggroup_configuration_bottom_position_slats_layout);
        bottomShutterIcon = (ImageView) findViewById(R.id.switchinggroup_configuration_bottom_position_shutter_icon);

        topPositionRow = (LinearLayout) findViewById(R.id.switchinggroup_configuration_top_position_row);
        bottomPositionRow = (LinearLayout) findViewById(R.id.switchinggroup_configuration_bottom_position_row);

        sspList = (RecyclerView) findViewById(R.id.switchinggroup_configuration_ssp_list);

        // Each row is fetched as a plain View only to attach a click listener. The top and bottom
        // rows are the same views as topPositionRow and bottomPositionRow.
        final View bottomPosition = findViewById(R.id.switchinggroup_configuration_bottom_position_row);
        bottomPosition.setOnClickListener(view -> onBottomPositionClick(view));

        final View topPosition = findViewById(R.id.switchinggroup_configuration_top_position_row);
        topPosition.setOnClickListener(view -> onTopPositionClick(view));

        final View dimLevel = findViewById(R.id.switchinggroup_configuration_dimlevel_row);
        dimLevel.setOnClickListener(view -> onDimLevelClick(view));

        final View onTime = findViewById(R.id.switchinggroup_configuration_ontime_row);
        onTime.setOnClickListener(view -> onOnTimeClick(view));

        final View assignment = findViewById(R.id.switchinggroup_configuration_assignment_row);
        assignment.setOnClickListener(view -> onAssignmentClick(view));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setSubtitle(R.string.configuration);
        }

        // Starts without items; updateView supplies them once a group is known.
        itemAdapter = new SensorParameterAdapter(this, null);
        // Taps on list rows come back through onParameterSelected.
        itemAdapter.setClickListener((ELSGConfigurationActivity) this);

        // The fixed-size hint tells RecyclerView that item changes do not resize the list view
        // itself.
        sspList.setHasFixedSize(true);
        sspList.setLayoutManager(new LinearLayoutManager(this));
        sspList.setAdapter(itemAdapter);

        // Loader id 0 serves this screen's single group. Whatever Group is delivered, null
        // included, goes straight to updateView, and the origin is ignored.
        LoaderManager.getInstance(this).initLoader(0, null, new GroupLoader<Group>(this, elsgId) {
            @Override
            public void deliver(final Group data, final Origin origin) {
                ELSGConfigurationActivity.this.updateView(data);
            }
        });

        // Created last in onCreate, after the loader has been started.
        itemComparator = new ItemComparator();
    }

    /**
     * The up arrow enabled in onCreate just closes this screen and returns to whatever started it.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pending on-time and sensor-parameter requests are cancelled by class before the activity
     * pauses, so their callbacks do not run against a paused screen.
     */
    @Override
    protected void onPause() {
        if (null != requestSender) {
            requestSender.cancelRequests(SetOnTime.class);
            requestSender.cancelRequests(SetSensorSpecificParameterRequest.class);
        }

        super.onPause();
    }

    /**
     * Redraws from the cached group on every resume, so edits made in child screens show up on
     * return without waiting for the loader.
     */
    @Override
    protected void onResume() {
        super.onResume();

        final Group linkedGroup = getCache().getGroup(elsgId);
        updateView(linkedGroup);
    }

    /**
     * Keeps the group id across recreation; onCreate reads it back from this bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(EXTRA_ELSG_ID, elsgId);

        super.onSaveInstanceState(outState);
    }

    /**
     * Opens the setup wizard for the existing group to change its member assignment.
     */
    public void openAssignment() {
        startActivity(ELSGSetupWizardActivity.createIntentForGroupId(this, elsgId));
    }

    /**
     * The false flag selects the bottom position; openTopSlatsLevel passes true.
     */
    public void openBottomSlatsLevel() {
        startActivity(ELSGShutterSlatsLevelActivity.createIntent(this, elsgId, false));
    }

    /**
     * Opens the on-level editor, reachable only when the dim-level row is visible, which happens
     * for switching groups with a dimmer channel.
     */
    public void openOnLevel() {
        startActivity(ELSGOnLevelActivity.createIntent(this, elsgId));
    }

    /**
     * Opens the on-time editor, reachable from the on-time row that only switching groups show.
     */
    public void openOnTime() {
        startActivity(ELSGOnTimeActivity.createIntent(this, elsgId));
    }

    /**
     * The true flag selects the top position in the shared slats-level screen.
     */
    public void openTopSlatsLevel() {
        startActivity(ELSGShutterSlatsLevelActivity.createIntent(this, elsgId, true));
    }
}
