/*
 * Declares the group-level backend operations. These cover creating and deleting groups, assigning
 * channels and clients, and setting heating, hot-water, shading, switching, alarm and rule
 * parameters. It also creates rule, linked and profile groups. Each method ends with a
 * ResponseCallback and an ErrorCallback and returns nothing directly, so any result reaches the
 * caller only through onResponse; a Void callback there always receives null. Several request
 * types are shared by more than one method, so the method called, not the body type, selects the
 * operation.
 */
package de.eq3.pscc.android.service;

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
import de.eq3.pscc.android.api.dto.group.rule.DeleteWindSensor;
import de.eq3.pscc.android.api.dto.group.rule.SetAstroPeriod;
import de.eq3.pscc.android.api.dto.group.rule.SetOutdoorClimateSensor;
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

/**
 * Every pin-taking method here puts the pin first, before the body. A caller moving from a plain
 * call to its pin variant, such as deleteGroup to deleteGroupPinProtected or setGroupName to
 * setGroupNamePinProtected, adds that argument in front.
 */
public interface GroupService extends BaseApi {

    /**
     * Takes the same SetTemperatureThreshold body and Void result as setTemperatureLowerThreshold, so
     * the signature alone does not tell the two apart.
     */
    void setTemperatureUpperThreshold(SetTemperatureThreshold body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * GroupStop comes from the switching package like the level setters, and the Void callback
     * returns no group state.
     */
    void stopGroup(GroupStop body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * The Void reply carries nothing about the removed group; only the fact that onResponse was
     * reached tells the caller anything.
     */
    void deleteGroup(DeleteGroup body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * createExtendedLinkedSwitchingGroup, createExtendedLinkedGarageDoorGroup and
     * createExtendedLinkedShutterGroup accept the same request type and answer with the same
     * CreateExtendedLinkedGroupResponse.
     */
    void createLinkedRainProtectionGroup(CreateExtendedLinkedGroupRequest body, ResponseCallback<CreateExtendedLinkedGroupResponse> responseCallback, ErrorCallback errorHandler);

    /**
     * Pairs with setBoilerLeadTime. The two boiler times have their own request types and are sent
     * in separate calls.
     */
    void setBoilerFollowUpTime(SetBoilerFollowUpTime body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Counterpart of setWindSensor. Both take rule-package bodies and report through Void
     * callbacks.
     */
    void deleteWindSensor(DeleteWindSensor body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * One of three external-clock calls, with setExternalClockCoolingTemperature and
     * setExternalClockEnabled. Each has its own request type, so enabling the clock and setting
     * either temperature are separate requests.
     */
    void setExternalClockHeatingTemperature(SetExternalClockHeatingTemperature body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * One of seven rule-group creators, each with its own request type but all answering with
     * CreateRuleGroupResponse. This one calls its error parameter error rather than errorHandler,
     * which changes only the name.
     */
    void createLockOutProtectionRuleGroup( CreateLockOutProtectionRuleGroup body, ResponseCallback<CreateRuleGroupResponse> responseCallback, ErrorCallback error);

    /**
     * Because the reply is the shared CreateRuleGroupResponse, one response handler can serve all
     * seven rule-group creators.
     */
    void createSmokeAlarmDetectionRuleGroup( CreateSmokeAlarmDetectionRuleGroup body, ResponseCallback<CreateRuleGroupResponse> responseCallback, ErrorCallback error);

    /**
     * Hot-water settings are spread over three calls: switch state here, profile mode in
     * setHotWaterProfileMode and on time in setHotWaterOnTime.
     */
    void setHotWaterSwitchState(SetHotWaterSwitchStateRequest body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * setTopSlatsLevel, setTargetSlatsLevel and setBottomSlatsLevel share the
     * SetGroupSlatsLevel body and the Void result.
     */
    void setTopSlatsLevel(SetGroupSlatsLevel groupSlatsLevel, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Sits beside setMinTemperature and setMaxTemperature among the heating setters. Each
     * temperature has its own request type and call.
     */
    void setWindowOpenTemperature(SetWindowOpenTemperature body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * SetGroupChannels also serves as the request of setLinkedGroupSensorChannels,
     * setLinkedGroupActuatorChannels and setProfileGroupChannels, and of setActorChannels and
     * setSensorChannels. Those return data, while this call and setGroupSensorChannels report
     * only success.
     */
    void setGroupActuatorChannels(SetGroupChannels setGroupChannels, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Its body comes from the linked-group configuration package, as do those of setOnTime and
     * setSensorSpecificParameter.
     */
    void setOnLevel(SetOnLevelRequest body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * The pin travels beside the body, while deleteGroup takes the body alone.
     */
    void deleteGroupPinProtected(String pin, DeleteGroup body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * listProfileAssignableChannels takes this same request type. The response type requested
     * therefore separates linked-group lists from profile-group lists.
     */
    void listAssignableChannels(ListAssignableChannelsRequest body, ResponseCallback<ListAssignableChannelsResponse> responseCallback, ErrorCallback errorHandler);

    /**
     * Answers with CreateProfileGroupResponse, not the linked-group or rule-group response types.
     * Profile-group creation therefore needs its own reply handling.
     */
    void createShutterProfileGroup(CreateProfileGroupRequest createProfileGroupRequest, ResponseCallback<CreateProfileGroupResponse> responseCallback, ErrorCallback errorHandler);

    /**
     * The pin is passed apart from the request. The result is a ListAssignablesResponse rather
     * than Void, so the caller receives an assignable list after setting clients.
     */
    void setGroupClients(String pin, SetClientsRequest setClientsRequest, ResponseCallback<ListAssignablesResponse> responseCallback, ErrorCallback errorHandler);

    /**
     * The upper limit is sent alone. setMinTemperature sends the lower one with a different
     * request type.
     */
    void setMaxTemperature(SetMaxTemperature body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Pairs with setPumpFollowUpTimeForGroup, in the same way that setBoilerLeadTime pairs with
     * setBoilerFollowUpTime.
     */
    void setPumpLeadTimeForGroup(SetPumpLeadTimeForGroup body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Each shading level has its own request type, unlike the slat and shutter setters, which
     * share a body across top, target and bottom.
     */
    void setGroupSecondaryShadingLevel(SetGroupSecondaryShadingLevel setGroupSecondaryShadingLevel, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Creates a rule group from its own request type; the reply type is the one shared by the
     * other rule-group creators.
     */
    void createHeatingFailureAlertRuleGroup(CreateHeatingFailureAlertRuleGroup createHeatingFailureAlertRuleGroup, ResponseCallback<CreateRuleGroupResponse> responseCallback, ErrorCallback errorHandler);

    /**
     * Both this body and the one of setGroupDimLevel come from the switching package. Neither call
     * returns data.
     */
    void setSwitchState(SetSwitchState setSwitchState, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Since the request type is shared with the other linked-group creators, choosing this method
     * is what asks for a switching group.
     */
    void createExtendedLinkedSwitchingGroup(CreateExtendedLinkedGroupRequest request, ResponseCallback<CreateExtendedLinkedGroupResponse> responseCallback, ErrorCallback errorHandler);

    /**
     * Sent on its own with a Void callback. setActiveProfile and setFloorHeatingMode are separate
     * heating calls with their own bodies.
     */
    void setControlMode(SetControlMode body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Its request comes from the access package, like that of sendDoorCommand. Neither takes a
     * pin, and both report through Void callbacks.
     */
    void startImpulseGroup(StartImpulseGroupRequest outdoorDoorOpenRequest, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Garage door groups are requested here and not through createExtendedLinkedSwitchingGroup,
     * because the shared body type cannot pick the kind of group.
     */
    void createExtendedLinkedGarageDoorGroup(CreateExtendedLinkedGroupRequest body, ResponseCallback<CreateExtendedLinkedGroupResponse> responseCallback, ErrorCallback errorHandler);

    /**
     * The test signal is described with the SetSignalOptical type from the alarm package, so it
     * carries the same fields as the setting call.
     */
    void testSignalOptical(SetSignalOptical body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Sends the set point directly. setBoost and activatePartyMode are separate calls with bodies
     * of their own.
     */
    void setSetPointTemperature(SetSetPointTemperature body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Works alongside setWindSensor and deleteWindSensor. All three take rule-package bodies and
     * return no data.
     */
    void setWindSpeedThreshold(SetWindSpeedThreshold body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Boost is switched here, and its length is set through setBoostDuration with a different
     * request type.
     */
    void setBoost(SetBoost body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Sets the channels and answers with the assignable channels. Its result type is also
     * returned by listProfileAssignableChannels, which takes a ListAssignableChannelsRequest
     * instead.
     */
    void setProfileGroupChannels(SetGroupChannels channels, ResponseCallback<ListProfileGroupAssignableChannelsResponse> responseCallback, ErrorCallback errorHandler);

    /**
     * Sets the sensor channels and answers with the assignable channels: the same
     * ListAssignableChannelsResponse as setLinkedGroupActuatorChannels and listAssignableChannels.
     */
    void setLinkedGroupSensorChannels(SetGroupChannels setGroupChannels, ResponseCallback<ListAssignableChannelsResponse> responseCallback, ErrorCallback errorHandler);

    /**
     * setTargetShutterLevel, setTopShutterLevel and setBottomShutterLevel share the
     * SetGroupShutterLevel body and the Void result.
     */
    void setTargetShutterLevel(SetGroupShutterLevel setGroupShutterLevel, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * createExtendedLinkedShutterGroupForSensorChannels takes
     * CreateExtendedLinkedGroupForSensorRequest instead but answers with the same response type.
     */
    void createExtendedLinkedShutterGroup(CreateExtendedLinkedGroupRequest request, ResponseCallback<CreateExtendedLinkedGroupResponse> responseCallback, ErrorCallback errorHandler);

    /**
     * Only switches the humidity limit. The limit value itself goes through setHumidityLimitValue.
     */
    void setHumidityLimitEnabled(SetHumidityLimitEnabled request, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * The Void callback carries no level, so the reply does not confirm the value actually
     * reached.
     */
    void setGroupDimLevel(SetGroupDimLevel setGroupDimLevel, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * The floor heating mode is a separate heating call whose reply carries no data.
     */
    void setFloorHeatingMode(SetFloorHeatingMode body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Acoustic counterpart of testSignalOptical. Both bodies come from the alarm package.
     */
    void testSignalAcoustic(SetSignalAcoustic body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Carries the limit value only. Turning the limit on or off is a separate request.
     */
    void setHumidityLimitValue(SetHumidityLimitValue body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * The SetActiveProfile body comes from the heating package. Profile contents are read and
     * written through the ProfileService methods instead.
     */
    void setActiveProfile(SetActiveProfile activeProfile, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Fetches the profile-group assignable list without changing channels. The reply can be
     * handled by the same callback type as setProfileGroupChannels.
     */
    void listProfileAssignableChannels(ListAssignableChannelsRequest channelList, ResponseCallback<ListProfileGroupAssignableChannelsResponse> responseCallback, ErrorCallback errorHandler);

    /**
     * setOnTime, setHotWaterOnTime and updateOnTime share the SetOnTime body and the Void result.
     */
    void setOnTime(SetOnTime body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * The same SetOnTime body is used here for hot water. The method, not the body type, marks
     * this as the hot-water on time.
     */
    void setHotWaterOnTime(SetOnTime body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Follow-up counterpart of setPumpLeadTimeForGroup, with its own request type.
     */
    void setPumpFollowUpTimeForGroup(SetPumpFollowUpTimeForGroup setPumpFollowUpTimeForGroup, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Heating-package body, answered through a Void callback.
     */
    void setEmergencyProfileTime(SetEmergencyProfileTime setEmergencyProfileTime, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Lead-time counterpart of setBoilerFollowUpTime.
     */
    void setBoilerLeadTime(SetBoilerLeadTime body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Primary counterpart of setGroupSecondaryShadingLevel. Each takes its own request type.
     */
    void setGroupPrimaryShadingLevel(SetGroupPrimaryShadingLevel setGroupPrimaryShadingLevel, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * The pin travels beside the request. The result type matches that of setGroupClients,
     * setActorChannels and setSensorChannels.
     */
    void listAssignables(String pin, ListAssignablesRequest listAssignablesRequest, ResponseCallback<ListAssignablesResponse> responseCallback, ErrorCallback errorHandler);

    /**
     * Takes an access-package request with no pin, unlike listAssignables and setGroupClients,
     * which put a pin first.
     */
    void sendDoorCommand(SendDoorCommandRequest request, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Takes no pin, unlike deleteGroupPinProtected and setGroupNamePinProtected. Its signature is
     * identical to createShutterProfileGroup.
     */
    void createSwitchingProfileGroup(CreateProfileGroupRequest createProfileGroupRequest, ResponseCallback<CreateProfileGroupResponse> responseCallback, ErrorCallback errorHandler);

    /**
     * Its body comes from the rule package, like the SetTemperatureThreshold body of the two
     * threshold setters.
     */
    void setOutdoorClimateSensor(SetOutdoorClimateSensor setOutdoorClimateSensor, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Another rule-group creator. The reply is a CreateRuleGroupResponse.
     */
    void createOpenDoorNotificationRuleGroup(CreateOpenDoorNotificationRuleGroup body, ResponseCallback<CreateRuleGroupResponse> responseCallback, ErrorCallback errorHandler);

    /**
     * Counterpart of deleteWindSensor. The wind speed limit is set separately through
     * setWindSpeedThreshold.
     */
    void setWindSensor(SetWindSensor setWindSensor, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * The pin is given separately from the SetGroupPinRequest body.
     */
    void setGroupPin(String pin, SetGroupPinRequest request, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Since top, target and bottom slat calls share one body type, the caller selects the target
     * level by calling this method.
     */
    void setTargetSlatsLevel(SetGroupSlatsLevel setGroupSlatsLevel, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Rename without a pin. setGroupNamePinProtected takes the same body with the pin first.
     */
    void setGroupName(SetGroupName groupName, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Its body comes from the alarm package, like the acoustic and optical signal setters.
     */
    void setAcousticFeedbackEnabled(SetAcousticFeedbackEnabled request, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * The reply is a ListAssignableChannelsResponse, so the callback used for
     * listAssignableChannels can also handle it.
     */
    void setLinkedGroupActuatorChannels(SetGroupChannels body, ResponseCallback<ListAssignableChannelsResponse> responseCallback, ErrorCallback errorHandler);

    /**
     * Heating-package body, answered through a Void callback.
     */
    void setValvePositionThreshold(SetValvePositionThreshold setValvePositionThreshold, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Takes the icon and the group id as plain strings and builds the SetGroupIcon body from them.
     */
    void setGroupIcon(final String groupIcon, String groupId, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Same body and result as testSignalAcoustic. The same pairing holds for setSignalOptical
     * and testSignalOptical.
     */
    void setSignalAcoustic(SetSignalAcoustic body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Party mode is ended through deactivatePartyMode, which has its own body type.
     */
    void activatePartyMode(ActivatePartyMode body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * The same SetSignalOptical type as testSignalOptical, so the only difference a caller
     * controls is which of the two methods it calls.
     */
    void setSignalOptical(SetSignalOptical body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * The only creator taking CreateExtendedLinkedGroupForSensorRequest. Its reply is the
     * CreateExtendedLinkedGroupResponse shared with the other linked-group creators.
     */
    void createExtendedLinkedShutterGroupForSensorChannels(CreateExtendedLinkedGroupForSensorRequest request, ResponseCallback<CreateExtendedLinkedGroupResponse> responseCallback, ErrorCallback errorHandler);

    /**
     * Heat demand takes three calls: the lead group here, the groups in setHeatDemandGroups and
     * the on time in setHeatDemandOnTime.
     */
    void setHeatDemandLeadGroup(SetHeatDemandLeadGroup setHeatDemandLeadGroup, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Hot water has its own mode call and request type here. ProfileService.setProfileMode uses
     * SetProfileModeRequest.
     */
    void setHotWaterProfileMode(SetHotWaterProfileModeRequest setHotWaterProfileModeRequest, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Sent through its own method, so the lower and upper thresholds change in two separate
     * requests.
     */
    void setTemperatureLowerThreshold(SetTemperatureThreshold setTemperatureThreshold, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Heat demand uses its own SetHeatDemandOnTime type, not the SetOnTime body of setOnTime.
     */
    void setHeatDemandOnTime(SetHeatDemandOnTime setHeatDemandOnTime, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Unlike setGroupActuatorChannels and setGroupSensorChannels, this variant takes the pin explicitly
     * and answers with a ListAssignablesResponse.
     */
    void setActorChannels(final String pin, SetGroupChannels setGroupChannels, ResponseCallback<ListAssignablesResponse> responseCallback, ErrorCallback errorHandler);

    /**
     * Bottom slat level. The body type is shared with the top and target slat calls.
     */
    void setBottomSlatsLevel(SetGroupSlatsLevel setGroupSlatsLevel, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Rule-group creator answering with CreateRuleGroupResponse.
     */
    void createOverHeatProtectionRuleGroup(CreateOverHeatProtectionRuleGroup createOverHeatProtectionRuleGroup, ResponseCallback<CreateRuleGroupResponse> responseCallback, ErrorCallback errorHandler);

    /**
     * Top shutter level. The body type is shared with the target and bottom shutter calls.
     */
    void setTopShutterLevel(SetGroupShutterLevel setGroupShutterLevel, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Takes the same request type as the linked-group creators, plus a separate pin. It answers
     * with a CreateAccessAuthorizationProfileGroupResponse instead.
     */
    void createAccessAuthorizationProfileGroup(String pin, CreateExtendedLinkedGroupRequest createExtendedLinkedGroupRequest, ResponseCallback<CreateAccessAuthorizationProfileGroupResponse> responseCallback, ErrorCallback errorHandler);

    /**
     * Bottom shutter level, with the same body and Void reply as the other two shutter level
     * calls.
     */
    void setBottomShutterLevel(SetGroupShutterLevel setGroupShutterLevel, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Combines an explicit pin with a SetGroupChannels body and returns a
     * ListAssignablesResponse.
     */
    void setSensorChannels(String pin, SetGroupChannels body, ResponseCallback<ListAssignablesResponse> responseCallback, ErrorCallback errorHandler);

    /**
     * Switches the external clock. Its heating and cooling temperatures are set through the two
     * setExternalClock...Temperature calls.
     */
    void setExternalClockEnabled(SetExternalClockEnabled setExternalClockEnabled, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Sensor counterpart of setGroupActuatorChannels and takes no pin. setSensorChannels is the
     * pin-first form.
     */
    void setGroupSensorChannels(SetGroupChannels setGroupChannels, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Rule-package body, answered through a Void callback.
     */
    void setAstroPeriod(SetAstroPeriod body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Cooling counterpart of setExternalClockHeatingTemperature, each with its own request type.
     */
    void setExternalClockCoolingTemperature(SetExternalClockCoolingTemperature body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Body from the linked-group configuration package, answered through a Void callback.
     */
    void setSensorSpecificParameter(SetSensorSpecificParameterRequest setSensorSpecificParameter, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * The pin is passed beside the SetGroupName body, unlike setGroupName.
     */
    void setGroupNamePinProtected(String pin, SetGroupName groupName, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Rule-group creator. The reply is a CreateRuleGroupResponse like that of the other six.
     */
    void createHumidityWarningRuleGroup(CreateHumidityWarningRuleGroup createHumidityWarningRuleGroup, ResponseCallback<CreateRuleGroupResponse> responseCallback, ErrorCallback errorHandler);

    /**
     * Takes a DeactivatePartyMode body even though it ends a mode. HomeService.deactivateVacation,
     * by contrast, takes no body.
     */
    void deactivatePartyMode(DeactivatePartyMode body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Lower temperature limit, sent apart from setMaxTemperature.
     */
    void setMinTemperature(SetMinTemperature body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Sets the groups for heat demand. The lead group and on time are separate calls.
     */
    void setHeatDemandGroups(SetHeatDemandGroups setHeatDemandGroups, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Boost length only. Boost itself is switched through setBoost.
     */
    void setBoostDuration(SetBoostDuration body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Uses the same SetOnTime body as setOnTime, so calling this method rather than that one is
     * the only difference.
     */
    void updateOnTime(SetOnTime body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * The last of the seven rule-group creators. Like the others, it answers with
     * CreateRuleGroupResponse.
     */
    void createShutterWindProtectionRuleGroup(CreateShutterWindProtectionRuleGroup createShutterWindProtectionRuleGroup, ResponseCallback<CreateRuleGroupResponse> responseCallback, ErrorCallback errorHandler);
}
