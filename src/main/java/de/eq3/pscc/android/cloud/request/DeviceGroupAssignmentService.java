/*
 * Implements DeviceSetupService. Each send method builds one call object and queues it through the
 * inherited enqueueRequest, and none of them waits for an answer. The caller's ResponseCallback is
 * wrapped in a listener inside the call, and the ErrorCallback goes to enqueueRequest alongside
 * it. Every method except sendUnassignChannelGroup uses a plain ResponseListener. The unassign
 * call is therefore the only one this class gives a cache edit: a CachedResponseListener that
 * clears the matching channel groups and then reports the device as changed.
 */
package de.eq3.pscc.android.cloud.request;

import com.android.volley.RequestQueue;

import de.eq3.pscc.android.api.dto.device.setup.AssignChannelGroupToDoorLockSpecificFunction;
import de.eq3.pscc.android.api.dto.device.setup.AssignChannelGroupToFloorHeatingSpecificGroupRequest;
import de.eq3.pscc.android.api.dto.device.setup.AssignChannelGroupToMetaGroupAndSolutionsRequest;
import de.eq3.pscc.android.api.dto.device.setup.AssignChannelGroupToNewHeatDemandRuleRequest;
import de.eq3.pscc.android.api.dto.device.setup.AssignChannelGroupToNewMetaGroupAndSolutionsRequest;
import de.eq3.pscc.android.api.dto.device.setup.AssignChannelGroupToRemoteSpecificFunctionRequest;
import de.eq3.pscc.android.api.dto.device.setup.AssignDeviceToMetaGroupRequest;
import de.eq3.pscc.android.api.dto.device.setup.AssignDeviceToNewMetaGroupRequest;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignableFloorHeatingSpecificGroupsForChannelGroupRequest;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignableMetaGroupsRequest;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignableMetaGroupsResponse;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignableRemoteControlSpecificFunctionForChannelGroupRequest;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignableRemoteControlSpecificFunctionForChannelGroupResponse;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignmentTargetsForChannelGroupRequest;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignmentTargetsForChannelGroupResponse;
import de.eq3.pscc.android.api.dto.device.setup.UnassignChannelGroupRequest;
import de.eq3.pscc.android.api.dto.home.StartDeviceInclusion;
import de.eq3.pscc.android.api.dto.home.StartInclusionModeForDevice;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.service.DeviceSetupService;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.request.setup.AssignChannelGroupToDoorLockSpecificFunctionCall;
import de.eq3.pscc.android.request.setup.AssignChannelGroupToFloorHeatingSpecificGroupCall;
import de.eq3.pscc.android.request.setup.AssignChannelGroupToMetaGroupAndSolutionsCall;
import de.eq3.pscc.android.request.setup.AssignChannelGroupToNewHeatDemandRuleCall;
import de.eq3.pscc.android.request.setup.AssignChannelGroupToNewMetaGroupAndSolutionsCall;
import de.eq3.pscc.android.request.setup.AssignChannelGroupToRemoteControlSpecificFunctionCall;
import de.eq3.pscc.android.request.setup.AssignDeviceToMetaGroupCall;
import de.eq3.pscc.android.request.setup.AssignDeviceToNewMetaGroupCall;
import de.eq3.pscc.android.request.setup.ListAssignableFloorHeatingSpecificGroupsForChannelGroupCall;
import de.eq3.pscc.android.request.setup.ListAssignableMetaGroupsCall;
import de.eq3.pscc.android.service.cloud.request.calls.setup.ListAssignableRemoteControlSpecificFunctionForChannelGroupCall;
import de.eq3.pscc.android.request.setup.ListAssignmentTargetsForChannelGroupCall;
import de.eq3.pscc.android.request.setup.StartDeviceInclusionProcessCall;
import de.eq3.pscc.android.request.setup.StartInclusionModeForDeviceCall;
import de.eq3.pscc.android.request.setup.UnassignChannelGroupCall;
import de.eq3.pscc.android.settings.AppSettings;

/**
 * Sends device setup and group assignment calls. Every call is built from getAccessPointId(), the
 * caller's request, a response listener, the auth token and the REST URL. The request object
 * itself is handed to enqueueRequest as the CallbackMarker.
 */
public class DeviceGroupAssignmentService extends SessionRestApi implements DeviceSetupService {

    /**
     * Hands all three dependencies to SessionRestApi. The access point id, auth token and REST URL
     * used by every send method are read back through inherited getters.
     */
    public DeviceGroupAssignmentService(AppSettings appSettings, ContainerCache cache, RequestQueue queue) {
        super(appSettings, cache, queue);
    }

    /**
     * A Void result means the callback receives no payload, only the fact that the call completed.
     * The access point id, token and URL are read when this method runs, not when the queued call
     * is later sent.
     */
    @Override
    public void sendAssignChannelGroupToDoorLockSpecificFunction(AssignChannelGroupToDoorLockSpecificFunction request,
            ResponseCallback<Void> responseCallback, ErrorCallback errorCallback) {
        enqueueRequest(new AssignChannelGroupToDoorLockSpecificFunctionCall(getAccessPointId(), request, new ResponseListener<Void>(responseCallback),
                getAuthToken(), getRestUrl()), errorCallback, request);
    }

    /**
     * Same shape as the door lock call. Because the request is also passed as the CallbackMarker,
     * its type must implement CallbackMarker for this line to compile.
     */
    @Override
    public void sendAssignChannelGroupToFloorHeatingSpecificGroup(AssignChannelGroupToFloorHeatingSpecificGroupRequest request,
            ResponseCallback<Void> responseCallback, ErrorCallback errorCallback) {
        enqueueRequest(new AssignChannelGroupToFloorHeatingSpecificGroupCall(getAccessPointId(), request, new ResponseListener<Void>(responseCallback),
                getAuthToken(), getRestUrl()), errorCallback, request);
    }

    /**
     * Assigns a channel group to an existing meta group and solutions. This class attaches no
     * cache edit to the Void result, so any local update has to come from elsewhere.
     */
    @Override
    public void sendAssignChannelGroupToMetaGroupAndSolutions(AssignChannelGroupToMetaGroupAndSolutionsRequest request,
            ResponseCallback<Void> responseCallback, ErrorCallback errorCallback) {
        enqueueRequest(new AssignChannelGroupToMetaGroupAndSolutionsCall(getAccessPointId(), request, new ResponseListener<Void>(responseCallback),
                getAuthToken(), getRestUrl()), errorCallback, request);

    }

    /**
     * Builds an AssignChannelGroupToNewHeatDemandRuleCall. As with the other Void calls here, the
     * request is passed through untouched and is not inspected or validated.
     */
    @Override
    public void sendAssignChannelGroupToNewHeatDemandRule(AssignChannelGroupToNewHeatDemandRuleRequest request, ResponseCallback<Void> responseCallback,
            ErrorCallback errorCallback) {
        enqueueRequest(new AssignChannelGroupToNewHeatDemandRuleCall(getAccessPointId(), request, new ResponseListener<Void>(responseCallback),
                getAuthToken(), getRestUrl()), errorCallback, request);

    }

    /**
     * The counterpart of sendAssignChannelGroupToMetaGroupAndSolutions for a meta group that does
     * not exist yet. The request type and the call class differ, but the wiring is identical.
     */
    @Override
    public void sendAssignChannelGroupToNewMetaGroupAndSolutions(AssignChannelGroupToNewMetaGroupAndSolutionsRequest request,
            ResponseCallback<Void> responseCallback, ErrorCallback errorCallback) {
        enqueueRequest(new AssignChannelGroupToNewMetaGroupAndSolutionsCall(getAccessPointId(), request, new ResponseListener<Void>(responseCallback),
                getAuthToken(), getRestUrl()), errorCallback, request);
    }

    /**
     * The method name says RemoteSpecificFunction, while the call object built is
     * AssignChannelGroupToRemoteControlSpecificFunctionCall. The request reaches it unchanged.
     */
    @Override
    public void sendAssignChannelGroupToRemoteSpecificFunction(AssignChannelGroupToRemoteSpecificFunctionRequest request,
            ResponseCallback<Void> responseCallback, ErrorCallback errorCallback) {
        enqueueRequest(new AssignChannelGroupToRemoteControlSpecificFunctionCall(getAccessPointId(), request, new ResponseListener<Void>(responseCallback),
                getAuthToken(), getRestUrl()), errorCallback, request);
    }

    /**
     * Works on a whole device rather than a channel group. Otherwise it follows the same
     * build-then-enqueue pattern with a Void result.
     */
    @Override
    public void sendAssignDeviceToMetaGroup(AssignDeviceToMetaGroupRequest request, ResponseCallback<Void> responseCallback, ErrorCallback errorCallback) {
        enqueueRequest(new AssignDeviceToMetaGroupCall(getAccessPointId(), request, new ResponseListener<Void>(responseCallback), getAuthToken(),
                getRestUrl()), errorCallback, request);
    }

    /**
     * Same wiring as sendAssignDeviceToMetaGroup, but with the request and call types for creating
     * a new meta group.
     */
    @Override
    public void sendAssignDeviceToNewMetaGroup(AssignDeviceToNewMetaGroupRequest request, ResponseCallback<Void> responseCallback, ErrorCallback errorCallback) {
        enqueueRequest(new AssignDeviceToNewMetaGroupCall(getAccessPointId(), request, new ResponseListener<Void>(responseCallback), getAuthToken(),
                getRestUrl()), errorCallback, request);
    }

    /**
     * The listener is typed with the response class, so the callback receives a
     * ListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse instead of Void.
     */
    @Override
    public void sendListAssignableFloorHeatingSpecificGroupsForChannelGroup(ListAssignableFloorHeatingSpecificGroupsForChannelGroupRequest request,
            ResponseCallback<ListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse> responseCallback, ErrorCallback errorCallback) {
        enqueueRequest(new ListAssignableFloorHeatingSpecificGroupsForChannelGroupCall(getAccessPointId(), request,
                new ResponseListener<ListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse>(responseCallback), getAuthToken(), getRestUrl()),
                errorCallback, request);
    }

    /**
     * A query call with a typed result. The ResponseListener's type parameter must match the
     * ResponseCallback's for the constructor call to compile.
     */
    @Override
    public void sendListAssignableMetaGroups(ListAssignableMetaGroupsRequest request, ResponseCallback<ListAssignableMetaGroupsResponse> responseCallback,
            ErrorCallback errorCallback) {
        enqueueRequest(
                new ListAssignableMetaGroupsCall(getAccessPointId(), request, new ResponseListener<ListAssignableMetaGroupsResponse>(responseCallback),
                        getAuthToken(), getRestUrl()), errorCallback, request);
    }

    /**
     * A query for remote control functions. The response type flows from the callback into the
     * listener so that the reply is delivered typed.
     */
    @Override
    public void sendListAssignableRemoteControlSpecificFunctionForChannelGroup(ListAssignableRemoteControlSpecificFunctionForChannelGroupRequest request,
            ResponseCallback<ListAssignableRemoteControlSpecificFunctionForChannelGroupResponse> responseCallback, ErrorCallback errorCallback) {
        enqueueRequest(new ListAssignableRemoteControlSpecificFunctionForChannelGroupCall(getAccessPointId(), request,
                new ResponseListener<ListAssignableRemoteControlSpecificFunctionForChannelGroupResponse>(responseCallback), getAuthToken(),
                getRestUrl()), errorCallback, request);
    }

    /**
     * Lists the targets a channel group can be assigned to. Like the other list calls, it carries
     * a typed response and no cache edit.
     */
    @Override
    public void sendListAssignmentTargetsForChannelGroup(ListAssignmentTargetsForChannelGroupRequest request,
            ResponseCallback<ListAssignmentTargetsForChannelGroupResponse> responseCallback, ErrorCallback errorCallback) {
        enqueueRequest(new ListAssignmentTargetsForChannelGroupCall(getAccessPointId(), request,
                new ResponseListener<ListAssignmentTargetsForChannelGroupResponse>(responseCallback), getAuthToken(), getRestUrl()), errorCallback,
                request);
    }

    /**
     * Starts the device inclusion process. The call object is StartDeviceInclusionProcessCall,
     * while the request type is StartDeviceInclusion.
     */
    @Override
    public void sendStartDeviceInclusion(StartDeviceInclusion request, ResponseCallback<Void> responseCallback, ErrorCallback errorCallback) {
        enqueueRequest(new StartDeviceInclusionProcessCall(getAccessPointId(), request, new ResponseListener<Void>(responseCallback), getAuthToken(),
                getRestUrl()), errorCallback, request);
    }

    /**
     * Starts inclusion mode for a single device through its own call class. The result is Void and
     * there is no cache handling.
     */
    @Override
    public void sendStartInclusionModeForDevice(StartInclusionModeForDevice request, ResponseCallback<Void> responseCallback, ErrorCallback errorCallback) {
        enqueueRequest(new StartInclusionModeForDeviceCall(getAccessPointId(), request, new ResponseListener<Void>(responseCallback), getAuthToken(),
                getRestUrl()), errorCallback, request);
    }

    /**
     * An anonymous CachedResponseListener captures the effectively final request, so edit and
     * afterEdit can later read its device id and channel group index.
     */
    @Override
    public void sendUnassignChannelGroup(UnassignChannelGroupRequest request, ResponseCallback<Void> responseCallback, ErrorCallback errorCallback) {
        enqueueRequest(new UnassignChannelGroupCall(getAccessPointId(), request, new CachedResponseListener<Void>(responseCallback) {

            @Override
            public void edit(Container container) {
                // Looks up request.getDeviceId(), not the getAccessPointId() the call is built with. An
                // unknown device leaves the cache unchanged.
                Device device = container.getDevices().get(request.getDeviceId());
                if (device != null) {
                    // Every channel whose group index matches is cleared, not just the first one.
                    // For example, with channels at group indexes 1, 1 and 2 and a request index
                    // of 1, the first two lose their groups.
                    for (FunctionalChannel funcChannel : device.getFunctionalChannels().values()) {
                        if (funcChannel.getGroupIndex() == request.getChannelGroupIndex()) {
                            // Empties the channel's group collection in place. The channel itself
                            // stays in the device.
                            funcChannel.getGroups().clear();
                        }
                    }
                }
            }

            @Override
            public void afterEdit(EventDispatcher eventDispatcher) {
                // Only the device event is sent. Unlike DeviceConfigCommand.notifyDeviceChanged,
                // no group or home event follows, and the id is passed without a null check.
                eventDispatcher.notifyDeviceChanged(request.getDeviceId(), Origin.SELF);
            }
        }, getAuthToken(), getRestUrl()), errorCallback, request);

    }
}
