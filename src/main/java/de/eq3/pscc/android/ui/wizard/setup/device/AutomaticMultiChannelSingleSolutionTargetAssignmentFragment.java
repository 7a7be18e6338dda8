/*
 * Assigns every channel group of a multi-channel device to a room without asking, as long as each
 * group has one target with one fixed room. onActivate collects the non-zero group indices of the
 * cached device's channels. Two iterators over that list drive two chained phases: first targets
 * are listed per group, one request at a time, filling groupsByIndex and solutionsByGroup; then
 * assignment requests are sent one at a time in the same order. Any group with no single fixed
 * room stops the chain and moves the wizard to channel choice, a no-target step or an error step;
 * success of the last assignment fires DONE.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.setup.AssignChannelGroupToMetaGroupAndSolutionsRequest;
import de.eq3.pscc.android.api.dto.device.setup.AssignmentTarget;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignableFloorHeatingSpecificGroupsForChannelGroupRequest;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignmentTargetsForChannelGroupRequest;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignmentTargetsForChannelGroupResponse;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.service.BaseApi;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.ui.wizard.setup.CommunicationFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class AutomaticMultiChannelSingleSolutionTargetAssignmentFragment extends CommunicationFragment<DeviceSetupView> {

    /**
     * Filled in channel order; a group index appears once for every channel that has it.
     */
    private ArrayList<Integer>                                groupIndices         = new ArrayList<>();
    /**
     * Keyed by group index; holds the target's solutions, which are sent along with that group's
     * assignment.
     */
    private HashMap<Integer, Set<FunctionCategory>> solutionsByGroup     = new HashMap<>();
    private HashMap<Integer, MetaGroup>                       groupsByIndex        = new HashMap<>();
    /**
     * channelIterator drives the listing phase; groupIterator drives the assignment phase and is
     * recreated from groupIndices right before that phase starts.
     */
    private Iterator<Integer>                                                 channelIterator;
    private Iterator<Integer>                                                 groupIterator;

    /**
     * Records the index in the host, then returns without sending anything when the host, sgtin,
     * room, room id or stored solutions for this index are missing. On success onGroupAssigned
     * sends the next group.
     */
    private void assignGroupToChannel(final MetaGroup group, final int channelIndex) {
        getSetupHost().setChannelIndex(channelIndex);
        if (getSetupHost() == null) {
            return;
        }
        if (getSetupHost().getSgtin() == null) {
            return;
        }
        if (group == null) {
            return;
        }
        if (group.getId() == null) {
            return;
        }
        if (solutionsByGroup.get(channelIndex) == null) {
            return;
        }
        AssignChannelGroupToMetaGroupAndSolutionsRequest request = new AssignChannelGroupToMetaGroupAndSolutionsRequest(getSetupHost().getSgtin(), channelIndex, group.getId(),
                solutionsByGroup.get(channelIndex));
        if (getSetupHost().getDeviceSetupService() == null) {
            return;
        }
        getSetupHost().getDeviceSetupService().sendAssignChannelGroupToMetaGroupAndSolutions(request, (Void v) -> onGroupAssigned(group, v), new ErrorCallback() {
            private void retry(MetaGroup tgroup, int tchannelIndex) {
                assignGroupToChannel(tgroup, tchannelIndex);
            }

            @Override
            public void onErrorResponse(int statusCode) {
                getSetupHost().showNetworkErrorDialog(() -> retry(group, channelIndex));
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                // When the handler reports false, the error falls back to the retry dialog for the
                // same room and index.
                if (!AssignmentErrorHandler.handleInvalidAssignmentTarget(getHostActivity(), getSetupHost(), errorResponse, SetupStep.ASSIGNMENT_ERROR)) {
                    this.onErrorResponse(statusCode);
                }
            }
        });
    }

    /**
     * Sends the next group in line or finishes. For indices [1, 2], group 1 is sent when listing
     * ends, its success sends group 2, and the success of group 2 fires DONE.
     */
    private void onGroupAssigned(MetaGroup group, Void v) {
        // Each group is assigned to the room that was found for its own group index.
        if (groupIterator.hasNext()) {
            int nextIndex = groupIterator.next();
            assignGroupToChannel(groupsByIndex.get(nextIndex), nextIndex);
        } else {
            getSetupHost().fireEvent(SetupStep.DONE);
        }
    }

    /**
     * Zero targets fire NO_ASSIGNABLE_TARGET and more than one fires CHOOSE_CHANNEL. A single
     * target is stored in the host; it still needs the user's choice if new rooms are allowed or
     * it has several rooms, and with no room it sets ASSIGNABLE_ERROR and fires ERROR.
     */
    private void onTargetsListed(final int channelIndex, ListAssignmentTargetsForChannelGroupResponse response) {
        if (response.getAssignmentTargets().size() == 0) {
            getSetupHost().fireEvent(SetupStep.NO_ASSIGNABLE_TARGET);
        } else if (response.getAssignmentTargets().size() > 1) {
            // Found multiple assignment targets.
            getSetupHost().fireEvent(SetupStep.CHOOSE_CHANNEL);
        } else {
            getSetupHost().setAssignmentTargets(response.getAssignmentTargets());
            if (response.getAssignmentTargets().size() == 1) {
                final AssignmentTarget target = response.getAssignmentTargets().iterator().next();
                if (target.isNewGroupAssignable() || target.getMetaGroups().size() > 1) {
                    getSetupHost().fireEvent(SetupStep.CHOOSE_CHANNEL);
                } else if (target.getMetaGroups().size() == 0) {
                    getSetupHost().setError(DeviceSetupView.DeviceErrorType.ASSIGNABLE_ERROR);
                    getSetupHost().fireEvent(SetupStep.ERROR);
                } else {
                    // The room comes from the local cache and may be null, in which case
                    // assignGroupToChannel later returns without sending.
                    final MetaGroup group = getCache().getMetaGroup(target.getMetaGroups().iterator().next());
                    groupsByIndex.put(channelIndex, group);
                    // Either lists targets for the next group or, once every group is resolved,
                    // starts the assignment phase with the first index.
                    if (channelIterator.hasNext()) {
                        solutionsByGroup.put(channelIndex, target.getSolutions());
                        listTargetsForChannel(channelIterator.next());
                    } else {
                        solutionsByGroup.put(channelIndex, target.getSolutions());
                        groupIterator = groupIndices.iterator();
                        int firstIndex = groupIterator.next();
                        assignGroupToChannel(groupsByIndex.get(firstIndex), firstIndex);
                    }
                }
            }
        }
    }

    private void listTargetsForChannel(int channelIndex) {
        getSetupHost().setChannelIndex(channelIndex);
        // The channel index was just set in the host, so the request uses the same value as the
        // parameter.
        ListAssignmentTargetsForChannelGroupRequest request = new ListAssignmentTargetsForChannelGroupRequest(getSetupHost().getSgtin(), getSetupHost().getChannelIndex());

        getSetupHost().getDeviceSetupService().sendListAssignmentTargetsForChannelGroup(request, response -> onTargetsListed(channelIndex, response), new ErrorCallback() {
            @Override
            public void onErrorResponse(int statusCode) {
                getSetupHost().showNetworkErrorDialog(() -> retry(channelIndex));
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                this.onErrorResponse(statusCode);
            }

            private void retry(int channelIndex) {
                listTargetsForChannel(channelIndex);
            }
        });
    }

    @Override
    protected void onActivate() {
        // Channels with group index 0 are left out and get no assignment.
        for (FunctionalChannel channel : getCache().getDevice(getSetupHost().getSgtin()).getFunctionalChannels().values()) {
            if (channel.getGroupIndex() != 0) {
                groupIndices.add(channel.getGroupIndex());
            }
        }
        channelIterator = groupIndices.iterator();
        groupIterator = groupIndices.iterator();
        int channelIndex = channelIterator.next();
        listTargetsForChannel(channelIndex);
    }

    @Override
    protected void onDeactivate() {
        // Cancels all three request types this step may have pending on the host's service.
        BaseApi api = getSetupHost().getDeviceSetupService();
        api.cancelRequests(ListAssignmentTargetsForChannelGroupRequest.class);
        api.cancelRequests(AssignChannelGroupToMetaGroupAndSolutionsRequest.class);
        api.cancelRequests(ListAssignableFloorHeatingSpecificGroupsForChannelGroupRequest.class);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the assign step text, then the device image; each guard just leaves the image
        // unchanged.
        showStepByResId(R.integer.device_setup_assign);
        if (getActivity() == null) {
            return;
        }
        final Drawable instructionDrawable = ResourcesCompat.getDrawable(getResources(),
                getSetupHost().getDeviceImageId(), getActivity().getTheme());
        if (instructionDrawable == null) {
            return;
        }
        if (instructionImage == null) {
            return;
        }
        instructionImage.setImageDrawable(instructionDrawable);
    }
}
