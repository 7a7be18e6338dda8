/*
 * Lets the user pick one functional group for the channel being set up, then assigns the channel
 * to it and labels the channel from the group's type. onViewCreated builds the list from two
 * sources: rule placeholders made from the floor heating response (multi-channel switches only)
 * and cached groups whose ids the host holds. It then sorts the list and preselects the group the
 * channel is already in. Submitting runs assignChannelGroup, then setChannelLabel, then fires
 * CONTINUE. Going back either fires BACK or first unassigns the channel. Failed requests park a
 * retry in the host's network error dialog, and onPause cancels both assignment request types.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.cbcs.platform.api.dto.rest.common.device.heating.IListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.SetDeviceChannelLabel;
import de.eq3.pscc.android.api.dto.device.setup.AssignChannelGroupToFloorHeatingSpecificGroupRequest;
import de.eq3.pscc.android.api.dto.device.setup.AssignChannelGroupToNewHeatDemandRuleRequest;
import de.eq3.pscc.android.api.dto.device.setup.UnassignChannelGroupRequest;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.HeatDemandRuleGroup;
import de.eq3.pscc.android.data.model.groups.HeatDemandRuleWithLeadGroup;
import de.eq3.pscc.android.data.model.groups.NoHeatDemandRuleGroup;
import de.eq3.pscc.android.comparators.GroupTypeComparator;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.ui.wizard.setup.SetupFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AssignDeviceToFunctionalGroupFragment extends SetupFragment<DeviceSetupView> implements GroupAssignmentAdapter.GroupAssignmentListener {

    /**
     * Maps group types to label string resources for setChannelLabel. A type missing from this map
     * gets channel_unknown_function instead.
     */
    private final static Map<GroupType, Integer> channelLabelResIds = new HashMap<GroupType, Integer>() {{

        put(GroupType.HEATING_DEHUMIDIFIER, R.string.channel_heating_dehumidifier);
        put(GroupType.HEATING_COOLING_DEMAND_BOILER, R.string.channel_heating_cooling_demand_boiler);
        put(GroupType.HEATING_COOLING_DEMAND_PUMP, R.string.channel_heating_cooling_demand_pump);
        put(GroupType.HEATING_CHANGEOVER, R.string.channel_heating_changeover);
        put(GroupType.HEATING_TEMPERATURE_LIMITER, R.string.channel_heating_temperature_limiter);
        put(GroupType.HEATING_HUMIDITY_LIMITER, R.string.channel_heating_himidity_limiter);
        put(GroupType.HEATING_EXTERNAL_CLOCK, R.string.channel_external_clock);
        put(GroupType.HEAT_DEMAND_RULE, R.string.channel_heat_demand_rule);
        put(GroupType.HEAT_DEMAND_RULE_WITH_LEAD_ROOM, R.string.heat_demand_with_lead_room);
        put(GroupType.NO_HEAT_DEMAND_RULE, R.string.no_heat_demand);
        put(GroupType.HOT_WATER, R.string.hot_water);
    }};
    ListView groupList;
    Button roomAssignedButton;
    ProgressBar progress;
    LinearLayout layout;
    /**
     * The group the user picked, or the one preselected in onViewCreated. It stays null until
     * then. isAssigned compares against it, and reassignSelectedGroup does nothing while it is
     * null.
     */
    private Group selectedGroup;

    /**
     * Picks one of two server requests. The create-rule request is used only when the group is a
     * rule type, the device is a multi-channel switch and the group has no id. On success, both
     * paths go on to setChannelLabel with the group's type.
     */
    private void assignChannelGroup(final Group selectedGroup) {

        GroupType type = selectedGroup.getType();
        DeviceType deviceType = getSetupHost().getDeviceType();
        // These three types are the ones buildAssignableGroups adds as placeholders.
        boolean isHeatDemandRule =
                de.eq3.cbcs.platform.api.dto.model.groups.GroupType.HEAT_DEMAND_RULE == type ||
                        de.eq3.cbcs.platform.api.dto.model.groups.GroupType.HEAT_DEMAND_RULE_WITH_LEAD_ROOM == type ||
                        de.eq3.cbcs.platform.api.dto.model.groups.GroupType.NO_HEAT_DEMAND_RULE == type;

        // A group with a null or empty id counts as not yet existing, so it has to be created by
        // type rather than referred to by id.
        boolean createNewGroup = (selectedGroup.getId() == null) || selectedGroup.getId().isEmpty();

        final String deviceId = getSetupHost().getSgtin();
        final int channelIndex = getSetupHost().getChannelIndex();

        // Every other combination, including an id-less group that is not a rule type, sends the
        // existing-group request with the group's id as it is.
        if (isHeatDemandRule && DeviceUtil.isMultiChannelSwitch(deviceType) && createNewGroup) {

            AssignChannelGroupToNewHeatDemandRuleRequest request = new AssignChannelGroupToNewHeatDemandRuleRequest(deviceId, channelIndex, type);
            getSetupHost().getDeviceSetupService().sendAssignChannelGroupToNewHeatDemandRule(request, r -> onNewRuleAssigned(deviceId, channelIndex, type, r), new ErrorCallback() {
                private void retry(Group group) {
                    AssignDeviceToFunctionalGroupFragment.this.assignChannelGroup(group);
                }

                @Override
                public void onErrorResponse(int statusCode) {
                    // Failures are not retried at once. The retry is parked as the setup view's
                    // retry callback and reuses the group captured here, not whatever
                    // selectedGroup holds by then.
                    getSetupHost().showNetworkErrorDialog(() -> retry(selectedGroup));
                }

                // Error responses with a body are handled exactly like bare status codes.
                @Override
                public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                    onErrorResponse(statusCode);
                }
            });

        } else {

            // Sends the group's id, with the device and channel index read from the host at call
            // time.
            AssignChannelGroupToFloorHeatingSpecificGroupRequest request = new AssignChannelGroupToFloorHeatingSpecificGroupRequest(deviceId, channelIndex, selectedGroup.getId());
            getSetupHost().getDeviceSetupService().sendAssignChannelGroupToFloorHeatingSpecificGroup(request, r -> onFloorRuleAssigned(deviceId, channelIndex, type, r), new ErrorCallback() {
                private void retry(Group group) {
                    AssignDeviceToFunctionalGroupFragment.this.assignChannelGroup(group);
                }

                @Override
                public void onErrorResponse(int statusCode) {
                    getSetupHost().showNetworkErrorDialog(() -> retry(selectedGroup));
                }

                @Override
                public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                    onErrorResponse(statusCode);
                }
            });
        }
    }

    /**
     * Called from onPause. It asks the setup service to drop pending requests of both assignment
     * types.
     */
    private void unregisterRequestTypes() {

        getSetupHost().getDeviceSetupService().cancelRequests(AssignChannelGroupToFloorHeatingSpecificGroupRequest.class);
        getSetupHost().getDeviceSetupService().cancelRequests(AssignChannelGroupToNewHeatDemandRuleRequest.class);
    }

    /**
     * Turns the server's three flags into placeholder rule groups, in a fixed order that the later
     * sort replaces. For example, if only the no-heat-demand flag is set, the result is a single
     * NoHeatDemandRuleGroup. If no flag is set, the result is an empty list.
     */
    private List<Group> buildAssignableGroups(IListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse response) {

        List<Group> assignableGroups = new ArrayList();
        if (response.isNewHeatDemandRuleAssignable()) {
            assignableGroups.add(new HeatDemandRuleGroup());
        }
        if (response.isNewHeatDemandRuleWithLeadRoomAssignable()) {
            assignableGroups.add(new HeatDemandRuleWithLeadGroup());
        }
        if (response.isNewNoHeatDemandRuleAssignable()) {
            assignableGroups.add(new NoHeatDemandRuleGroup());
        }
        return assignableGroups;
    }

    /**
     * Looks up each id in the cache and drops ids with no cached group, so the result can be
     * shorter than the set. Its order follows the set's iteration until the caller sorts it.
     */
    private List<Group> resolveGroups(ContainerCache cache, Set<String> groupIds) {

        List<Group> groups = new ArrayList();
        for (String groupId : groupIds) {
            Group group = cache.getGroup(groupId);
            if (group != null) {
                groups.add(group);
            }
        }
        return groups;
    }

    /**
     * Both success handlers ignore the Void response and only move on to labelling the channel.
     */
    private void onNewRuleAssigned(String deviceId, int channelIndex, GroupType type, Void response) {

        setChannelLabel(deviceId, channelIndex, type);
    }

    private void onFloorRuleAssigned(String deviceId, int channelIndex, GroupType type, Void response) {

        setChannelLabel(deviceId, channelIndex, type);
    }

    private void onRoomAssignedClicked(View view) {

        reassignSelectedGroup();
    }

    /**
     * Moves the content up by the bounce offset; a bounce of 30 px gives translationY -30.
     */
    private void moveByBounce(int position) {

        layout.setTranslationY(-position);
    }

    /**
     * Saving the label is the last request of this step, so the wizard continues from here.
     */
    private void onLabelSaved(Void response) {

        getSetupHost().fireEvent(SetupStep.CONTINUE);
    }

    private void onGroupUnassigned(Void response) {

        getSetupHost().fireEvent(SetupStep.BACK);
    }

    /**
     * Derives the label from the group type. For example, HOT_WATER uses R.string.hot_water, and a
     * type not in the map uses channel_unknown_function. A retry resends only the label request,
     * not the assignment that already succeeded.
     */
    private void setChannelLabel(final String deviceId, final int channelIndex, final GroupType type) {

        String name = getString(R.string.channel_unknown_function);
        if (channelLabelResIds.containsKey(type)) {
            name = getString(channelLabelResIds.get(type));
        }

        SetDeviceChannelLabel request = new SetDeviceChannelLabel(deviceId, channelIndex, name);
        getSetupHost().getDeviceCommandService().sendSetDeviceChannelLabel(request, r -> onLabelSaved(r), new ErrorCallback() {
            private void retry(String deviceId, int channelIndex, GroupType type) {
                AssignDeviceToFunctionalGroupFragment.this.setChannelLabel(deviceId, channelIndex, type);
            }

            @Override
            public void onErrorResponse(int statusCode) {
                getSetupHost().showNetworkErrorDialog(() -> retry(deviceId, channelIndex, type));
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                onErrorResponse(statusCode);
            }
        });
    }

    /**
     * Removes the channel's group assignment, and on success fires BACK through onGroupUnassigned.
     * Its callers are the expert settings dialog's cancel listener and resolveBackAction.
     */
    private void unassignChannelGroup() {

        UnassignChannelGroupRequest request = new UnassignChannelGroupRequest(getSetupHost().getSgtin(), getSetupHost().getChannelIndex());
        getSetupHost().getDeviceSetupService().sendUnassignChannelGroup(request, r -> onGroupUnassigned(r), new ErrorCallback() {
            private void retry() {
                AssignDeviceToFunctionalGroupFragment.this.unassignChannelGroup();
            }

            @Override
            public void onErrorResponse(int statusCode) {
                getSetupHost().showNetworkErrorDialog(() -> retry());
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                onErrorResponse(statusCode);
            }
        });
    }

    @Override
    public boolean isAssigned(Group group) {

        return group.equals(selectedGroup);
    }

    /**
     * Tapping a row is the only place the submit button is enabled. onViewCreated leaves it
     * disabled even when a group was preselected.
     */
    @Override
    public void onGroupToggled(Group group) {

        selectedGroup = group;
        roomAssignedButton.setEnabled(true);
    }

    /**
     * On multi-channel switches, a confirmation dialog appears first. Cancelling it unassigns the
     * channel group, which on success steps the wizard back.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        final DeviceType deviceType = getSetupHost().getDeviceType();
        if (DeviceUtil.isMultiChannelSwitch(deviceType)) {

            ConfirmExpertSettingsDialogFragment dialog = new ConfirmExpertSettingsDialogFragment();
            dialog.setCancelListener(() -> unassignChannelGroup());
            dialog.show(getFragmentManager(), ConfirmExpertSettingsDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view fields assigned here are used later by onViewCreated and the click handlers, so
        // this must run before them.
        View view = inflateLayout(R.layout.fragment_assign_device_to_group, inflater, container);

        layout = (LinearLayout) view.findViewById(R.id.assignRoomLayout);
        progress = (ProgressBar) view.findViewById(R.id.assignRoomProgress);

        groupList = (ListView) view.findViewById(R.id.groupList);

        roomAssignedButton = (Button) view.findViewById(R.id.roomAssigned);
        roomAssignedButton.setOnClickListener(v -> onRoomAssignedClicked(v));

        return view;
    }

    @Override
    public void onPause() {

        if (progress != null) {
            progress.setVisibility(View.GONE);
        }

        unregisterRequestTypes();

        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // bouncyLayout comes from SetupFragment; its offset shifts the content.
        bouncyLayout.setOnBounceChangeListener(px -> moveByBounce(px));

        int channelIndex = getSetupHost().getChannelIndex();
        Device device = getCache().getDevice(getSetupHost().getSgtin());
        Map<Integer, FunctionalChannel> channels = device.getFunctionalChannels();

        // Gathers the group ids of every functional channel whose group index equals the setup's
        // channel index, since several channels can share one channel group.
        List<String> groups = new ArrayList();
        for (FunctionalChannel channel : channels.values()) {
            if (channel.getGroupIndex() == channelIndex) {
                groups.addAll(channel.getGroups());
            }
        }

        List<Group> assignableGroups = new ArrayList();

        // Rule entries are offered only for multi-channel switches. They are built from the
        // floor heating response that the step before stored via setFloorHeatingGroups.
        if (DeviceUtil.isMultiChannelSwitch(getSetupHost().getDeviceType())) {

            IListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse floorHeatingGroups = getSetupHost().getFloorHeatingGroups();
            assignableGroups.addAll(buildAssignableGroups(floorHeatingGroups));
        }
        assignableGroups.addAll(resolveGroups(getCache(), getSetupHost().getFunctionalGroups()));

        // Display order comes from GroupTypeComparator, not from the order the groups were added.
        Collections.sort(assignableGroups, new GroupTypeComparator());

        // If several listed groups already hold the channel, the last one in sorted order is
        // selected. If none does, selectedGroup keeps its earlier value.
        for (Group assignable : assignableGroups) {
            if (groups.contains(assignable.getId())) {
                selectedGroup = assignable;
            }
        }

        GroupAssignmentAdapter adapter = new GroupAssignmentAdapter(getActivity(), assignableGroups);
        adapter.setListener(this);
        groupList.setAdapter(adapter);
        roomAssignedButton.setEnabled(false);
    }

    /**
     * Checks whether any channel in this channel group still lists an id from the host's
     * functional group set. If one does, the wizard just steps back. Otherwise the channel is
     * unassigned first, and onGroupUnassigned then fires BACK. The break leaves only the inner
     * loop, but the flag stays true.
     */
    public void resolveBackAction() {

        boolean hasPendingAssignment = false;

        int channelIndex = getSetupHost().getChannelIndex();
        Device device = getCache().getDevice(getSetupHost().getSgtin());
        Map<Integer, FunctionalChannel> channels = device.getFunctionalChannels();

        for (FunctionalChannel channel : channels.values()) {
            if (channel.getGroupIndex() == channelIndex) {
                for (String groupId : channel.getGroups()) {
                    if (getSetupHost().getFunctionalGroups().contains(groupId)) {
                        hasPendingAssignment = true;
                        break;
                    }
                }
            }
        }

        if (hasPendingAssignment) {
            getSetupHost().fireEvent(SetupStep.BACK);
        } else {
            unassignChannelGroup();
        }
    }

    /**
     * This is the submit button's action and also a public entry point. It sends nothing while no
     * group is selected.
     */
    public void reassignSelectedGroup() {

        if (selectedGroup != null) {
            assignChannelGroup(selectedGroup);
        }
    }
}
