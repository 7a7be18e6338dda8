/*
 * Lists assignment targets for one channel group of the device being set up, then either assigns
 * it right away or hands the choice to the user. The listing result leads to NO_ASSIGNABLE_TARGET,
 * FUNCTIONAL_ROOM, CONTINUE or a direct assignment. A successful assignment then continues to
 * floor heating groups, channel labels, configuration, door lock setup, mounting position or DONE.
 * The solutions of the chosen target are kept on the host and must be set before assigning. Each
 * request shows a retry dialog on network errors, and deactivation cancels all three request
 * types.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBlindMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockTurns;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureMountingOrientation;
import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.setup.AssignChannelGroupToMetaGroupAndSolutionsRequest;
import de.eq3.pscc.android.api.dto.device.setup.AssignmentTarget;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignableFloorHeatingSpecificGroupsForChannelGroupRequest;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignmentTargetsForChannelGroupRequest;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignmentTargetsForChannelGroupResponse;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.DoorLockChannel;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.service.BaseApi;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.ui.wizard.setup.CommunicationFragment;

import java.util.List;

public class WaitForListAssignmentTargetsFragment extends CommunicationFragment<DeviceSetupView> {

    /**
     * Each guard returns silently without navigating, so the step keeps waiting. In particular,
     * the solutions must already be on the host, where handleAssignmentTargets puts them.
     */
    private void assignToMetaGroup(final MetaGroup metaGroup) {

        if (getSetupHost() == null) {
            return;
        }

        final String ssid = getSetupHost().getSsid();
        if (ssid == null) {
            return;
        }

        if (metaGroup == null) {
            return;
        }

        final String metaGroupId = metaGroup.getId();
        if (metaGroupId == null) {
            return;
        }

        if (getSetupHost().getSolutions() == null) {
            return;
        }

        // The value of getChannelIndex() is sent as the channel-group position, the same as in the
        // other requests of this step.
        AssignChannelGroupToMetaGroupAndSolutionsRequest request = new AssignChannelGroupToMetaGroupAndSolutionsRequest(
                getSetupHost().getSsid(),
                getSetupHost().getChannelIndex(),
                metaGroupId,
                getSetupHost().getSolutions()
        );

        if (getSetupHost().getDeviceSetupService() == null) {
            return;
        }

        getSetupHost().getDeviceSetupService().sendAssignChannelGroupToMetaGroupAndSolutions(request,
                v -> onAssigned(v),
                new ErrorCallback() {
                    @Override
                    public void onErrorResponse(int errorCode) {
                        getSetupHost().showNetworkErrorDialog(() -> retry(metaGroup));
                    }

                    @Override
                    public void onErrorResponse(int errorCode, ErrorResponse error) {
                        // An error the handler treats as an invalid assignment target is routed to
                        // ASSIGNMENT_ERROR there. Any other error falls through to the retry
                        // dialog.
                        if (AssignmentErrorHandler.handleInvalidAssignmentTarget(
                                getHostActivity(),
                                getSetupHost(), error,
                                SetupStep.ASSIGNMENT_ERROR)) {
                            return;
                        }
                        onErrorResponse(errorCode);
                    }

                    private void retry(MetaGroup metaGroup) {
                        assignToMetaGroup(metaGroup);
                    }
                });
    }

    /**
     * Needs both the marker interface and a TRUE value in the channel's supported-features map
     * under the interface's simple name. A missing key or FALSE does not count.
     */
    private boolean hasMountingOrientationChannel(final Device device) {
        if (device != null) {
            for (FunctionalChannel f : device.getFunctionalChannels().values()) {
                if (f instanceof IOptionalFeatureMountingOrientation) {
                    if (Boolean.TRUE.equals(((IOptionalFeature) f).getSupportedOptionalFeatures().get(IOptionalFeatureMountingOrientation.class.getSimpleName()))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Relies on the device being in the cache for the ssid. The channel looked up by channel index
     * may be null, which only makes the blind-mode check below false.
     */
    private void onAssigned(Void v) {
        int channelIndex = getSetupHost().getChannelIndex();
        final Device device = getCache().getDevice(getSetupHost().getSsid());
        final FunctionalChannel functionalChannel = device.getFunctionalChannels().get(channelIndex);

        // A pending assignment on a multi-channel switch skips the chain below and goes on to the
        // floor heating groups instead.
        if (getSetupHost().hasPendingAssignment()) {
            if (DeviceUtil.isMultiChannelSwitch(getSetupHost().getDeviceType())) {
                loadFloorHeatingGroups();
                return;
            }
        }

        // Branches are tried in order, so a device with several channel labels goes to
        // SET_CHANNEL_LABEL even when its channel also has a blind mode.
        if (DeviceUtil.hasMultipleChannelLabels(getCache().getDevice(getSetupHost().getSsid()))) {
            getSetupHost().fireEvent(SetupStep.SET_CHANNEL_LABEL);
        } else if (functionalChannel instanceof IFeatureBlindMode) {
            getSetupHost().fireEvent(SetupStep.CONFIGURATION);
        } else if (DeviceUtil.isDoorLockDrive(device.getType()) && (getSetupHost().isInitialAssignment() || isDoorLockSetupNeeded(device))) {
            getSetupHost().fireEvent(SetupStep.DOOR_LOCK_SETUP);
        } else if (hasMountingOrientationChannel(device)) {
            getSetupHost().fireEvent(SetupStep.CONFIGURATION_MOUNTING_POSITION);
        } else {
            getSetupHost().fireEvent(SetupStep.DONE);
        }
    }

    private void handleFloorHeatingGroups(ListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse response) {
        // NO_ASSIGNABLE_TARGET comes only when there are no groups and none of the three new-rule
        // kinds may be created. Any one of them leads to FUNCTIONAL_GROUP.
        if ((response.getGroups().size() == 0)
                && !response.isNewHeatDemandRuleAssignable()
                && !response.isNewNoHeatDemandRuleAssignable()
                && !response.isNewHeatDemandRuleWithLeadRoomAssignable()) {
            getSetupHost().fireEvent(SetupStep.NO_ASSIGNABLE_TARGET);
        } else {
            // The whole response is kept for its rule flags, and its groups are stored separately
            // as the functional groups to offer.
            getSetupHost().setFloorHeatingGroups(response);
            getSetupHost().setFunctionalGroups(response.getGroups());
            getSetupHost().fireEvent(SetupStep.FUNCTIONAL_GROUP);
        }
    }

    private void handleAssignmentTargets(final ListAssignmentTargetsForChannelGroupResponse response) {
        if (response.getAssignmentTargets().size() < 1) {
            getSetupHost().fireEvent(SetupStep.NO_ASSIGNABLE_TARGET);
            return;
        }

        // Targets are stored for every non-empty answer, whichever branch follows.
        getSetupHost().setAssignmentTargets(response.getAssignmentTargets());

        boolean assign = false;
        AssignmentTarget targetToAssign = null;

        // Only a single target can be picked. Exactly one existing meta group with no new group
        // allowed assigns directly; new groups allowed or several meta groups lead to
        // FUNCTIONAL_ROOM. Two or more targets, or one target with no meta group and no new group
        // allowed, leave targetToAssign null and fire CONTINUE.
        if (response.getAssignmentTargets().size() == 1) {
            // check for single group to assign
            for (AssignmentTarget assignmentTarget : response.getAssignmentTargets()) {
                if (!assignmentTarget.isNewGroupAssignable() && (assignmentTarget.getMetaGroups().size() == 1)) {
                    targetToAssign = assignmentTarget;
                    assign = true;
                } else if (assignmentTarget.isNewGroupAssignable() || (assignmentTarget.getMetaGroups().size() > 1)) {
                    targetToAssign = assignmentTarget;
                }
            }
        }

        if (assign) {
            // assign directly
            getSetupHost().setSolutions(targetToAssign.getSolutions());
            // The meta group id from the target is resolved through the cache. If the cache
            // returns null, assignToMetaGroup returns without doing anything.
            assignToMetaGroup(getCache().getMetaGroup(targetToAssign.getMetaGroups().iterator().next()));
        } else if (targetToAssign != null) {
            // choose ordinary target
            getSetupHost().setSolutions(targetToAssign.getSolutions());
            getSetupHost().fireEvent(SetupStep.FUNCTIONAL_ROOM);
        } else {
            getSetupHost().fireEvent(SetupStep.CONTINUE);
        }
    }

    private void loadFloorHeatingGroups() {
        if (getSetupHost() == null) {
            return;
        }

        String ssid = getSetupHost().getSsid();

        if (ssid == null) {
            return;
        }

        // The solutions aren't part of this request, but they must still be set, as they are on
        // the path through onAssigned.
        if (getSetupHost().getSolutions() == null) {
            return;
        }

        ListAssignableFloorHeatingSpecificGroupsForChannelGroupRequest request = new ListAssignableFloorHeatingSpecificGroupsForChannelGroupRequest(
                getSetupHost().getSsid(), getSetupHost().getChannelIndex()
        );

        if (getSetupHost().getDeviceSetupService() == null) {
            return;
        }

        getSetupHost().getDeviceSetupService().sendListAssignableFloorHeatingSpecificGroupsForChannelGroup(request,
                response -> handleFloorHeatingGroups(response),
                new ErrorCallback() {
                    @Override
                    public void onErrorResponse(int errorCode) {
                        getSetupHost().showNetworkErrorDialog(() -> retry());
                    }

                    @Override
                    public void onErrorResponse(int errorCode, ErrorResponse error) {
                        onErrorResponse(errorCode);
                    }

                    private void retry() {
                        loadFloorHeatingGroups();
                    }
                });
    }

    private void loadAssignmentTargets() {
        // The ssid and channel index are read from the host on each call, so a retry sends the
        // values current at that moment.
        ListAssignmentTargetsForChannelGroupRequest request = new ListAssignmentTargetsForChannelGroupRequest(getSetupHost().getSsid(), getSetupHost().getChannelIndex());

        getSetupHost().getDeviceSetupService().sendListAssignmentTargetsForChannelGroup(request,
                response -> handleAssignmentTargets(response),
                new ErrorCallback() {
                    @Override
                    public void onErrorResponse(int errorCode) {
                        // The listing is repeated when the host's retry callback fires.
                        getSetupHost().showNetworkErrorDialog(new DeviceSetupView.DeviceSetupCallback() {
                            @Override
                            public void onRetry() {
                                loadAssignmentTargets();
                            }
                        });
                    }

                    @Override
                    public void onErrorResponse(int errorCode, ErrorResponse error) {
                        onErrorResponse(errorCode);
                    }
                });
    }

    /**
     * True only when the device has a lock state, belongs to at least one group, has exactly one
     * channel with door lock turns configuration, and that channel has no groups. The cast assumes
     * that single channel is a DoorLockChannel.
     */
    private boolean isDoorLockSetupNeeded(final Device device) {
        if (!device.hasStateFeature(IFeatureLockState.class)) {
            return false;
        }
        if (device.getGroups().size() < 1) {
            return false;
        }

        List<FunctionalChannel> functionalChannels = device.getFunctionalChannelByConfigurationFeature(IFeatureDoorLockTurns.class);
        if (functionalChannels.size() != 1) {
            return false;
        }

        DoorLockChannel doorLockChannel = (DoorLockChannel) functionalChannels.get(0);
        if (doorLockChannel == null) {
            return false;
        }

        if (doorLockChannel.getGroups().size() == 0) {
            return true;
        }

        return false;
    }

    @Override
    protected void onActivate() {
        loadAssignmentTargets();
    }

    @Override
    protected void onDeactivate() {
        // Cancels all three request types this step may have sent, whichever were used.
        BaseApi api = getSetupHost().getDeviceSetupService();
        api.cancelRequests(ListAssignmentTargetsForChannelGroupRequest.class);
        api.cancelRequests(AssignChannelGroupToMetaGroupAndSolutionsRequest.class);
        api.cancelRequests(ListAssignableFloorHeatingSpecificGroupsForChannelGroupRequest.class);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showStepByResId(R.integer.device_setup_wait_for_list_assignable_target_response);
        final Drawable drawable = ResourcesCompat.getDrawable(getResources(), getSetupHost().getDeviceImageId(), getActivity().getTheme());
        if (drawable != null) {
            instructionImage.setImageDrawable(drawable);
        }
    }

    /**
     * Deactivates before routing back. With no cached device it returns without navigating.
     * Otherwise a reassignment gets EXIT, a device with exactly one group index gets BACK, and any
     * other count, including 0, gets MULTICHANNEL_BACK.
     */
    public void navigateAfterAssignment() {
        // Runs first, so pending requests are cancelled even when the device isn't cached and no
        // navigation follows.
        onDeactivate();
        final Device device = getCache().getDevice(getSetupHost().getSsid());
        if (device == null) {
            return;
        }
        if (getSetupHost().isReassignment()) {
            getSetupHost().fireEvent(SetupStep.EXIT);
        } else if (DeviceUtil.countGroupIndices(device) == 1) {
            getSetupHost().fireEvent(SetupStep.BACK);
        } else {
            getSetupHost().fireEvent(SetupStep.MULTICHANNEL_BACK);
        }
    }
}
