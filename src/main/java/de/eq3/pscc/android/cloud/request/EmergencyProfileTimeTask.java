/*
 * Writes the emergency profile on and off times from a SetEmergencyProfileTime request into the
 * matching group of the cached container, then publishes that group. edit looks the group up by id
 * and keeps it in targetGroup for afterEdit.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.pscc.android.api.dto.group.heating.SetEmergencyProfileTime;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.BaseHeatDemandRuleGroup;
import de.eq3.pscc.android.service.ResponseCallback;

class EmergencyProfileTimeTask extends BaseRestApi.CachedResponseListener<Void> {

	final SetEmergencyProfileTime time;
	final GroupApiClient groupApiClient;

	private Group targetGroup;

	EmergencyProfileTimeTask(GroupApiClient groupApiClient, ResponseCallback<Void> callback, SetEmergencyProfileTime time) {
		groupApiClient.super(callback);
		this.groupApiClient = groupApiClient;
		this.time = time;
	}

	@Override
	public void edit(Container container) {
		targetGroup = container.getGroups().get(time.getGroupId());
		// An unknown group id leaves targetGroup null, and afterEdit still passes that null
		// on.
		if (targetGroup == null) {
			return;
		}
		// A group of any other type is still kept as targetGroup and published by afterEdit,
		// though its fields stay untouched and no exception is thrown.
		if (targetGroup instanceof BaseHeatDemandRuleGroup) {
			((BaseHeatDemandRuleGroup) targetGroup).setEmergencyProfileOnTime(time.getEmergencyProfileOnTime());
			((BaseHeatDemandRuleGroup) targetGroup).setEmergencyProfileOffTime(time.getEmergencyProfileOffTime());
		}
	}

	@Override
	public void afterEdit(EventDispatcher eventDispatcher) {
		groupApiClient.notifyGroupChanged(eventDispatcher, targetGroup);
	}
}
