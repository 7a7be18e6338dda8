/*
 * Turns each group operation of GroupService into a network request object, gives it a listener,
 * and passes it to the inherited enqueueRequest along with the error callback and the request DTO.
 * Each request gets the access point id, auth token and REST URL from the inherited getters, and
 * the PIN-protected calls add a PIN between the token and the URL. Many state-changing methods use
 * an anonymous CachedResponseListener: edit writes the new value into the cached Container and
 * stores what it touched in a field, then afterEdit reads that field to decide which group, device
 * and home events to send. Creation, listing and command calls use a plain ResponseListener with
 * no cache edit. Some methods hand the listener role to a separate task class that is built with
 * this client.
 */
package de.eq3.pscc.android.cloud.request;

import com.android.volley.RequestQueue;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureDimmerState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSwitchState;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureAstroPeriod;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureTargetShutterLevel;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureTargetSlatsLevel;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureTemperatureThreshold;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureTopSlatsLevel;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureWindSpeedThreshold;
import de.eq3.pscc.android.api.dto.group.DeleteGroup;
import de.eq3.pscc.android.api.dto.group.SetGroupChannels;
import de.eq3.pscc.android.api.dto.group.SetGroupName;
import de.eq3.pscc.android.api.dto.group.SetGroupPinRequest;
import de.eq3.pscc.android.api.dto.group.access.SendDoorCommandRequest;
import de.eq3.pscc.android.api.dto.group.access.StartImpulseGroupRequest;
import de.eq3.pscc.android.api.dto.group.heating.ActivatePartyMode;
import de.eq3.pscc.android.api.dto.group.heating.DeactivatePartyMode;
import de.eq3.pscc.android.api.dto.group.heating.SetActiveProfile;
import de.eq3.pscc.android.api.dto.group.heating.SetBoilerFollowUpTime;
import de.eq3.pscc.android.api.dto.group.heating.SetBoilerLeadTime;
import de.eq3.pscc.android.api.dto.group.heating.SetBoost;
import de.eq3.pscc.android.api.dto.group.heating.SetBoostDuration;
import de.eq3.pscc.android.api.dto.group.heating.SetControlMode;
import de.eq3.pscc.android.api.dto.group.heating.SetEmergencyProfileTime;
import de.eq3.pscc.android.api.dto.group.heating.SetExternalClockCoolingTemperature;
import de.eq3.pscc.android.api.dto.group.heating.SetExternalClockEnabled;
import de.eq3.pscc.android.api.dto.group.heating.SetExternalClockHeatingTemperature;
import de.eq3.pscc.android.api.dto.group.heating.SetFloorHeatingMode;
import de.eq3.pscc.android.api.dto.group.heating.SetHeatDemandGroups;
import de.eq3.pscc.android.api.dto.group.heating.SetHeatDemandLeadGroup;
import de.eq3.pscc.android.api.dto.group.heating.SetHeatDemandOnTime;
import de.eq3.pscc.android.api.dto.group.heating.SetHotWaterProfileModeRequest;
import de.eq3.pscc.android.api.dto.group.heating.SetHotWaterSwitchStateRequest;
import de.eq3.pscc.android.api.dto.group.heating.SetHumidityLimitEnabled;
import de.eq3.pscc.android.api.dto.group.heating.SetHumidityLimitValue;
import de.eq3.pscc.android.api.dto.group.heating.SetMaxTemperature;
import de.eq3.pscc.android.api.dto.group.heating.SetMinTemperature;
import de.eq3.pscc.android.api.dto.group.heating.SetPumpFollowUpTimeForGroup;
import de.eq3.pscc.android.api.dto.group.heating.SetPumpLeadTimeForGroup;
import de.eq3.pscc.android.api.dto.group.heating.SetPumpProtectionDurationForGroup;
import de.eq3.pscc.android.api.dto.group.heating.SetPumpProtectionSwitchingIntervalForGroup;
import de.eq3.pscc.android.api.dto.group.heating.SetSetPointTemperature;
import de.eq3.pscc.android.api.dto.group.heating.SetValvePositionThreshold;
import de.eq3.pscc.android.api.dto.group.heating.SetWindowOpenTemperature;
import de.eq3.pscc.android.api.dto.group.linked.CreateExtendedLinkedGroupForSensorRequest;
import de.eq3.pscc.android.api.dto.group.linked.CreateExtendedLinkedGroupRequest;
import de.eq3.pscc.android.api.dto.group.linked.CreateExtendedLinkedGroupResponse;
import de.eq3.pscc.android.api.dto.group.linked.ListAssignableChannelsRequest;
import de.eq3.pscc.android.api.dto.group.linked.ListAssignableChannelsResponse;
import de.eq3.pscc.android.api.dto.group.linked.configuration.SetOnLevelRequest;
import de.eq3.pscc.android.api.dto.group.linked.configuration.SetOnTime;
import de.eq3.pscc.android.api.dto.group.linked.configuration.SetSensorSpecificParameterRequest;
import de.eq3.pscc.android.api.dto.group.linkedProfile.CreateAccessAuthorizationProfileGroupResponse;
import de.eq3.pscc.android.api.dto.group.linkedProfile.ListAssignablesRequest;
import de.eq3.pscc.android.api.dto.group.linkedProfile.ListAssignablesResponse;
import de.eq3.pscc.android.api.dto.group.linkedProfile.SetClientsRequest;
import de.eq3.pscc.android.api.dto.group.profile.CreateProfileGroupRequest;
import de.eq3.pscc.android.api.dto.group.profile.CreateProfileGroupResponse;
import de.eq3.pscc.android.api.dto.group.profile.ListProfileGroupAssignableChannelsResponse;
import de.eq3.pscc.android.api.dto.group.rule.CreateHeatingFailureAlertRuleGroup;
import de.eq3.pscc.android.api.dto.group.rule.CreateHumidityWarningRuleGroup;
import de.eq3.pscc.android.api.dto.group.rule.CreateLockOutProtectionRuleGroup;
import de.eq3.pscc.android.api.dto.group.rule.CreateOpenDoorNotificationRuleGroup;
import de.eq3.pscc.android.api.dto.group.rule.CreateOverHeatProtectionRuleGroup;
import de.eq3.pscc.android.api.dto.group.rule.CreateRuleGroupResponse;
import de.eq3.pscc.android.api.dto.group.rule.CreateShutterWindProtectionRuleGroup;
import de.eq3.pscc.android.api.dto.group.rule.CreateSmokeAlarmDetectionRuleGroup;
import de.eq3.pscc.android.api.dto.group.rule.DeleteOutdoorClimateSensor;
import de.eq3.pscc.android.api.dto.group.rule.DeleteWindSensor;
import de.eq3.pscc.android.api.dto.group.rule.SetAstroPeriod;
import de.eq3.pscc.android.api.dto.group.rule.SetHumidityThreshold;
import de.eq3.pscc.android.api.dto.group.rule.SetOutdoorClimateSensor;
import de.eq3.pscc.android.api.dto.group.rule.SetRuleGroupEnabled;
import de.eq3.pscc.android.api.dto.group.rule.SetTemperatureThreshold;
import de.eq3.pscc.android.api.dto.group.rule.SetWindSensor;
import de.eq3.pscc.android.api.dto.group.rule.SetWindSpeedThreshold;
import de.eq3.pscc.android.api.dto.group.switching.GroupStop;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupDimLevel;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupPrimaryShadingLevel;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupSecondaryShadingLevel;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupShutterLevel;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupSlatsLevel;
import de.eq3.pscc.android.api.dto.group.switching.SetSwitchState;
import de.eq3.pscc.android.api.dto.group.switching.alarm.SetAcousticFeedbackEnabled;
import de.eq3.pscc.android.api.dto.group.switching.alarm.SetSignalAcoustic;
import de.eq3.pscc.android.api.dto.group.switching.alarm.SetSignalOptical;
import de.eq3.pscc.android.api.dto.home.security.SetGroupIcon;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.AccessAuthorizationProfileGroup;
import de.eq3.pscc.android.data.model.groups.AlarmSwitchingGroup;
import de.eq3.pscc.android.data.model.groups.BaseHeatDemandRuleGroup;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedGarageDoorGroup;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedNotificationGroup;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedShutterGroup;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedSwitchingGroup;
import de.eq3.pscc.android.data.model.groups.HeatingCoolingDemandBoilerGroup;
import de.eq3.pscc.android.data.model.groups.HeatingCoolingDemandPumpGroup;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.data.model.groups.parameter.BaseSensorSpecificParameter;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.heating.ActivatePartyModeRequest;
import de.eq3.pscc.android.heating.DeactivatePartyModeRequest;
import de.eq3.pscc.android.heating.SetActiveProfileRequest;
import de.eq3.pscc.android.heating.SetBoilerFollowUpTimeRequest;
import de.eq3.pscc.android.heating.SetBoilerLeadTimeRequest;
import de.eq3.pscc.android.heating.SetBoostDurationRequest;
import de.eq3.pscc.android.heating.SetBoostRequest;
import de.eq3.pscc.android.heating.SetControlModeRequest;
import de.eq3.pscc.android.heating.SetEmergencyProfileTimeRequest;
import de.eq3.pscc.android.heating.SetExternalClockCoolingTemperatureRequest;
import de.eq3.pscc.android.heating.SetExternalClockEnabledRequest;
import de.eq3.pscc.android.heating.SetExternalClockHeatingTemperatureRequest;
import de.eq3.pscc.android.heating.SetFloorHeatingModeRequest;
import de.eq3.pscc.android.heating.SetHeatDemandGroupsRequest;
import de.eq3.pscc.android.heating.SetHeatDemandLeadGroupRequest;
import de.eq3.pscc.android.heating.SetHeatDemandOnTimeRequest;
import de.eq3.pscc.android.heating.SetHotWaterOnTimeRequest;
import de.eq3.pscc.android.heating.SetHotWaterProfileModeCall;
import de.eq3.pscc.android.heating.SetHotWaterSwitchStateCall;
import de.eq3.pscc.android.heating.SetHumidityLimitEnabledCall;
import de.eq3.pscc.android.heating.SetHumidityLimitValueCall;
import de.eq3.pscc.android.heating.SetMaxTemperatureCall;
import de.eq3.pscc.android.heating.SetMinTemperatureCall;
import de.eq3.pscc.android.heating.SetPumpFollowUpTimeRequest;
import de.eq3.pscc.android.heating.SetPumpLeadTimeRequest;
import de.eq3.pscc.android.heating.SetPumpProtectionDurationRequest;
import de.eq3.pscc.android.heating.SetPumpProtectionSwitchingIntervalRequest;
import de.eq3.pscc.android.heating.SetSetPointTemperatureRequest;
import de.eq3.pscc.android.heating.SetValvePositionThresholdRequest;
import de.eq3.pscc.android.heating.SetWindowOpenTemperatureRequest;
import de.eq3.pscc.android.linked.CreateAccessAuthorizationProfileGroupCall;
import de.eq3.pscc.android.linked.CreateExtendedLinkedGroupCall;
import de.eq3.pscc.android.linked.CreateExtendedLinkedShutterGroupCall;
import de.eq3.pscc.android.linked.CreateExtendedLinkedShutterGroupForSensorCall;
import de.eq3.pscc.android.linked.CreateExtendedLinkedSwitchingGroupCall;
import de.eq3.pscc.android.linked.ListAssignableChannelsCall;
import de.eq3.pscc.android.linked.SetGroupActuatorChannelsCall;
import de.eq3.pscc.android.linked.SetGroupSensorChannelsCall;
import de.eq3.pscc.android.linked.configuration.SetBottomShutterLevelCall;
import de.eq3.pscc.android.linked.configuration.SetBottomSlatsLevelCall;
import de.eq3.pscc.android.linked.configuration.SetOnLevelCall;
import de.eq3.pscc.android.linked.configuration.SetOnTimeCall;
import de.eq3.pscc.android.linked.configuration.SetSensorSpecificParameterCall;
import de.eq3.pscc.android.linked.configuration.SetTopShutterLevelCall;
import de.eq3.pscc.android.linked.configuration.SetTopSlatsLevelCall;
import de.eq3.pscc.android.linkedprofile.ListAssignablesCall;
import de.eq3.pscc.android.linkedprofile.SetActorChannelsCall;
import de.eq3.pscc.android.linkedprofile.SetClientsCall;
import de.eq3.pscc.android.linkedprofile.SetSensorChannelsCall;
import de.eq3.pscc.android.profile.CreateShutterProfileGroupCall;
import de.eq3.pscc.android.profile.CreateSwitchingProfileGroupCall;
import de.eq3.pscc.android.profile.SetGroupChannelsCall;
import de.eq3.pscc.android.request.group.access.AccessSendDoorCommandRequest;
import de.eq3.pscc.android.request.group.access.AccessStartImpulseRequest;
import de.eq3.pscc.android.request.group.DeleteGroupPinProtectedRequest;
import de.eq3.pscc.android.request.group.DeleteGroupRequest;
import de.eq3.pscc.android.request.group.SetGroupAuthorizationPinRequest;
import de.eq3.pscc.android.request.group.SetGroupLabelPinProtectedRequest;
import de.eq3.pscc.android.request.group.SetGroupLabelRequest;
import de.eq3.pscc.android.request.groupswitching.SetGroupDimLevelRequest;
import de.eq3.pscc.android.request.groupswitching.SetGroupPrimaryShadingLevelRequest;
import de.eq3.pscc.android.request.groupswitching.SetGroupSecondaryShadingLevelRequest;
import de.eq3.pscc.android.request.groupswitching.SetSwitchStateRequest;
import de.eq3.pscc.android.request.groupswitching.StopGroupRequest;
import de.eq3.pscc.android.request.groupswitching.alarm.SetAcousticFeedbackEnabledRequest;
import de.eq3.pscc.android.request.groupswitching.alarm.SetOnTimeRequest;
import de.eq3.pscc.android.request.groupswitching.alarm.SetSignalAcousticRequest;
import de.eq3.pscc.android.request.groupswitching.alarm.SetSignalOpticalRequest;
import de.eq3.pscc.android.request.groupswitching.alarm.TestSignalAcousticRequest;
import de.eq3.pscc.android.request.groupswitching.alarm.TestSignalOpticalRequest;
import de.eq3.pscc.android.network.api.request.home.security.SetGroupIconRequest;
import de.eq3.pscc.android.rulegroup.request.CreateHeatingFailureAlertRuleGroupRequest;
import de.eq3.pscc.android.rulegroup.request.CreateHumidityWarningRuleGroupRequest;
import de.eq3.pscc.android.rulegroup.request.CreateLockOutProtectionRuleGroupRequest;
import de.eq3.pscc.android.rulegroup.request.CreateOpenDoorNotificationRuleGroupRequest;
import de.eq3.pscc.android.rulegroup.request.CreateOverHeatProtectionRuleGroupRequest;
import de.eq3.pscc.android.rulegroup.request.CreateShutterWindProtectionRuleGroupRequest;
import de.eq3.pscc.android.rulegroup.request.CreateSmokeAlarmDetectionRuleGroupRequest;
import de.eq3.pscc.android.rulegroup.request.DeleteOutdoorClimateSensorRequest;
import de.eq3.pscc.android.rulegroup.request.DeleteWindSensorRequest;
import de.eq3.pscc.android.rulegroup.request.SetAstroPeriodRequest;
import de.eq3.pscc.android.rulegroup.request.SetGroupActuatorChannelsRequest;
import de.eq3.pscc.android.rulegroup.request.SetGroupSensorChannelsRequest;
import de.eq3.pscc.android.rulegroup.request.SetHumidityThresholdRequest;
import de.eq3.pscc.android.rulegroup.request.SetOutdoorClimateSensorRequest;
import de.eq3.pscc.android.rulegroup.request.SetRuleGroupEnabledRequest;
import de.eq3.pscc.android.rulegroup.request.SetTargetShutterLevelRequest;
import de.eq3.pscc.android.rulegroup.request.SetTargetSlatsLevelRequest;
import de.eq3.pscc.android.rulegroup.request.SetTemperatureLowerThresholdRequest;
import de.eq3.pscc.android.rulegroup.request.SetTemperatureUpperThresholdRequest;
import de.eq3.pscc.android.rulegroup.request.SetWindSensorRequest;
import de.eq3.pscc.android.rulegroup.request.SetWindSpeedThresholdRequest;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.settings.AppSettings;

/**
 * The class keeps no fields of its own; session values and queueing come from SessionRestApi.
 * Every method builds a new anonymous listener, so fields such as targetGroup or groupId belong to
 * one request only and are never shared between two calls. The edit and afterEdit pair in each
 * listener communicate only through those per-call fields, and afterEdit depends on edit having
 * run first to see anything other than null.
 */
public class GroupApiClient extends SessionRestApi implements GroupService {

    /**
     * The settings, cache and Volley request queue go straight to SessionRestApi, which provides
     * the access point id, token, URL and enqueueRequest used by every method below.
     */
    public GroupApiClient(AppSettings settings,ContainerCache containerCache,RequestQueue requestQueue) {
        super(settings,containerCache,requestQueue);
    }

    // Notifies listeners about the devices of the group's channels, the group itself and the home.
    final void notifyGroupChanged(EventDispatcher dispatcher,Group group) {
        // A null group returns before any event is sent, so a caller can pass an unresolved cache
        // lookup without checking it first.
        if(group == null) {
            return;
        }
        // One device event is sent per channel identifier. A device that owns two channels in the
        // group is therefore notified twice. Device events come before the group event and the
        // home event, and some afterEdit methods below use a different order.
        for(ChannelIdentifier channelIdentifier : group.getChannels()) {
            dispatcher.notifyDeviceChanged(channelIdentifier.getDeviceId(),Origin.SELF);
        }
        dispatcher.notifyGroupChanged(group.getId(),Origin.SELF);
        dispatcher.notifyHomeChanged(Origin.SELF);
    }

    /**
     * Sends the upper temperature threshold. The matching cache field is
     * setTemperatureUpperThreshold, while setTemperatureLowerThreshold handles the lower one.
     */
    @Override
    public void setTemperatureUpperThreshold(final SetTemperatureThreshold temperatureThreshold,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // The listener is built inline so that edit and afterEdit can capture the final
        // temperatureThreshold DTO. The same object is sent as the request body and used for the
        // cache update, so the cached value is whatever the caller put in the DTO, not a value
        // read back from the response.
        final SetTemperatureUpperThresholdRequest request = new SetTemperatureUpperThresholdRequest(
                getAccessPointId(),temperatureThreshold,
                new CachedResponseListener<Void>(responseCallback) {
                    private String groupId;

                    @Override
                    public void edit(Container container) {
                        // instanceof is false for null, so an uncached id and a cached group
                        // without the threshold feature are both skipped without an exception.
                        // Methods such as setBoilerFollowUpTime instead throw
                        // IllegalArgumentException for a cached group of the wrong type.
                        Group group = container.getGroups().get(temperatureThreshold.getGroupId());
                        if(group instanceof IFeatureTemperatureThreshold) {
                            groupId = group.getId();
                            ((IFeatureTemperatureThreshold)group).setTemperatureUpperThreshold(temperatureThreshold.getTemperatureThreshold());
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        // groupId stays null unless edit updated a group. This keeps
                        // afterEdit silent for unknown or non-matching ids.
                        if(groupId != null) {
                            dispatcher.notifyGroupChanged(groupId,Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },
                getAuthToken(),getRestUrl());
        // The DTO is passed to enqueueRequest as its third argument, as in every other method
        // here.
        enqueueRequest(request,errorCallback,temperatureThreshold);
    }

    @Override
    public void stopGroup(final GroupStop groupStop,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // Stopping a group changes nothing in the cache. The anonymous ResponseListener body is
        // empty, so no method is overridden and no edit step exists for this request.
        StopGroupRequest request = new StopGroupRequest(getAccessPointId(),groupStop,
                new ResponseListener<Void>(responseCallback) {

                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,groupStop);
    }

    @Override
    public void deleteGroup(final DeleteGroup deleteGroup,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // The id is taken from the DTO, not from a cache lookup, so afterEdit sends its events
        // even when the id was never cached. A null id skips both the removal and the events.
        DeleteGroupRequest request = new DeleteGroupRequest(getAccessPointId(),deleteGroup,new CachedResponseListener<Void>(responseCallback) {
            private String groupId;

            @Override
            public void edit(Container container) {
                groupId = deleteGroup.getGroupId();
                if(groupId != null) {
                    // The id is removed from the group map and from the home's meta-group list.
                    // This means a deleted id that was listed in both places is left in neither.
                    container.getGroups().remove(groupId);
                    container.getHome().getMetaGroups().remove(groupId);
                }
            }

            @Override
            public void afterEdit(EventDispatcher dispatcher) {
                // The home event comes before the group event here, the reverse of the update
                // methods. Listeners receive the group event for an id that is no longer in the
                // cache.
                if(groupId != null) {
                    dispatcher.notifyHomeChanged(Origin.SELF);
                    dispatcher.notifyGroupChanged(groupId,Origin.SELF);
                }
            }
        },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,deleteGroup);
    }

    @Override
    public void createLinkedRainProtectionGroup(CreateExtendedLinkedGroupRequest createExtendedLinkedGroupRequest,ResponseCallback<CreateExtendedLinkedGroupResponse> responseCallback,ErrorCallback errorCallback) {
        // CreateExtendedLinkedGroupCall takes the endpoint path as an explicit argument before the
        // REST URL. No cache edit is made for the new group; the response object goes only to
        // responseCallback through the listener.
        CreateExtendedLinkedGroupCall call = new CreateExtendedLinkedGroupCall(getAccessPointId(),createExtendedLinkedGroupRequest,
                new ResponseListener<CreateExtendedLinkedGroupResponse>(responseCallback) {},getAuthToken(),
                "/hmip/group/linked/createLinkedRainProtectionGroup",getRestUrl());
        enqueueRequest(call,errorCallback,createExtendedLinkedGroupRequest);

    }

    @Override
    public void setBoilerFollowUpTime(final SetBoilerFollowUpTime setBoilerFollowUpTime,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        SetBoilerFollowUpTimeRequest request = new SetBoilerFollowUpTimeRequest(getAccessPointId(),setBoilerFollowUpTime,new CachedResponseListener<Void>(responseCallback) {
            // Set in edit and read in afterEdit. It stays null unless a matching
            // group was found and updated.
            HeatingCoolingDemandBoilerGroup targetGroup = null;

            @Override
            public void edit(Container container) {
                // A null lookup result skips all work. Example: id "g1" not cached leaves
                // targetGroup null and sends nothing. "g1" cached as a HeatingGroup reaches the
                // else branch and throws.
                Group group = container.getGroups().get(setBoilerFollowUpTime.getGroupId());
                if(group != null) {
                    // An unknown group id is ignored silently. A cached group of the wrong type
                    // throws IllegalArgumentException from edit instead.
                    if(group instanceof HeatingCoolingDemandBoilerGroup) {
                        targetGroup = (HeatingCoolingDemandBoilerGroup)group;
                        targetGroup.setBoilerFollowUpTime(setBoilerFollowUpTime.getBoilerFollowUpTime());
                    } else throw new IllegalArgumentException("");
                }
            }

            @Override
            public void afterEdit(EventDispatcher dispatcher) {
                // The order here is group event, then one device event per channel, then home. For
                // a boiler group with channels on devices A and B, that gives four events: group,
                // A, B and home. notifyGroupChanged above sends the devices first.
                if(targetGroup != null) {
                    dispatcher.notifyGroupChanged(targetGroup.getId(),Origin.SELF);
                    for(ChannelIdentifier channelIdentifier : targetGroup.getChannels()) {
                        dispatcher.notifyDeviceChanged(channelIdentifier.getDeviceId(),Origin.SELF);
                    }
                    dispatcher.notifyHomeChanged(Origin.SELF);
                }
            }
        },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setBoilerFollowUpTime);
    }

    @Override
    public void deleteWindSensor(final DeleteWindSensor deleteWindSensor,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // No cache edit is made, unlike deleteOutdoorClimateSensor, which hands the response to a
        // task object. The diamond infers Void for the listener from the request constructor.
        DeleteWindSensorRequest request = new DeleteWindSensorRequest(getAccessPointId(),deleteWindSensor,
                new ResponseListener<>(responseCallback),getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,deleteWindSensor);
    }

    public void deleteOutdoorClimateSensor(final DeleteOutdoorClimateSensor deleteOutdoorClimateSensor,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // Response handling belongs to DeleteOutdoorClimateSensorTask, which receives this client
        // and the callback but not the DTO. Any cache change it makes cannot depend on the
        // request's contents.
        DeleteOutdoorClimateSensorRequest request = new DeleteOutdoorClimateSensorRequest(getAccessPointId(),deleteOutdoorClimateSensor,
                new DeleteOutdoorClimateSensorTask(this,responseCallback),getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,deleteOutdoorClimateSensor);
    }

    @Override
    public void setExternalClockHeatingTemperature(final SetExternalClockHeatingTemperature setExternalClockHeatingTemperature,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // Heating groups accept this value through setExternalClockHeatingTemperature. The cooling
        // counterpart, setExternalClockCoolingTemperature, follows the same pattern further down.
        SetExternalClockHeatingTemperatureRequest request = new SetExternalClockHeatingTemperatureRequest(getAccessPointId(),setExternalClockHeatingTemperature,
                new CachedResponseListener<Void>(responseCallback) {
                    private HeatingGroup targetGroup = null;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(setExternalClockHeatingTemperature.getGroupId());
                        // Groups that are not HeatingGroup and unknown ids are skipped silently
                        // here. The boiler and pump setters instead throw for a wrong type, so the
                        // two families differ in how they report a mismatched id.
                        if(group instanceof HeatingGroup) {
                            targetGroup = (HeatingGroup)group;
                            targetGroup.setExternalClockHeatingTemperature(setExternalClockHeatingTemperature.getExternalClockHeatingTemperature());
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        if(targetGroup != null) {
                            dispatcher.notifyGroupChanged(targetGroup.getId(),Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setExternalClockHeatingTemperature);

    }

    @Override
    public void createLockOutProtectionRuleGroup(CreateLockOutProtectionRuleGroup createLockOutProtectionRuleGroup,ResponseCallback<CreateRuleGroupResponse> responseCallback,ErrorCallback errorCallback) {
        // Rule-group creation returns a CreateRuleGroupResponse and leaves the cache alone. The
        // diamond infers that type from the request constructor.
        CreateLockOutProtectionRuleGroupRequest request = new CreateLockOutProtectionRuleGroupRequest(getAccessPointId(),createLockOutProtectionRuleGroup,
                new ResponseListener<>(responseCallback),getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,createLockOutProtectionRuleGroup);
    }


    public void setHumidityLowerThreshold(final SetHumidityThreshold setHumidityThreshold,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // The lower and upper humidity thresholds share SetHumidityThresholdRequest. A static
        // factory picks the variant, and each variant has its own task, which receives the DTO as
        // well as the callback.
        SetHumidityThresholdRequest request = SetHumidityThresholdRequest.createLowerThresholdRequest(getAccessPointId(),setHumidityThreshold,
                new HumidityLowerThresholdTask(this,responseCallback,setHumidityThreshold),getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setHumidityThreshold);
    }

    public void setHumidityUpperThreshold(final SetHumidityThreshold setHumidityThreshold,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // Same as setHumidityLowerThreshold except for createUpperThresholdRequest and
        // HumidityUpperThresholdTask. The DTO type and the enqueue step are identical, so only the
        // factory and the task decide which threshold is meant.
        SetHumidityThresholdRequest request = SetHumidityThresholdRequest.createUpperThresholdRequest(getAccessPointId(),setHumidityThreshold,
                new HumidityUpperThresholdTask(this,responseCallback,setHumidityThreshold),getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setHumidityThreshold);
    }

    @Override
    public void createSmokeAlarmDetectionRuleGroup(CreateSmokeAlarmDetectionRuleGroup createSmokeAlarmDetectionRuleGroup,ResponseCallback<CreateRuleGroupResponse> responseCallback,ErrorCallback errorCallback) {
        // A plain listener is used and the cache is not edited, as with the other create rule
        // group methods.
        CreateSmokeAlarmDetectionRuleGroupRequest request= new CreateSmokeAlarmDetectionRuleGroupRequest(getAccessPointId(),createSmokeAlarmDetectionRuleGroup,
                new ResponseListener<>(responseCallback),getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,createSmokeAlarmDetectionRuleGroup);
    }

    @Override
    public void setHotWaterSwitchState(SetHotWaterSwitchStateRequest setHotWaterSwitchState,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // Here the parameter typed SetHotWaterSwitchStateRequest is the DTO, and
        // SetHotWaterSwitchStateCall is the network request. HotWaterSwitchStateTask receives the
        // DTO along with the callback and this client.
        SetHotWaterSwitchStateCall request = new SetHotWaterSwitchStateCall(getAccessPointId(),setHotWaterSwitchState,new HotWaterSwitchStateTask(this,responseCallback,setHotWaterSwitchState),getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setHotWaterSwitchState);
    }

    @Override
    public void setTopSlatsLevel(SetGroupSlatsLevel setGroupSlatsLevel,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // Any group implementing IFeatureTopSlatsLevel is accepted. setBottomSlatsLevel accepts
        // only ExtendedLinkedShutterGroup.
        SetTopSlatsLevelCall request=new SetTopSlatsLevelCall(getAccessPointId(),setGroupSlatsLevel,
                new CachedResponseListener<Void>(responseCallback) {
                    IFeatureTopSlatsLevel targetGroup = null;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(setGroupSlatsLevel.getGroupId());
                        if(group != null) {
                            // A cached group without the top slats feature makes edit throw
                            // IllegalArgumentException, while an uncached id just leaves
                            // targetGroup null.
                            if(group instanceof IFeatureTopSlatsLevel) {
                                targetGroup = (IFeatureTopSlatsLevel)group;
                                targetGroup.setTopSlatsLevel(setGroupSlatsLevel.getSlatsLevel());
                            } else throw new IllegalArgumentException("");
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        if(targetGroup != null) {
                            // The group event uses the DTO's id rather than targetGroup, which is
                            // only checked for null.
                            dispatcher.notifyGroupChanged(setGroupSlatsLevel.getGroupId(),Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setGroupSlatsLevel);
    }

    public void setPumpProtectionDurationForGroup(final SetPumpProtectionDurationForGroup setPumpProtectionDuration,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // Pump groups get the protection duration. The other pump setters (switching interval,
        // lead time, follow-up time) repeat this exact check-then-throw and notification pattern
        // with a different setter.
        SetPumpProtectionDurationRequest request= new SetPumpProtectionDurationRequest(getAccessPointId(),setPumpProtectionDuration,
                new CachedResponseListener<Void>(responseCallback) {
                    HeatingCoolingDemandPumpGroup targetGroup = null;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(setPumpProtectionDuration.getGroupId());
                        if(group != null) {
                            // A cached group that is not a HeatingCoolingDemandPumpGroup throws
                            // IllegalArgumentException from edit. An unknown id is ignored.
                            if(group instanceof HeatingCoolingDemandPumpGroup) {
                                targetGroup = (HeatingCoolingDemandPumpGroup)group;
                                targetGroup.setPumpProtectionDuration(setPumpProtectionDuration.getPumpProtectionDuration());
                            } else throw new IllegalArgumentException("");
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        // The group event is sent first, then one device event per channel of the
                        // pump group, then the home event. A group with no channels gives only the
                        // group and home events.
                        if(targetGroup != null) {
                            dispatcher.notifyGroupChanged(targetGroup.getId(),Origin.SELF);
                            for(ChannelIdentifier channelIdentifier : targetGroup.getChannels()) {
                                dispatcher.notifyDeviceChanged(channelIdentifier.getDeviceId(),Origin.SELF);
                            }
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setPumpProtectionDuration);
    }

    @Override
    public void setWindowOpenTemperature(final SetWindowOpenTemperature setWindowOpenTemperature,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // Set through an unchecked cast, like setMaxTemperature, setControlMode,
        // setSetPointTemperature, setBoost and setActiveProfile. These listeners keep no field, so
        // afterEdit cannot tell whether edit changed anything.
        SetWindowOpenTemperatureRequest request = new SetWindowOpenTemperatureRequest(getAccessPointId(),setWindowOpenTemperature,
                new CachedResponseListener<Void>(responseCallback) {
                    @Override
                    public void edit(Container container) {
                        // The cast makes a cached HeatingGroup a precondition. A missing id gives
                        // a NullPointerException on the next line, and another group type gives a
                        // ClassCastException, both raised inside edit.
                        HeatingGroup group = (HeatingGroup)container.getGroups().get(setWindowOpenTemperature.getGroupId());
                        group.setWindowOpenTemperature(setWindowOpenTemperature.getWindowOpenTemperature());
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        // afterEdit has no field to check, so it sends the group and home events
                        // with the DTO's id every time it runs.
                        dispatcher.notifyGroupChanged(setWindowOpenTemperature.getGroupId(),Origin.SELF);
                        dispatcher.notifyHomeChanged(Origin.SELF);
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setWindowOpenTemperature);
    }

    /**
     * Sets the pump protection switching interval. Cache handling matches
     * setPumpProtectionDurationForGroup.
     */
    public void setPumpProtectionSwitchingIntervalForGroup(final SetPumpProtectionSwitchingIntervalForGroup setPumpProtectionSwitchingInterval,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // Only the setter called on the pump group differs from setPumpProtectionDurationForGroup.
        SetPumpProtectionSwitchingIntervalRequest request= new SetPumpProtectionSwitchingIntervalRequest(getAccessPointId(),setPumpProtectionSwitchingInterval,
                new CachedResponseListener<Void>(responseCallback) {
                    HeatingCoolingDemandPumpGroup targetGroup = null;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(setPumpProtectionSwitchingInterval.getGroupId());
                        if(group != null) {
                            if(group instanceof HeatingCoolingDemandPumpGroup) {
                                targetGroup = (HeatingCoolingDemandPumpGroup)group;
                                targetGroup.setPumpProtectionSwitchingInterval(setPumpProtectionSwitchingInterval.getPumpProtectionSwitchingInterval());
                            } else throw new IllegalArgumentException("");
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        if(targetGroup != null) {
                            dispatcher.notifyGroupChanged(targetGroup.getId(),Origin.SELF);
                            for(ChannelIdentifier channelIdentifier : targetGroup.getChannels()) {
                                dispatcher.notifyDeviceChanged(channelIdentifier.getDeviceId(),Origin.SELF);
                            }
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setPumpProtectionSwitchingInterval);
    }

    @Override
    public void setGroupActuatorChannels(SetGroupChannels setGroupChannels,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // This is the rule-group variant and returns Void with no cache edit.
        // setLinkedGroupActuatorChannels uses another call class and returns the assignable
        // channels instead.
        SetGroupActuatorChannelsRequest request = new SetGroupActuatorChannelsRequest(getAccessPointId(),setGroupChannels,
                new ResponseListener<>(responseCallback),getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setGroupChannels);

    }

    public void setRuleGroupEnabled(SetRuleGroupEnabled setRuleGroupEnabled,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // Response handling goes to HumidityRuleEnabledTask along with the DTO. No other listener
        // is chosen, whatever group the DTO names.
        SetRuleGroupEnabledRequest request = new SetRuleGroupEnabledRequest(getAccessPointId(),setRuleGroupEnabled,
                new HumidityRuleEnabledTask(this,responseCallback,setRuleGroupEnabled),getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setRuleGroupEnabled);
    }

    @Override
    public void setOnLevel(final SetOnLevelRequest setOnLevel,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // The same on-level DTO can target two linked group types, and the listener keeps one
        // field per type so that afterEdit can tell which one edit changed.
        SetOnLevelCall request= new SetOnLevelCall(getAccessPointId(),setOnLevel,
                new CachedResponseListener<Void>(responseCallback) {
                    ExtendedLinkedSwitchingGroup switchingGroup = null;
                    ExtendedLinkedNotificationGroup notificationGroup=null;

                    @Override
                    public void edit(Container container) {
                        // An unknown id leaves both fields null, so afterEdit sends nothing.
                        Group group = container.getGroups().get(setOnLevel.getGroupId());
                        if(group != null) {
                            // Exactly one of switchingGroup and notificationGroup is set per call.
                            // afterEdit checks them in that order and sends one group event.
                            if(group instanceof ExtendedLinkedSwitchingGroup) {
                                switchingGroup = (ExtendedLinkedSwitchingGroup)group;
                                switchingGroup.setOnLevel(setOnLevel.getOnLevel());
                            } else if(group instanceof ExtendedLinkedNotificationGroup) {
                                notificationGroup=(ExtendedLinkedNotificationGroup)group;
                                notificationGroup.setOnLevel(setOnLevel.getOnLevel());

                            }
                            else throw new IllegalArgumentException("");
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        // The events are the same in both branches. The split exists only because
                        // the id is read from whichever typed field is set.
                        if(switchingGroup != null) {
                            dispatcher.notifyGroupChanged(switchingGroup.getId(),Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                        else if(notificationGroup != null){
                            dispatcher.notifyGroupChanged(notificationGroup.getId(),Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);

                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setOnLevel);
    }

    @Override
    public void deleteGroupPinProtected(String pin,DeleteGroup deleteGroup,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // The cache edit and event order are the same as in deleteGroup. The only difference is
        // the PIN, passed to the request right after the auth token.
        DeleteGroupPinProtectedRequest request = new DeleteGroupPinProtectedRequest(getAccessPointId(),deleteGroup,
                new CachedResponseListener<Void>(responseCallback) {
                    private String groupId;

                    @Override
                    public void edit(Container container) {
                        groupId = deleteGroup.getGroupId();
                        if(groupId != null) {
                            container.getGroups().remove(groupId);
                            container.getHome().getMetaGroups().remove(groupId);
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        if(groupId != null) {
                            dispatcher.notifyHomeChanged(Origin.SELF);
                            dispatcher.notifyGroupChanged(groupId,Origin.SELF);
                        }
                    }
                },getAuthToken(),pin,getRestUrl());
        enqueueRequest(request,errorCallback,deleteGroup);
    }

    @Override
    public void listAssignableChannels(ListAssignableChannelsRequest listAssignableChannelsRequest,ResponseCallback<ListAssignableChannelsResponse> responseCallback,ErrorCallback errorCallback) {
        // This is a read-only query. The assignable channels reach responseCallback, and nothing
        // is written to the cache.
        ListAssignableChannelsCall call=new ListAssignableChannelsCall(getAccessPointId(),listAssignableChannelsRequest,
                new ResponseListener<ListAssignableChannelsResponse>(responseCallback) {},getAuthToken(),getRestUrl());
        enqueueRequest(call,errorCallback,listAssignableChannelsRequest);
    }

    /**
     * Sends the shared CreateProfileGroupRequest DTO to the shutter profile endpoint.
     * createSwitchingProfileGroup sends the same DTO to the switching one.
     */
    @Override
    public void createShutterProfileGroup(CreateProfileGroupRequest createProfileGroup,ResponseCallback<CreateProfileGroupResponse> responseCallback,ErrorCallback errorCallback) {
        CreateShutterProfileGroupCall request = new CreateShutterProfileGroupCall(getAccessPointId(),createProfileGroup,
                new ResponseListener<CreateProfileGroupResponse>(responseCallback) {},getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,createProfileGroup);

    }

    @Override
    public void setGroupClients(String pin,SetClientsRequest setClientsRequest,ResponseCallback<ListAssignablesResponse> responseCallback,ErrorCallback errorCallback) {
        // The response type is ListAssignablesResponse, even though the request sets clients. The
        // PIN goes after the auth token, as in the other PIN-protected calls.
        SetClientsCall request = new SetClientsCall(getAccessPointId(),setClientsRequest,
                new CachedResponseListener<ListAssignablesResponse>(responseCallback) {
                    @Override
                    public void edit(Container container) {
                        // The cast runs before the null check. Null casts without error and is
                        // then skipped, while a cached group of another type throws
                        // ClassCastException.
                        AccessAuthorizationProfileGroup group = (AccessAuthorizationProfileGroup) container.getGroups().get(setClientsRequest.getGroupId());
                        if(group != null) {
                            // addAll appends the DTO's client ids to the cached collection without
                            // clearing it first, so ids already held in the cache stay there.
                            group.getClientIds().addAll(setClientsRequest.getClientIds());
                        }
                    }

                    // The empty afterEdit means the cached client list changes without any group
                    // or home event being sent.
                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {

                    }
                },getAuthToken(),pin,getRestUrl());
        enqueueRequest(request,errorCallback,setClientsRequest);
    }

    @Override
    public void setMaxTemperature(final SetMaxTemperature maxTemperature,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // edit casts without a type check and afterEdit has no guard, the same shape as
        // setWindowOpenTemperature.
        SetMaxTemperatureCall request= new SetMaxTemperatureCall(getAccessPointId(),maxTemperature,
                new CachedResponseListener<Void>(responseCallback) {
                    @Override
                    public void edit(Container container) {
                        // The cast requires a cached HeatingGroup under this id. Any other type,
                        // or no group at all, makes edit throw.
                        HeatingGroup group = (HeatingGroup)container.getGroups().get(maxTemperature.getGroupId());
                        group.setMaxTemperature(maxTemperature.getMaxTemperature());
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        // The events use the DTO's id and are sent unconditionally, because this
                        // listener keeps no field to check.
                        dispatcher.notifyGroupChanged(maxTemperature.getGroupId(),Origin.SELF);
                        dispatcher.notifyHomeChanged(Origin.SELF);
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,maxTemperature);
    }

    @Override
    public void setPumpLeadTimeForGroup(final SetPumpLeadTimeForGroup pumpLeadTimeForGroup,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // Pump lead time follows the pump protection pattern: an unknown id is ignored, a wrong
        // type throws, and the group, device and home events are sent in that order.
        SetPumpLeadTimeRequest request = new SetPumpLeadTimeRequest(getAccessPointId(),pumpLeadTimeForGroup,
                new CachedResponseListener<Void>(responseCallback) {
                    HeatingCoolingDemandPumpGroup targetGroup = null;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(pumpLeadTimeForGroup.getGroupId());
                        if(group != null) {
                            // A non-pump group under this id throws IllegalArgumentException, so a
                            // caller must only use ids of HeatingCoolingDemandPumpGroup.
                            if(group instanceof HeatingCoolingDemandPumpGroup) {
                                targetGroup = (HeatingCoolingDemandPumpGroup)group;
                                targetGroup.setPumpLeadTime(pumpLeadTimeForGroup.getPumpLeadTime());
                            } else throw new IllegalArgumentException("");
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        // Example: a pump group with channels on devices X and Y sends group, X,
                        // Y, home.
                        if(targetGroup != null) {
                            dispatcher.notifyGroupChanged(targetGroup.getId(),Origin.SELF);
                            for(ChannelIdentifier channelIdentifier : targetGroup.getChannels()) {
                                dispatcher.notifyDeviceChanged(channelIdentifier.getDeviceId(),Origin.SELF);
                            }
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,pumpLeadTimeForGroup);
    }

    /**
     * Response handling is delegated to GroupSecondaryShadingLevelTask.
     */
    @Override
    public void setGroupSecondaryShadingLevel(final SetGroupSecondaryShadingLevel setGroupSecondaryShadingLevel,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // The task receives this client, the callback and the DTO, and the task is then the
        // listener passed to the request constructor.
        GroupSecondaryShadingLevelTask task = new GroupSecondaryShadingLevelTask(this,responseCallback,setGroupSecondaryShadingLevel);
        SetGroupSecondaryShadingLevelRequest request = new SetGroupSecondaryShadingLevelRequest(getAccessPointId(),setGroupSecondaryShadingLevel,task,getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setGroupSecondaryShadingLevel);

    }

    @Override
    public void createHeatingFailureAlertRuleGroup(CreateHeatingFailureAlertRuleGroup rule,ResponseCallback<CreateRuleGroupResponse> responseCallback,ErrorCallback errorCallback) {
        // Creating the heating failure alert rule group uses a plain listener and makes no cache
        // change.
        CreateHeatingFailureAlertRuleGroupRequest request = new CreateHeatingFailureAlertRuleGroupRequest(getAccessPointId(),rule,
                new ResponseListener<>(responseCallback),getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,rule);
    }

    @Override
    public void setSwitchState(SetSwitchState setSwitchState,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // Among the update methods, only this one writes to cached devices as well as the group.
        SetSwitchStateRequest request = new SetSwitchStateRequest(getAccessPointId(),setSwitchState,
                new CachedResponseListener<Void>(responseCallback) {
                    // The field is typed as Group because the switch feature is an interface;
                    // afterEdit only needs the id.
                    Group targetGroup = null;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(setSwitchState.getGroupId());
                        if(group != null) {
                            // Example: a cached group with IFeatureSwitchState has its on flag
                            // set, then each member device is updated. A cached group without the
                            // feature throws IllegalArgumentException, and an unknown id does
                            // nothing.
                            if(group instanceof IFeatureSwitchState) {
                                targetGroup = group;
                                ((IFeatureSwitchState)group).setOn(setSwitchState.isOn());
                                // Each member channel leads to its whole device. Device ids
                                // missing from the device map, and devices without the switch
                                // feature, are skipped.
                                for(ChannelIdentifier channelIdentifier : targetGroup.getChannels()) {
                                    Device device = container.getDevices().get(channelIdentifier.getDeviceId());
                                    // Every functional channel of the device that implements
                                    // IFeatureSwitchState is set, not only the channel named by
                                    // the identifier. A device listed under two identifiers is
                                    // visited twice with the same value.
                                    if(device != null && device.hasStateFeature(IFeatureSwitchState.class)) {
                                        for (FunctionalChannel fc : device.getFunctionalChannelByStateFeature(IFeatureSwitchState.class)) {
                                            ((IFeatureSwitchState)fc).setOn(setSwitchState.isOn());
                                        }
                                    }
                                }
                            } else throw new IllegalArgumentException("");
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        // Only the group and the home are notified, even though device channels
                        // were changed in edit above.
                        if(targetGroup != null) {
                            dispatcher.notifyGroupChanged(targetGroup.getId(),Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setSwitchState);
    }

    @Override
    public void createExtendedLinkedSwitchingGroup(CreateExtendedLinkedGroupRequest createLinkedGroup,ResponseCallback<CreateExtendedLinkedGroupResponse> responseCallback,ErrorCallback errorCallback) {
        // The call class fixes the endpoint, unlike CreateExtendedLinkedGroupCall, which takes a
        // path argument. No cache edit is made.
        CreateExtendedLinkedSwitchingGroupCall call = new CreateExtendedLinkedSwitchingGroupCall(getAccessPointId(),createLinkedGroup,
                new ResponseListener<CreateExtendedLinkedGroupResponse>(responseCallback) {},getAuthToken(),getRestUrl());
        enqueueRequest(call,errorCallback,createLinkedGroup);

    }

    @Override
    public void setControlMode(final SetControlMode controlMode,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // The control mode is stored through an unchecked cast, like setWindowOpenTemperature.
        SetControlModeRequest request = new SetControlModeRequest(getAccessPointId(),controlMode,
                new CachedResponseListener<Void>(responseCallback) {
                    @Override
                    public void edit(Container container) {
                        // The cached group must be a HeatingGroup. Null fails on the next line and
                        // another type fails at the cast, both inside edit.
                        HeatingGroup group = (HeatingGroup)container.getGroups().get(controlMode.getGroupId());
                        group.setControlMode(controlMode.getControlMode());
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        // These events are sent whenever afterEdit runs, with the DTO's id.
                        dispatcher.notifyGroupChanged(controlMode.getGroupId(),Origin.SELF);
                        dispatcher.notifyHomeChanged(Origin.SELF);
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,controlMode);
    }

    @Override
    public void startImpulseGroup(StartImpulseGroupRequest startImpulseGroupRequest,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // The impulse command to an access group is sent with a plain listener and no cache edit.
        AccessStartImpulseRequest request = new AccessStartImpulseRequest(getAccessPointId(),startImpulseGroupRequest,
                new ResponseListener<Void>(responseCallback),getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,startImpulseGroupRequest);

    }

    @Override
    public void createExtendedLinkedGarageDoorGroup(CreateExtendedLinkedGroupRequest createLinkedGroup,ResponseCallback<CreateExtendedLinkedGroupResponse> responseCallback,ErrorCallback errorCallback) {
        // The same call class as createLinkedRainProtectionGroup, pointed at a different endpoint path.
        // The DTO type is shared, and only the path tells the two apart.
        CreateExtendedLinkedGroupCall call = new CreateExtendedLinkedGroupCall(getAccessPointId(),createLinkedGroup,
                new ResponseListener<CreateExtendedLinkedGroupResponse>(responseCallback) {},getAuthToken(),
                "/hmip/group/linked/createExtendedLinkedGarageDoorGroup",getRestUrl());
        enqueueRequest(call,errorCallback,createLinkedGroup);

    }

    /**
     * Sends a TestSignalOpticalRequest with no cache update. setSignalOptical is the variant
     * that stores the value.
     */
    @Override
    public void testSignalOptical(final SetSignalOptical setSignalOptical,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        TestSignalOpticalRequest request= new TestSignalOpticalRequest(getAccessPointId(),setSignalOptical,
                new ResponseListener<Void>(responseCallback) {},getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setSignalOptical);
    }

    @Override
    public void setSetPointTemperature(final SetSetPointTemperature setPointTemperature,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // The set-point temperature uses the same unchecked-cast pattern as
        // setWindowOpenTemperature.
        SetSetPointTemperatureRequest request= new SetSetPointTemperatureRequest(getAccessPointId(),setPointTemperature,
                new CachedResponseListener<Void>(responseCallback) {
                    @Override
                    public void edit(Container container) {
                        // A missing or non-heating group makes edit throw: a NullPointerException
                        // or a ClassCastException.
                        HeatingGroup group = (HeatingGroup)container.getGroups().get(setPointTemperature.getGroupId());
                        group.setSetPointTemperature(setPointTemperature.getSetPointTemperature());
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        dispatcher.notifyGroupChanged(setPointTemperature.getGroupId(),Origin.SELF);
                        dispatcher.notifyHomeChanged(Origin.SELF);
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setPointTemperature);
    }

    @Override
    public void setWindSpeedThreshold(final SetWindSpeedThreshold setWindSpeedThreshold,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // The wind speed threshold follows the temperature threshold pattern: a missing feature or
        // an unknown id is skipped silently.
        SetWindSpeedThresholdRequest request = new SetWindSpeedThresholdRequest(getAccessPointId(),setWindSpeedThreshold,
                new CachedResponseListener<Void>(responseCallback) {
                    // groupId doubles as the changed flag. It is assigned only inside the feature
                    // check, so a null value means nothing was written.
                    String groupId;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(setWindSpeedThreshold.getGroupId());
                        // The id stored is the one the group reports, not the DTO's, and afterEdit
                        // sends that id.
                        if(group instanceof IFeatureWindSpeedThreshold) {
                            groupId = group.getId();
                            ((IFeatureWindSpeedThreshold)group).setWindSpeedThreshold(setWindSpeedThreshold.getWindSpeedThreshold());
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        if(groupId != null) {
                            dispatcher.notifyGroupChanged(groupId,Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setWindSpeedThreshold);
    }

    @Override
    public void setBoost(final SetBoost setBoost,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // The DTO's isBoost flag is written through setBoostMode on the cached HeatingGroup.
        SetBoostRequest request= new SetBoostRequest(getAccessPointId(),setBoost,
                new CachedResponseListener<Void>(responseCallback) {
                    @Override
                    public void edit(Container container) {
                        // The cast needs a cached HeatingGroup under this id. Otherwise edit
                        // throws before any value is stored.
                        HeatingGroup group = (HeatingGroup)container.getGroups().get(setBoost.getGroupId());
                        group.setBoostMode(setBoost.isBoost());
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        dispatcher.notifyGroupChanged(setBoost.getGroupId(),Origin.SELF);
                        dispatcher.notifyHomeChanged(Origin.SELF);
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setBoost);
    }

    /**
     * Sets the channels of a profile group and returns its assignable channels. No cache side
     * effects.
     */
    @Override
    public void setProfileGroupChannels(SetGroupChannels setGroupChannels,ResponseCallback<ListProfileGroupAssignableChannelsResponse> responseCallback,ErrorCallback errorCallback) {
        SetGroupChannelsCall request=new SetGroupChannelsCall(getAccessPointId(),setGroupChannels,
                new ResponseListener<ListProfileGroupAssignableChannelsResponse>(responseCallback) {},getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setGroupChannels);
    }

    /**
     * Sets the sensor channels of a linked group and returns the assignable channels. The response
     * type is a channel list, not Void.
     */
    @Override
    public void setLinkedGroupSensorChannels(SetGroupChannels setGroupChannels,ResponseCallback<ListAssignableChannelsResponse> responseCallback,ErrorCallback errorCallback) {
        SetGroupSensorChannelsCall request=new SetGroupSensorChannelsCall(getAccessPointId(),setGroupChannels,
                new ResponseListener<ListAssignableChannelsResponse>(responseCallback) {},getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setGroupChannels);
    }

    @Override
    public void setTargetShutterLevel(SetGroupShutterLevel setGroupShutterLevel,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // Only the target shutter level is written here. setTargetSlatsLevel writes both target
        // levels from one DTO.
        SetTargetShutterLevelRequest request=new SetTargetShutterLevelRequest(getAccessPointId(),setGroupShutterLevel,
                new CachedResponseListener<Void>(responseCallback) {
                    String groupId;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(setGroupShutterLevel.getGroupId());
                        // An unknown id or a group without IFeatureTargetShutterLevel is skipped
                        // without an exception, so groupId stays null and afterEdit stays silent.
                        if(group instanceof IFeatureTargetShutterLevel) {
                            groupId = group.getId();
                            ((IFeatureTargetShutterLevel)group).setTargetShutterLevel(setGroupShutterLevel.getShutterLevel());
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        if(groupId != null) {
                            dispatcher.notifyGroupChanged(groupId,Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setGroupShutterLevel);
    }

    @Override
    public void createExtendedLinkedShutterGroup(CreateExtendedLinkedGroupRequest createLinkedGroupRequest,ResponseCallback<CreateExtendedLinkedGroupResponse> responseCallback,ErrorCallback errorCallback) {
        // Creating an extended linked shutter group uses a fixed endpoint call and a plain
        // listener. The new group is not added to the cache here.
        CreateExtendedLinkedShutterGroupCall request = new CreateExtendedLinkedShutterGroupCall(getAccessPointId(),createLinkedGroupRequest,
                new ResponseListener<CreateExtendedLinkedGroupResponse>(responseCallback) {},getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,createLinkedGroupRequest);

    }

    @Override
    public void setHumidityLimitEnabled(final SetHumidityLimitEnabled setHumidityLimitEnabled,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // Heating groups get the humidity limit flag. setHumidityLimitValue below follows the same
        // guarded pattern.
        SetHumidityLimitEnabledCall request= new SetHumidityLimitEnabledCall(getAccessPointId(),setHumidityLimitEnabled,
                new CachedResponseListener<Void>(responseCallback) {
                    HeatingGroup targetGroup = null;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(setHumidityLimitEnabled.getGroupId());
                        // A non-heating or unknown group is skipped, and targetGroup then stays
                        // null for afterEdit.
                        if(group instanceof HeatingGroup) {
                            targetGroup = (HeatingGroup)group;
                            targetGroup.setHumidityLimitEnabled(setHumidityLimitEnabled.isHumidityLimitEnabled());
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        if(targetGroup != null) {
                            dispatcher.notifyGroupChanged(targetGroup.getId(),Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setHumidityLimitEnabled);
    }

    @Override
    public void setGroupDimLevel(SetGroupDimLevel setGroupDimLevel,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // The dim level is written only for groups with IFeatureDimmerState, but the events follow
        // a looser rule.
        SetGroupDimLevelRequest request= new SetGroupDimLevelRequest(getAccessPointId(),setGroupDimLevel,
                new CachedResponseListener<Void>(responseCallback) {
                    // This field holds the raw lookup result, not a checked feature group.
                    private Group targetGroup;
                    @Override
                    public void edit(Container container) {
                        // targetGroup takes the lookup result before the feature check, so
                        // afterEdit notifies for any cached group under this id, even one that
                        // lacks IFeatureDimmerState and received nothing. Only an uncached id
                        // leaves it null.
                        targetGroup = container.getGroups().get(setGroupDimLevel.getGroupId());
                        if(targetGroup instanceof IFeatureDimmerState) {
                            ((IFeatureDimmerState)targetGroup).setDimLevel(setGroupDimLevel.getDimLevel());
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        if(targetGroup != null) {
                            dispatcher.notifyGroupChanged(targetGroup.getId(),Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setGroupDimLevel);
    }

    @Override
    public void setFloorHeatingMode(final SetFloorHeatingMode floorHeatingMode,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // The floor heating mode uses the guarded HeatingGroup pattern: a wrong type or an unknown
        // id is skipped with no exception.
        SetFloorHeatingModeRequest request = new SetFloorHeatingModeRequest(getAccessPointId(),floorHeatingMode,
                new CachedResponseListener<Void>(responseCallback) {
                    private HeatingGroup targetGroup = null;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(floorHeatingMode.getGroupId());
                        // The instanceof check also covers null, so no separate null check is
                        // needed.
                        if(group instanceof HeatingGroup) {
                            targetGroup = (HeatingGroup)group;
                            targetGroup.setFloorHeatingMode(floorHeatingMode.getFloorHeatingMode());
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        if(targetGroup != null) {
                            dispatcher.notifyGroupChanged(targetGroup.getId(),Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,floorHeatingMode);
    }

    /**
     * Sends a TestSignalAcousticRequest without touching the cache. setSignalAcoustic is the
     * variant that stores the value.
     */
    @Override
    public void testSignalAcoustic(final SetSignalAcoustic setSignalAcoustic,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        TestSignalAcousticRequest request= new TestSignalAcousticRequest(getAccessPointId(),setSignalAcoustic,
                new ResponseListener<Void>(responseCallback) {},getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setSignalAcoustic);
    }

    @Override
    public void setHumidityLimitValue(final SetHumidityLimitValue setHumidityLimitValue,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // The humidity limit value pairs with setHumidityLimitEnabled and uses the same guard and
        // events.
        SetHumidityLimitValueCall request= new SetHumidityLimitValueCall(getAccessPointId(),setHumidityLimitValue,
                new CachedResponseListener<Void>(responseCallback) {
                    HeatingGroup targetGroup = null;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(setHumidityLimitValue.getGroupId());
                        if(group instanceof HeatingGroup) {
                            targetGroup = (HeatingGroup)group;
                            targetGroup.setHumidityLimitValue(setHumidityLimitValue.getHumidityLimitValue());
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        if(targetGroup != null) {
                            dispatcher.notifyGroupChanged(targetGroup.getId(),Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setHumidityLimitValue);
    }

    @Override
    public void setActiveProfile(final SetActiveProfile activeProfile,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // The DTO's profile index is stored as the active profile of the cached HeatingGroup.
        SetActiveProfileRequest request = new SetActiveProfileRequest(getAccessPointId(),activeProfile,
                new CachedResponseListener<Void>(responseCallback) {
                    @Override
                    public void edit(Container container) {
                        // There is no type or null check before the cast. The id must name a
                        // cached HeatingGroup, or edit throws.
                        HeatingGroup group = (HeatingGroup)container.getGroups().get(activeProfile.getGroupId());
                        group.setActiveProfile(activeProfile.getProfileIndex());
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        dispatcher.notifyGroupChanged(activeProfile.getGroupId(),Origin.SELF);
                        dispatcher.notifyHomeChanged(Origin.SELF);
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,activeProfile);
    }

    @Override
    public void listProfileAssignableChannels(ListAssignableChannelsRequest listAssignableChannelsRequest, ResponseCallback<ListProfileGroupAssignableChannelsResponse> responseCallback, ErrorCallback errorCallback) {
        // The profile package's ListAssignableChannelsCall is named in full because the import
        // list already holds the linked package's class of the same simple name. Its response is
        // the profile group variant of the channel list.
        de.eq3.pscc.android.profile.ListAssignableChannelsCall call=new de.eq3.pscc.android.profile.ListAssignableChannelsCall(getAccessPointId(),listAssignableChannelsRequest,
                new ResponseListener<ListProfileGroupAssignableChannelsResponse>(responseCallback) {}, getAuthToken(), getRestUrl());
        enqueueRequest(call,errorCallback,listAssignableChannelsRequest);
    }

    @Override
    public void setOnTime(final SetOnTime setOnTime,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // This on-time variant accepts only AlarmSwitchingGroup. updateOnTime sends the same
        // SetOnTime DTO to linked switching or notification groups, and setHotWaterOnTime hands it
        // to a task.
        SetOnTimeRequest request= new SetOnTimeRequest(getAccessPointId(),setOnTime,
                new CachedResponseListener<Void>(responseCallback) {
                    AlarmSwitchingGroup targetGroup = null;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(setOnTime.getGroupId());
                        if(group != null) {
                            // A cached group that is not an AlarmSwitchingGroup throws
                            // IllegalArgumentException, and an unknown id is ignored.
                            if(group instanceof AlarmSwitchingGroup) {
                                targetGroup = (AlarmSwitchingGroup)group;
                                targetGroup.setOnTime(setOnTime.getOnTime());
                            } else throw new IllegalArgumentException("");
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        if(targetGroup != null) {
                            dispatcher.notifyGroupChanged(targetGroup.getId(),Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setOnTime);
    }

    @Override
    public void setHotWaterOnTime(SetOnTime setOnTime,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // SetHotWaterOnTimeRequest carries the SetOnTime DTO, and HotWaterOnTimeTask receives it
        // along with the callback and this client.
        SetHotWaterOnTimeRequest request = new SetHotWaterOnTimeRequest(getAccessPointId(),setOnTime,
                new HotWaterOnTimeTask(this,responseCallback,setOnTime),getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setOnTime);

    }

    @Override
    public void setPumpFollowUpTimeForGroup(final SetPumpFollowUpTimeForGroup pumpFollowUpTimeForGroup,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // The pump follow-up time uses the same checks and events as the other pump setters.
        SetPumpFollowUpTimeRequest request= new SetPumpFollowUpTimeRequest(getAccessPointId(),pumpFollowUpTimeForGroup,
                new CachedResponseListener<Void>(responseCallback) {
                    HeatingCoolingDemandPumpGroup targetGroup = null;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(pumpFollowUpTimeForGroup.getGroupId());
                        if(group != null) {
                            // A wrong cached type throws IllegalArgumentException from edit, so a
                            // non-pump id must not be passed.
                            if(group instanceof HeatingCoolingDemandPumpGroup) {
                                targetGroup = (HeatingCoolingDemandPumpGroup)group;
                                targetGroup.setPumpFollowUpTime(pumpFollowUpTimeForGroup.getPumpFollowUpTime());
                            } else throw new IllegalArgumentException("");
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        // The group event is sent first, then one device event per channel, then
                        // home.
                        if(targetGroup != null) {
                            dispatcher.notifyGroupChanged(targetGroup.getId(),Origin.SELF);
                            for(ChannelIdentifier channelIdentifier : targetGroup.getChannels()) {
                                dispatcher.notifyDeviceChanged(channelIdentifier.getDeviceId(),Origin.SELF);
                            }
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,pumpFollowUpTimeForGroup);
    }

    @Override
    public void setEmergencyProfileTime(SetEmergencyProfileTime setEmergencyProfileTime,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // The task is created first and becomes the request's listener. It holds the DTO for any
        // cache update it makes.
        EmergencyProfileTimeTask task = new EmergencyProfileTimeTask(this,responseCallback,setEmergencyProfileTime);

        // The request and the task share the same DTO instance.
        SetEmergencyProfileTimeRequest request = new SetEmergencyProfileTimeRequest(getAccessPointId(),setEmergencyProfileTime,task,getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setEmergencyProfileTime);
    }

    /**
     * Sets the boiler lead time, with the same cache rules as setBoilerFollowUpTime.
     */
    @Override
    public void setBoilerLeadTime(final SetBoilerLeadTime setBoilerLeadTime,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        SetBoilerLeadTimeRequest request= new SetBoilerLeadTimeRequest(getAccessPointId(),setBoilerLeadTime,
                new CachedResponseListener<Void>(responseCallback) {
                    HeatingCoolingDemandBoilerGroup targetGroup = null;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(setBoilerLeadTime.getGroupId());
                        if(group != null) {
                            if(group instanceof HeatingCoolingDemandBoilerGroup) {
                                targetGroup = (HeatingCoolingDemandBoilerGroup)group;
                                targetGroup.setBoilerLeadTime(setBoilerLeadTime.getBoilerLeadTime());
                            } else throw new IllegalArgumentException("");
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        // Example: a boiler group with one channel sends group, device, home:
                        // three events.
                        if(targetGroup != null) {
                            dispatcher.notifyGroupChanged(targetGroup.getId(),Origin.SELF);
                            for(ChannelIdentifier channelIdentifier : targetGroup.getChannels()) {
                                dispatcher.notifyDeviceChanged(channelIdentifier.getDeviceId(),Origin.SELF);
                            }
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setBoilerLeadTime);
    }

    /**
     * Response handling is delegated to GroupPrimaryShadingLevelTask.
     */
    @Override
    public void setGroupPrimaryShadingLevel(SetGroupPrimaryShadingLevel setGroupPrimaryShadingLevel,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        GroupPrimaryShadingLevelTask task = new GroupPrimaryShadingLevelTask(this,responseCallback,setGroupPrimaryShadingLevel);
        SetGroupPrimaryShadingLevelRequest request = new SetGroupPrimaryShadingLevelRequest(getAccessPointId(),setGroupPrimaryShadingLevel,task,getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setGroupPrimaryShadingLevel);
    }

    @Override
    public void listAssignables(String pin,ListAssignablesRequest listAssignablesRequest, ResponseCallback<ListAssignablesResponse> responseCallback, ErrorCallback errorCallback) {
        // Listing assignables for an access group needs the PIN, placed after the auth token. The
        // result goes to responseCallback with no cache change.
        ListAssignablesCall call = new ListAssignablesCall(getAccessPointId(),listAssignablesRequest,
                new ResponseListener<ListAssignablesResponse>(responseCallback){},getAuthToken(),pin,getRestUrl());
        enqueueRequest(call,errorCallback,listAssignablesRequest);
    }

    @Override
    public void sendDoorCommand(SendDoorCommandRequest sendDoorCommandRequest,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // The door command is sent with a plain listener. The cache is not touched.
        AccessSendDoorCommandRequest request=new AccessSendDoorCommandRequest(getAccessPointId(),sendDoorCommandRequest,
                new ResponseListener<>(responseCallback),getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,sendDoorCommandRequest);

    }

    @Override
    public void createSwitchingProfileGroup(CreateProfileGroupRequest createProfileGroupRequest,ResponseCallback<CreateProfileGroupResponse> responseCallback,ErrorCallback errorCallback) {
        // CreateProfileGroupRequest is sent to the switching profile endpoint. The response goes
        // to responseCallback and the cache is not edited.
        CreateSwitchingProfileGroupCall request = new CreateSwitchingProfileGroupCall(getAccessPointId(),createProfileGroupRequest,
                new ResponseListener<CreateProfileGroupResponse>(responseCallback) {},getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,createProfileGroupRequest);

    }

    @Override
    public void setOutdoorClimateSensor(SetOutdoorClimateSensor setOutdoorClimateSensor,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // Outdoor climate sensor responses go to OutdoorClimateSensorTask, which gets the DTO.
        // deleteOutdoorClimateSensor uses a different task that does not.
        OutdoorClimateSensorTask task = new OutdoorClimateSensorTask(this,responseCallback,setOutdoorClimateSensor);
        SetOutdoorClimateSensorRequest request= new SetOutdoorClimateSensorRequest(getAccessPointId(),setOutdoorClimateSensor,task,getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setOutdoorClimateSensor);
    }

    @Override
    public void createOpenDoorNotificationRuleGroup(CreateOpenDoorNotificationRuleGroup group,ResponseCallback<CreateRuleGroupResponse> responseCallback,ErrorCallback errorCallback) {
        // Creating the open door notification rule group uses a plain listener with no cache edit.
        CreateOpenDoorNotificationRuleGroupRequest request=new CreateOpenDoorNotificationRuleGroupRequest(getAccessPointId(),group,
                new ResponseListener<>(responseCallback),getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,group);
    }

    @Override
    public void setWindSensor(SetWindSensor setWindSensor,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // Setting the wind sensor makes no cache edit, unlike setOutdoorClimateSensor, which hands
        // the response to a task.
        SetWindSensorRequest request = new SetWindSensorRequest(getAccessPointId(),setWindSensor,
                new ResponseListener<>(responseCallback),getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setWindSensor);
    }

    @Override
    public void setGroupPin(String groupPin,SetGroupPinRequest groupPinRequest,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // groupPin goes in the PIN slot after the auth token, like the pin of the other
        // PIN-protected calls, and groupPinRequest is the body DTO.
        SetGroupAuthorizationPinRequest request = new SetGroupAuthorizationPinRequest(getAccessPointId(),groupPinRequest,
                new ResponseListener<>(responseCallback),getAuthToken(),groupPin,getRestUrl());
        enqueueRequest(request,errorCallback,groupPinRequest);

    }

    @Override
    public void setTargetSlatsLevel(SetGroupSlatsLevel setGroupSlatsLevel,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // Both target levels of a slatted shutter group are written from one DTO.
        SetTargetSlatsLevelRequest request=new SetTargetSlatsLevelRequest(getAccessPointId(),setGroupSlatsLevel,
                new CachedResponseListener<Void>(responseCallback) {
                    private String groupId;
                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(setGroupSlatsLevel.getGroupId());
                        // Both interfaces are required: a group with only the slats feature is
                        // skipped. Example: a group implementing both gets the DTO's slats level
                        // and its shutter level, and groupId is set so afterEdit notifies.
                        if(group instanceof IFeatureTargetSlatsLevel && group instanceof IFeatureTargetShutterLevel) {
                            groupId = group.getId();
                            IFeatureTargetSlatsLevel gl = (IFeatureTargetSlatsLevel)group;
                            IFeatureTargetShutterLevel sl = (IFeatureTargetShutterLevel)group;
                            gl.setTargetSlatsLevel(setGroupSlatsLevel.getSlatsLevel());
                            sl.setTargetShutterLevel(setGroupSlatsLevel.getShutterLevel());
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        if(groupId != null) {
                            dispatcher.notifyGroupChanged(groupId,Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setGroupSlatsLevel);

    }

    @Override
    public void setGroupName(SetGroupName setGroupName,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // Renaming is the one update that also reaches member groups, through the META branch in
        // afterEdit.
        SetGroupLabelRequest request= new SetGroupLabelRequest(getAccessPointId(),setGroupName,
                new CachedResponseListener<Void>(responseCallback) {
                    // targetGroup is assigned before the null check, as the inline comment notes.
                    Group targetGroup = null;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(setGroupName.getGroupId());
                        // targetGroup is assigned before the null check. afterEdit can then
                        // tell an unknown id (null) apart from a renamed group.
                        targetGroup = group;
                        if(group != null) {
                            // Any group type can be renamed. No feature or subtype check applies
                            // here.
                            group.setLabel(setGroupName.getLabel());
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        if(targetGroup != null) {
                            dispatcher.notifyGroupChanged(setGroupName.getGroupId(),Origin.SELF);
                            // For a META group, the member ids returned by MetaGroup.getGroups are
                            // also notified. The cast depends on a group reporting GroupType.META
                            // actually being a MetaGroup.
                            if(targetGroup.getType() == GroupType.META) {
                                dispatcher.notifyGroupsChanged(((MetaGroup)targetGroup).getGroups(),Origin.SELF);
                            }
                        }
                        // The home event is outside the null check, so it is sent even when the id
                        // was not cached and nothing was renamed.
                        dispatcher.notifyHomeChanged(Origin.SELF);
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setGroupName);
    }

    @Override
    public void setAcousticFeedbackEnabled(SetAcousticFeedbackEnabled setAcousticFeedbackEnabled,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // The DTO carries only the flag. The target group is found from the home, not from an id
        // in the request.
        SetAcousticFeedbackEnabledRequest request= new SetAcousticFeedbackEnabledRequest(getAccessPointId(),setAcousticFeedbackEnabled,
                new CachedResponseListener<Void>(responseCallback) {
                    AlarmSwitchingGroup targetGroup = null;

                    @Override
                    public void edit(Container container) {
                        // The security functional home is looked up by
                        // FunctionCategory.SECURITY_AND_ALARM, and its switching group map gives
                        // the siren group's id.
                        SecurityHome securityHome = HomeChannels.getFunctionalHome(container.getHome(), FunctionCategory.SECURITY_AND_ALARM,SecurityHome.class);
                        // If the security home has no "SIREN" entry, groupId is null. The cache is
                        // then left alone and afterEdit sends nothing.
                        String groupId = securityHome.getSecuritySwitchingGroups().get(SecurityHome.LIGHT_GROUP_ID_SIREN);

                        if(groupId != null) {
                            // A cached group of another type under that id throws
                            // ClassCastException. A missing group leaves targetGroup null, so no
                            // event is sent.
                            AlarmSwitchingGroup group = (AlarmSwitchingGroup)container.getGroups().get(groupId);
                            targetGroup = group;
                            if(group != null) {
                                group.setAcousticFeedbackEnabled(setAcousticFeedbackEnabled.isAcousticFeedbackEnabled());
                            }
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        if(targetGroup != null) {
                            dispatcher.notifyGroupChanged(targetGroup.getId(),Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setAcousticFeedbackEnabled);
    }

    /**
     * Sets the actuator channels of a linked group and returns the assignable channels. No cache
     * side effects.
     */
    @Override
    public void setLinkedGroupActuatorChannels(SetGroupChannels setGroupChannels,ResponseCallback<ListAssignableChannelsResponse> responseCallback,ErrorCallback errorCallback) {
        SetGroupActuatorChannelsCall request=new SetGroupActuatorChannelsCall(getAccessPointId(),setGroupChannels,
                new ResponseListener<ListAssignableChannelsResponse>(responseCallback) {},getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setGroupChannels);
    }

    @Override
    public void setValvePositionThreshold(SetValvePositionThreshold setValvePositionThreshold,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        ValvePositionThresholdTask task = new ValvePositionThresholdTask(this,responseCallback,setValvePositionThreshold);
        SetValvePositionThresholdRequest request = new SetValvePositionThresholdRequest(getAccessPointId(),setValvePositionThreshold,task,getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setValvePositionThreshold);

    }

    @Override
    public void setGroupIcon(String groupIcon,String groupId,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        SetGroupIcon icon = new SetGroupIcon();
        icon.setGroupIcon(groupIcon);
        icon.setGroupId(groupId);
        SetGroupIconRequest request = new SetGroupIconRequest(getAccessPointId(),icon,
                new ResponseListener<>(responseCallback),getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,icon);

    }

    @Override
    public void setSignalAcoustic(SetSignalAcoustic setSignalAcoustic,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // This stores the acoustic signal, while testSignalAcoustic only sends it.
        SetSignalAcousticRequest request = new SetSignalAcousticRequest(getAccessPointId(),setSignalAcoustic,
                new CachedResponseListener<Void>(responseCallback) {
                    AlarmSwitchingGroup targetGroup = null;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(setSignalAcoustic.getGroupId());
                        if(group != null) {
                            // A cached group that is not an AlarmSwitchingGroup throws
                            // IllegalArgumentException, and an unknown id is ignored.
                            if(group instanceof AlarmSwitchingGroup) {
                                targetGroup = (AlarmSwitchingGroup)group;
                                targetGroup.setSignalAcoustic(setSignalAcoustic.getSignalAcoustic());
                            } else throw new IllegalArgumentException("");
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        if(targetGroup != null) {
                            dispatcher.notifyGroupChanged(targetGroup.getId(),Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setSignalAcoustic);
    }

    @Override
    public void activatePartyMode(ActivatePartyMode activatePartyMode,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // Party mode is turned on for a cached HeatingGroup. deactivatePartyMode writes false with
        // the same checks.
        ActivatePartyModeRequest request = new ActivatePartyModeRequest(getAccessPointId(),activatePartyMode,
                new CachedResponseListener<Void>(responseCallback) {
                    HeatingGroup targetGroup = null;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(activatePartyMode.getGroupId());
                        if(group != null) {
                            if(group instanceof HeatingGroup) {
                                targetGroup = (HeatingGroup)group;
                                // The value is the literal true, not read from the DTO, so the
                                // DTO's other fields do not affect the cache.
                                targetGroup.setPartyMode(true);
                            } else throw new IllegalArgumentException("");
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        if(targetGroup != null) {
                            dispatcher.notifyGroupChanged(targetGroup.getId(),Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,activatePartyMode);
    }

    @Override
    public void setSignalOptical(SetSignalOptical setSignalOptical,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // This stores the optical signal on an AlarmSwitchingGroup, with the same checks and
        // events as setSignalAcoustic.
        SetSignalOpticalRequest request = new SetSignalOpticalRequest(getAccessPointId(),setSignalOptical,
                new CachedResponseListener<Void>(responseCallback) {
                    AlarmSwitchingGroup targetGroup = null;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(setSignalOptical.getGroupId());
                        if(group != null) {
                            if(group instanceof AlarmSwitchingGroup) {
                                targetGroup = (AlarmSwitchingGroup)group;
                                targetGroup.setSignalOptical(setSignalOptical.getSignalOptical());
                            } else throw new IllegalArgumentException("");
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        if(targetGroup != null) {
                            dispatcher.notifyGroupChanged(targetGroup.getId(),Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setSignalOptical);
    }

    @Override
    public void createExtendedLinkedShutterGroupForSensorChannels(CreateExtendedLinkedGroupForSensorRequest createExtendedRequest,ResponseCallback<CreateExtendedLinkedGroupResponse> responseCallback,ErrorCallback errorCallback) {
        // Creating a shutter group from sensor channels takes its own request DTO type. The
        // response type is shared with the other linked group creations, and the cache is not
        // edited.
        CreateExtendedLinkedShutterGroupForSensorCall call = new CreateExtendedLinkedShutterGroupForSensorCall(getAccessPointId(),createExtendedRequest,
                new ResponseListener<CreateExtendedLinkedGroupResponse>(responseCallback) {},getAuthToken(),getRestUrl());
        enqueueRequest(call,errorCallback,createExtendedRequest);
    }

    @Override
    public void setHeatDemandLeadGroup(SetHeatDemandLeadGroup setHeatDemandLeadGroup,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // HeatDemandLeadGroupTask receives the DTO and is the request's listener.
        HeatDemandLeadGroupTask task = new HeatDemandLeadGroupTask(this,responseCallback,setHeatDemandLeadGroup);
        SetHeatDemandLeadGroupRequest request = new SetHeatDemandLeadGroupRequest(getAccessPointId(),setHeatDemandLeadGroup,task,getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setHeatDemandLeadGroup);
    }

    @Override
    public void setHotWaterProfileMode(SetHotWaterProfileModeRequest setHotWaterProfileMode,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // HotWaterProfileModeTask receives the DTO. Any cache update is left to that class.
        SetHotWaterProfileModeCall request = new SetHotWaterProfileModeCall(getAccessPointId(),setHotWaterProfileMode,
                new HotWaterProfileModeTask(this,responseCallback,setHotWaterProfileMode),getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setHotWaterProfileMode);
    }

    /**
     * Sends the lower temperature threshold. It pairs with setTemperatureUpperThreshold, which writes
     * the upper one.
     */
    @Override
    public void setTemperatureLowerThreshold(final SetTemperatureThreshold temperatureThreshold,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        final SetTemperatureLowerThresholdRequest request = new SetTemperatureLowerThresholdRequest(
                getAccessPointId(),temperatureThreshold,
                new CachedResponseListener<Void>(responseCallback) {
                    private String groupId;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(temperatureThreshold.getGroupId());
                        // As in the upper variant, instanceof filters out both null and groups
                        // without IFeatureTemperatureThreshold without throwing.
                        if(group instanceof IFeatureTemperatureThreshold) {
                            groupId = group.getId();
                            ((IFeatureTemperatureThreshold)group).setTemperatureLowerThreshold(temperatureThreshold.getTemperatureThreshold());
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        // A null groupId means edit found no matching group, so nothing is sent.
                        if(groupId != null) {
                            dispatcher.notifyGroupChanged(groupId,Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },
                getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,temperatureThreshold);
    }

    @Override
    public void setHeatDemandOnTime(SetHeatDemandOnTime setHeatDemandOnTime,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // HeatDemandOnTimeTask is built with the DTO and passed as the listener.
        HeatDemandOnTimeTask task = new HeatDemandOnTimeTask(this,responseCallback,setHeatDemandOnTime);
        SetHeatDemandOnTimeRequest request = new SetHeatDemandOnTimeRequest(getAccessPointId(),setHeatDemandOnTime,task,getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setHeatDemandOnTime);
    }

    @Override
    public void setActorChannels(String pin,SetGroupChannels setGroupChannels,ResponseCallback<ListAssignablesResponse> responseCallback,ErrorCallback errorCallback) {
        // No cache edit is made here, while setSensorChannels, the sensor counterpart, appends
        // channels to the cached group.
        SetActorChannelsCall request = new SetActorChannelsCall(getAccessPointId(),setGroupChannels,
                new ResponseListener<>(responseCallback),getAuthToken(),pin,getRestUrl());
        enqueueRequest(request,errorCallback,setGroupChannels);
    }

    @Override
    public void setBottomSlatsLevel(SetGroupSlatsLevel setGroupSlatsLevel,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // Only ExtendedLinkedShutterGroup is accepted, narrower than setTopSlatsLevel, which takes
        // any IFeatureTopSlatsLevel.
        SetBottomSlatsLevelCall request=new SetBottomSlatsLevelCall(getAccessPointId(),setGroupSlatsLevel,
                new CachedResponseListener<Void>(responseCallback) {
                    ExtendedLinkedShutterGroup targetGroup = null;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(setGroupSlatsLevel.getGroupId());
                        if(group != null) {
                            // A cached group of another type throws IllegalArgumentException from
                            // edit. An unknown id leaves targetGroup null.
                            if(group instanceof ExtendedLinkedShutterGroup) {
                                targetGroup = (ExtendedLinkedShutterGroup)group;
                                targetGroup.setBottomSlatsLevel(setGroupSlatsLevel.getSlatsLevel());
                            } else throw new IllegalArgumentException("");
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        if(targetGroup != null) {
                            dispatcher.notifyGroupChanged(targetGroup.getId(),Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setGroupSlatsLevel);
    }

    @Override
    public void createOverHeatProtectionRuleGroup(CreateOverHeatProtectionRuleGroup overHeatProtectionRuleGroup,ResponseCallback<CreateRuleGroupResponse> responseCallback,ErrorCallback errorCallback) {
        // Creating the overheat protection rule group uses a plain listener and makes no cache
        // change.
        CreateOverHeatProtectionRuleGroupRequest request=new CreateOverHeatProtectionRuleGroupRequest(getAccessPointId(),overHeatProtectionRuleGroup,
                new ResponseListener<>(responseCallback),getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,overHeatProtectionRuleGroup);
    }

    @Override
    public void setTopShutterLevel(SetGroupShutterLevel setGroupShutterLevel,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // The top shutter level is written only to ExtendedLinkedShutterGroup, matching the bottom
        // shutter and slats setters.
        SetTopShutterLevelCall request= new SetTopShutterLevelCall(getAccessPointId(),setGroupShutterLevel,
                new CachedResponseListener<Void>(responseCallback) {
                    ExtendedLinkedShutterGroup targetGroup = null;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(setGroupShutterLevel.getGroupId());
                        if(group != null) {
                            // A cached group of another type throws, and an uncached id is
                            // ignored.
                            if(group instanceof ExtendedLinkedShutterGroup) {
                                targetGroup = (ExtendedLinkedShutterGroup)group;
                                targetGroup.setTopShutterLevel(setGroupShutterLevel.getShutterLevel());
                            } else throw new IllegalArgumentException("");
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        if(targetGroup != null) {
                            dispatcher.notifyGroupChanged(targetGroup.getId(),Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setGroupShutterLevel);
    }

    @Override
    public void createAccessAuthorizationProfileGroup(String pin,CreateExtendedLinkedGroupRequest createAccessAuthorizationRequest,ResponseCallback<CreateAccessAuthorizationProfileGroupResponse> responseCallback,ErrorCallback errorCallback) {
        // The PIN is passed after the auth token. The DTO type is shared with the linked group
        // creations, while the response type is specific to access authorization.
        CreateAccessAuthorizationProfileGroupCall request = new CreateAccessAuthorizationProfileGroupCall(getAccessPointId(),createAccessAuthorizationRequest,
                new ResponseListener<CreateAccessAuthorizationProfileGroupResponse>(responseCallback) {},getAuthToken(),pin,getRestUrl());
        enqueueRequest(request,errorCallback,createAccessAuthorizationRequest);
    }

    @Override
    public void setBottomShutterLevel(SetGroupShutterLevel setGroupShutterLevel,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // The bottom shutter level uses the same type check, exception and events as
        // setTopShutterLevel.
        SetBottomShutterLevelCall request=new SetBottomShutterLevelCall(getAccessPointId(),setGroupShutterLevel,
                new CachedResponseListener<Void>(responseCallback) {
                    ExtendedLinkedShutterGroup targetGroup = null;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(setGroupShutterLevel.getGroupId());
                        if(group != null) {
                            // Only ExtendedLinkedShutterGroup is accepted; another cached type
                            // throws IllegalArgumentException.
                            if(group instanceof ExtendedLinkedShutterGroup) {
                                targetGroup = (ExtendedLinkedShutterGroup)group;
                                targetGroup.setBottomShutterLevel(setGroupShutterLevel.getShutterLevel());
                            } else throw new IllegalArgumentException("");
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        if(targetGroup != null) {
                            dispatcher.notifyGroupChanged(targetGroup.getId(),Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setGroupShutterLevel);
    }

    @Override
    public void setSensorChannels(String pin,SetGroupChannels groupChannels,ResponseCallback<ListAssignablesResponse> responseCallback,ErrorCallback errorCallback) {
        // The response type is ListAssignablesResponse. The PIN goes after the auth token.
        SetSensorChannelsCall request=new SetSensorChannelsCall(getAccessPointId(),groupChannels,
                new CachedResponseListener<ListAssignablesResponse>(responseCallback) {
                    @Override
                    public void edit(Container container) {
                        // The cast runs before the null check. Null is skipped, and a cached group
                        // of another type throws ClassCastException.
                        AccessAuthorizationProfileGroup group = (AccessAuthorizationProfileGroup) container.getGroups().get(groupChannels.getGroupId());
                        if(group != null) {
                            // addAll appends the DTO's channels without clearing the existing
                            // ones, so channels already cached remain.
                            group.getChannels().addAll(groupChannels.getChannels());
                        }
                    }

                    // The empty afterEdit means the appended channels produce no group or home
                    // event.
                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {

                    }
                },getAuthToken(),pin,getRestUrl());
        enqueueRequest(request,errorCallback,groupChannels);
    }

    /**
     * The request's external clock flag is written through setExternalClockEnabled on the cached
     * HeatingGroup.
     */
    @Override
    public void setExternalClockEnabled(SetExternalClockEnabled setExternalClockEnabled,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        SetExternalClockEnabledRequest request= new SetExternalClockEnabledRequest(getAccessPointId(),setExternalClockEnabled,
                new CachedResponseListener<Void>(responseCallback) {
                    HeatingGroup targetGroup = null;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(setExternalClockEnabled.getGroupId());
                        // A group that is not a HeatingGroup, or an unknown id, is skipped, and
                        // afterEdit then sends nothing.
                        if(group instanceof HeatingGroup) {
                            targetGroup = (HeatingGroup)group;
                            targetGroup.setExternalClockEnabled(setExternalClockEnabled.isExternalClockEnabled());
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        if(targetGroup != null) {
                            dispatcher.notifyGroupChanged(targetGroup.getId(),Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setExternalClockEnabled);
    }

    @Override
    public void setGroupSensorChannels(SetGroupChannels setGroupChannels,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // This is the rule-group variant and returns Void with no cache edit.
        // setLinkedGroupSensorChannels returns the assignable channels instead.
        SetGroupSensorChannelsRequest request = new SetGroupSensorChannelsRequest(getAccessPointId(),setGroupChannels,
                new ResponseListener<>(responseCallback),getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setGroupChannels);
    }

    @Override
    public void setAstroPeriod(SetAstroPeriod setAstroPeriod,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // Each astro period field in the DTO is copied to the cached group.
        SetAstroPeriodRequest request=new SetAstroPeriodRequest(getAccessPointId(),setAstroPeriod,
                new CachedResponseListener<Void>(responseCallback) {
                    private String groupId;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(setAstroPeriod.getGroupId());
                        // All six values are written: start and end hour and minute, plus the
                        // sunrise and sunset flags. A group without IFeatureAstroPeriod, or an
                        // unknown id, keeps its old period and sends no event.
                        if(group instanceof IFeatureAstroPeriod) {
                            groupId = group.getId();
                            IFeatureAstroPeriod fap = (IFeatureAstroPeriod)group;
                            fap.setEndHour(setAstroPeriod.getEndHour());
                            fap.setEndMinute(setAstroPeriod.getEndMinute());
                            fap.setEndSunset(setAstroPeriod.isEndSunset());
                            fap.setStartHour(setAstroPeriod.getStartHour());
                            fap.setStartMinute(setAstroPeriod.getStartMinute());
                            fap.setStartSunrise(setAstroPeriod.isStartSunrise());
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        if(groupId != null) {
                            dispatcher.notifyGroupChanged(groupId,Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setAstroPeriod);

    }

    @Override
    public void setExternalClockCoolingTemperature(final SetExternalClockCoolingTemperature setExternalClockCoolingTemperature,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // The cooling counterpart of setExternalClockHeatingTemperature, with the same guarded
        // HeatingGroup pattern.
        SetExternalClockCoolingTemperatureRequest request = new SetExternalClockCoolingTemperatureRequest(getAccessPointId(),setExternalClockCoolingTemperature,
                new CachedResponseListener<Void>(responseCallback) {
                    private HeatingGroup targetGroup = null;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(setExternalClockCoolingTemperature.getGroupId());
                        // instanceof covers null, so an unknown id and a wrong type are both
                        // skipped silently.
                        if(group instanceof HeatingGroup) {
                            targetGroup = (HeatingGroup)group;
                            targetGroup.setExternalClockCoolingTemperature(setExternalClockCoolingTemperature.getExternalClockCoolingTemperature());
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        if(targetGroup != null) {
                            dispatcher.notifyGroupChanged(targetGroup.getId(),Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setExternalClockCoolingTemperature);
    }

    @Override
    public void setSensorSpecificParameter(SetSensorSpecificParameterRequest setSensorSpecificParameter,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // Per-channel sensor parameters are merged into one of three linked group types.
        SetSensorSpecificParameterCall request= new SetSensorSpecificParameterCall(getAccessPointId(),setSensorSpecificParameter,
                new CachedResponseListener<Void>(responseCallback) {
                    Group targetGroup = null;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(setSensorSpecificParameter.getGroupId());
                        if(group != null) {
                            // Three linked group types are accepted, each with its own
                            // sensor-specific parameter collection. Any other cached type throws
                            // IllegalArgumentException, and an unknown id leaves targetGroup null.
                            if (group instanceof ExtendedLinkedSwitchingGroup) {
                                targetGroup = group;
                                ExtendedLinkedSwitchingGroup es = (ExtendedLinkedSwitchingGroup)group;
                                // Only keys present in the DTO are written, and other entries are
                                // not removed. Example: cached entries for channels c1 and c2 plus
                                // a DTO entry for c2 leave c1 as it was and store the DTO value
                                // under c2.
                                for (ChannelIdentifier channel : setSensorSpecificParameter.getSensorSpecificParameters().keySet()) {
                                    BaseSensorSpecificParameter update = setSensorSpecificParameter.getSensorSpecificParameters().get(channel);
                                    es.getSensorSpecificParameters().put(channel,update);
                                }
                            }
                            else if(group instanceof ExtendedLinkedShutterGroup) {
                                // The shutter group branch repeats the same merge on its own
                                // parameter collection.
                                targetGroup = group;
                                ExtendedLinkedShutterGroup sg = (ExtendedLinkedShutterGroup)group;
                                for (ChannelIdentifier channel : setSensorSpecificParameter.getSensorSpecificParameters().keySet()) {
                                    BaseSensorSpecificParameter update = setSensorSpecificParameter.getSensorSpecificParameters().get(channel);
                                    sg.getSensorSpecificParameters().put(channel,update);
                                }
                            }
                            else if(group instanceof ExtendedLinkedGarageDoorGroup) {
                                // The garage door group branch repeats the merge too. Setting
                                // targetGroup in every branch lets afterEdit ignore which type
                                // matched.
                                targetGroup = group;
                                ExtendedLinkedGarageDoorGroup gr = (ExtendedLinkedGarageDoorGroup)group;
                                for (ChannelIdentifier channel : setSensorSpecificParameter.getSensorSpecificParameters().keySet()) {
                                    BaseSensorSpecificParameter update = setSensorSpecificParameter.getSensorSpecificParameters().get(channel);
                                    gr.getSensorSpecificParameters().put(channel,update);
                                }
                            }

                            else throw new IllegalArgumentException("");
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        // One group event and one home event are sent, whichever branch ran.
                        if(targetGroup != null) {
                            dispatcher.notifyGroupChanged(targetGroup.getId(),Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setSensorSpecificParameter);
    }

    @Override
    public void setGroupNamePinProtected(String pin,SetGroupName setGroupName,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // A PIN-protected rename that assumes an access authorization group. It sends no META
        // member events, unlike setGroupName.
        SetGroupLabelPinProtectedRequest request = new SetGroupLabelPinProtectedRequest(getAccessPointId(),setGroupName,
                new CachedResponseListener<Void>(responseCallback) {
                    @Override
                    public void edit(Container container) {
                        // The cast requires an AccessAuthorizationProfileGroup or null. Another
                        // cached type throws ClassCastException, and null skips the label.
                        AccessAuthorizationProfileGroup groupAddClients = (AccessAuthorizationProfileGroup) container.getGroups().get(setGroupName.getGroupId());
                        if(groupAddClients != null) {
                            groupAddClients.setLabel(setGroupName.getLabel());
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        // The events are unconditional and use the DTO's id, so they are sent even
                        // when no cached group was renamed.
                        dispatcher.notifyGroupChanged(setGroupName.getGroupId(),Origin.SELF);
                        dispatcher.notifyHomeChanged(Origin.SELF);
                    }
                },getAuthToken(),pin,getRestUrl());
        enqueueRequest(request,errorCallback,setGroupName);
    }

    @Override
    public void createHumidityWarningRuleGroup(CreateHumidityWarningRuleGroup createHumidityWarningRuleGroup,ResponseCallback<CreateRuleGroupResponse> responseCallback,ErrorCallback errorCallback) {
        // Creating the humidity warning rule group uses a plain listener with no cache edit.
        CreateHumidityWarningRuleGroupRequest request = new CreateHumidityWarningRuleGroupRequest(getAccessPointId(),createHumidityWarningRuleGroup,
                new ResponseListener<>(responseCallback),getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,createHumidityWarningRuleGroup);
    }

    @Override
    public void deactivatePartyMode(DeactivatePartyMode deactivatePartyMode,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // Party mode is turned off with the same checks and events as activatePartyMode.
        DeactivatePartyModeRequest request = new DeactivatePartyModeRequest(getAccessPointId(),deactivatePartyMode,
                new CachedResponseListener<Void>(responseCallback) {
                    HeatingGroup targetGroup = null;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(deactivatePartyMode.getGroupId());
                        if(group != null) {
                            if(group instanceof HeatingGroup) {
                                targetGroup = (HeatingGroup)group;
                                // false is written as a literal, whatever else the DTO holds.
                                targetGroup.setPartyMode(false);
                            } else throw new IllegalArgumentException("");
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        if(targetGroup != null) {
                            dispatcher.notifyGroupChanged(targetGroup.getId(),Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,deactivatePartyMode);
    }

    @Override
    public void setMinTemperature(final SetMinTemperature minTemperature,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        SetMinTemperatureCall request=new SetMinTemperatureCall(getAccessPointId(),minTemperature,
                new CachedResponseListener<Void>(responseCallback) {
                    @Override
                    public void edit(Container container) {
                        // The id must name a cached HeatingGroup, or edit throws.
                        HeatingGroup group = (HeatingGroup)container.getGroups().get(minTemperature.getGroupId());
                        group.setMinTemperature(minTemperature.getMinTemperature());
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        dispatcher.notifyGroupChanged(minTemperature.getGroupId(),Origin.SELF);
                        dispatcher.notifyHomeChanged(Origin.SELF);
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,minTemperature);
    }

    @Override
    public void setHeatDemandGroups(SetHeatDemandGroups setHeatDemandGroups,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // The member group list of a heat demand rule group is replaced.
        SetHeatDemandGroupsRequest request= new SetHeatDemandGroupsRequest(getAccessPointId(),setHeatDemandGroups,
                new CachedResponseListener<Void>(responseCallback) {

                    // This field stays null unless the cached group is a BaseHeatDemandRuleGroup.
                    private BaseHeatDemandRuleGroup targetGroup;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(setHeatDemandGroups.getGroupId());
                        if(group instanceof BaseHeatDemandRuleGroup) {
                            targetGroup = (BaseHeatDemandRuleGroup)group;
                            // clear followed by addAll replaces the member list with the DTO's
                            // list. An empty DTO list leaves the group with no members. A cached
                            // group of another type is skipped without an exception.
                            targetGroup.getGroups().clear();
                            targetGroup.getGroups().addAll(setHeatDemandGroups.getGroups());

                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        if(targetGroup != null) {
                            // Device events come first, then the group, then home. Example: three
                            // channels across two devices give three device events, two of them
                            // for the same device, followed by the group and home events.
                            for (ChannelIdentifier channel : targetGroup.getChannels()) {
                                dispatcher.notifyDeviceChanged(channel.getDeviceId(),Origin.SELF);
                            }
                            dispatcher.notifyGroupChanged(targetGroup.getId(),Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setHeatDemandGroups);
    }

    @Override
    public void setBoostDuration(final SetBoostDuration boostDuration,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // The boost duration uses the unchecked-cast pattern, so a missing or non-heating group
        // makes edit throw.
        SetBoostDurationRequest request=new SetBoostDurationRequest(getAccessPointId(),boostDuration,
                new CachedResponseListener<Void>(responseCallback) {
                    @Override
                    public void edit(Container container) {
                        // The id must name a cached HeatingGroup, or edit throws.
                        HeatingGroup group = (HeatingGroup)container.getGroups().get(boostDuration.getGroupId());
                        group.setBoostDuration(boostDuration.getBoostDuration());
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        dispatcher.notifyGroupChanged(boostDuration.getGroupId(),Origin.SELF);
                        dispatcher.notifyHomeChanged(Origin.SELF);
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,boostDuration);
    }

    @Override
    public void updateOnTime(SetOnTime setOnTime,ResponseCallback<Void> responseCallback,ErrorCallback errorCallback) {
        // This is the linked-group on-time update through SetOnTimeCall. setOnTime sends the same
        // DTO type to alarm groups instead.
        SetOnTimeCall request = new SetOnTimeCall(getAccessPointId(),setOnTime,
                new CachedResponseListener<Void>(responseCallback) {
                    ExtendedLinkedSwitchingGroup switchingGroup = null;
                    ExtendedLinkedNotificationGroup notificationGroup=null;

                    @Override
                    public void edit(Container container) {
                        Group group = container.getGroups().get(setOnTime.getGroupId());
                        if(group != null) {
                            // Example: a cached ExtendedLinkedSwitchingGroup sets switchingGroup,
                            // and afterEdit takes its first branch. A notification group takes the
                            // else-if, and any other cached type throws.
                            if(group instanceof ExtendedLinkedSwitchingGroup) {
                                switchingGroup = (ExtendedLinkedSwitchingGroup)group;
                                switchingGroup.setOnTime(setOnTime.getOnTime());
                            } else if(group instanceof ExtendedLinkedNotificationGroup) {

                                notificationGroup=(ExtendedLinkedNotificationGroup)group;
                                notificationGroup.setOnTime(setOnTime.getOnTime());

                            }
                            else throw new IllegalArgumentException("");
                        }
                    }

                    @Override
                    public void afterEdit(EventDispatcher dispatcher) {
                        // Exactly one field is non-null after a successful edit, so one group
                        // event and one home event are sent.
                        if(switchingGroup != null) {
                            dispatcher.notifyGroupChanged(switchingGroup.getId(),Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);
                        }
                        else if(notificationGroup != null){
                            dispatcher.notifyGroupChanged(notificationGroup.getId(),Origin.SELF);
                            dispatcher.notifyHomeChanged(Origin.SELF);

                        }
                    }
                },getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,setOnTime);
    }

    @Override
    public void createShutterWindProtectionRuleGroup(CreateShutterWindProtectionRuleGroup group,ResponseCallback<CreateRuleGroupResponse> responseCallback,ErrorCallback errorCallback) {
        // Creating the shutter wind protection rule group uses a plain listener with no cache
        // edit.
        CreateShutterWindProtectionRuleGroupRequest request = new CreateShutterWindProtectionRuleGroupRequest(getAccessPointId(),group,
                new ResponseListener<>(responseCallback),getAuthToken(),getRestUrl());
        enqueueRequest(request,errorCallback,group);
    }

}
