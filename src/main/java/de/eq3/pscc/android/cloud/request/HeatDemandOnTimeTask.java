/*
 * Copies the on time from a SetHeatDemandOnTime request onto the cached group with the given id,
 * then publishes that group. edit finds the group and keeps it in targetGroup, and afterEdit
 * passes it to notifyGroupChanged.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.pscc.android.api.dto.group.heating.SetHeatDemandOnTime;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.BaseHeatDemandRuleGroup;
import de.eq3.pscc.android.service.ResponseCallback;

class HeatDemandOnTimeTask extends BaseRestApi.CachedResponseListener<Void> {

	final SetHeatDemandOnTime time;
	final GroupApiClient groupApiClient;

	private Group targetGroup;

	HeatDemandOnTimeTask(GroupApiClient groupApiClient, ResponseCallback<Void> callback, SetHeatDemandOnTime time) {
		groupApiClient.super(callback);
		this.groupApiClient = groupApiClient;
		this.time = time;
	}

	@Override
	public void edit(Container container) {
		targetGroup = container.getGroups().get(time.getGroupId());
		// An unknown id leaves targetGroup null, and afterEdit still passes that null on.
		if (targetGroup == null) {
			return;
		}
		// A group that is not a BaseHeatDemandRuleGroup is left as it is but still reaches
		// afterEdit, without an error.
		if (targetGroup instanceof BaseHeatDemandRuleGroup) {
			((BaseHeatDemandRuleGroup) targetGroup).setOnTime(time.getOnTime());
		}
	}

	@Override
	public void afterEdit(EventDispatcher eventDispatcher) {
		groupApiClient.notifyGroupChanged(eventDispatcher, targetGroup);
	}
}
