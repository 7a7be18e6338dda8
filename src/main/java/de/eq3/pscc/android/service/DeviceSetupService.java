/*
 * Declares the device setup operations in the same style as the command service: each method takes
 * one request DTO plus a success callback and an error callback, and returns void. The four List
 * methods are the only ones whose onSuccess is typed with a response DTO, so only they can hand
 * data back. Every assign, start and unassign method reports success as Void.
 */
package de.eq3.pscc.android.service;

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

/**
 * Defines the operations available in the Device Setup category.
 */
public interface DeviceSetupService extends BaseApi {

    /**
     * Its body type lacks the Request suffix that the seven other assign bodies carry, so search
     * by its exact name.
     */
    void sendAssignChannelGroupToDoorLockSpecificFunction(AssignChannelGroupToDoorLockSpecificFunction requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);

    void sendAssignChannelGroupToFloorHeatingSpecificGroup(AssignChannelGroupToFloorHeatingSpecificGroupRequest requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);

    /**
     * This method and sendAssignChannelGroupToNewMetaGroupAndSolutions take distinct request
     * types, so the body type fixes at compile time which of the two can be called.
     */
    void sendAssignChannelGroupToMetaGroupAndSolutions(AssignChannelGroupToMetaGroupAndSolutionsRequest requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);

    void sendAssignChannelGroupToNewHeatDemandRule(AssignChannelGroupToNewHeatDemandRuleRequest requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);

    void sendAssignChannelGroupToNewMetaGroupAndSolutions(AssignChannelGroupToNewMetaGroupAndSolutionsRequest requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);

    void sendAssignChannelGroupToRemoteSpecificFunction(AssignChannelGroupToRemoteSpecificFunctionRequest requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);

    /**
     * The device-level assign methods and the channel-group ones above take unrelated request
     * types, so a channel-group body cannot be passed to a device method.
     */
    void sendAssignDeviceToMetaGroup(AssignDeviceToMetaGroupRequest requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);

    void sendAssignDeviceToNewMetaGroup(AssignDeviceToNewMetaGroupRequest requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);

    /**
     * onSuccess receives the matching Response DTO rather than Void, and each List method pairs
     * one request type with its own response type.
     */
    void sendListAssignableFloorHeatingSpecificGroupsForChannelGroup(ListAssignableFloorHeatingSpecificGroupsForChannelGroupRequest requestBody, ResponseCallback<ListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse> onSuccess, ErrorCallback onError);

    void sendListAssignableMetaGroups(ListAssignableMetaGroupsRequest requestBody, ResponseCallback<ListAssignableMetaGroupsResponse> onSuccess, ErrorCallback onError);

    void sendListAssignableRemoteControlSpecificFunctionForChannelGroup(ListAssignableRemoteControlSpecificFunctionForChannelGroupRequest requestBody, ResponseCallback<ListAssignableRemoteControlSpecificFunctionForChannelGroupResponse> onSuccess, ErrorCallback onError);

    void sendListAssignmentTargetsForChannelGroup(ListAssignmentTargetsForChannelGroupRequest requestBody, ResponseCallback<ListAssignmentTargetsForChannelGroupResponse> onSuccess, ErrorCallback onError);

    /**
     * Both inclusion methods take DTOs from the home package, and they are the only bodies here
     * from outside device.setup.
     */
    void sendStartDeviceInclusion(StartDeviceInclusion requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);

    void sendStartInclusionModeForDevice(StartInclusionModeForDevice requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);

    /**
     * DeviceCommandService declares this with the same signature, so callers of either interface
     * send the same UnassignChannelGroupRequest type.
     */
    void sendUnassignChannelGroup(UnassignChannelGroupRequest requestBody, ResponseCallback<Void> onSuccess, ErrorCallback onError);

}
