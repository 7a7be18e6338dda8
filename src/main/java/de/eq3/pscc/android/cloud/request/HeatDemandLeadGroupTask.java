/*
 * Sets the lead group id from a SetHeatDemandLeadGroup request on the cached group it names, then
 * publishes that group. edit stores the looked-up group in targetGroup, which afterEdit hands to
 * notifyGroupChanged.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.pscc.android.api.dto.group.heating.SetHeatDemandLeadGroup;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.HeatDemandRuleWithLeadGroup;
import de.eq3.pscc.android.service.ResponseCallback;

class HeatDemandLeadGroupTask extends BaseRestApi.CachedResponseListener<Void> {

	final SetHeatDemandLeadGroup request;
	final GroupApiClient groupApiClient;

	private Group targetGroup;

	HeatDemandLeadGroupTask(GroupApiClient groupApiClient, ResponseCallback<Void> callback, SetHeatDemandLeadGroup request) {
		groupApiClient.super(callback);
		this.groupApiClient = groupApiClient;
		this.request = request;

	}

	@Override
	public void edit(Container container) {
		// The lookup uses the group id, not the lead group id; the lead id is only written here,
		// never resolved.
		targetGroup = container.getGroups().get(request.getGroupId());
		// An unknown id leaves targetGroup null, and afterEdit still passes that null on.
		if (targetGroup == null) {
			return;
		}
		// Only a HeatDemandRuleWithLeadGroup takes the new lead id; any other group found is left
		// unchanged but still published.
		if (targetGroup instanceof HeatDemandRuleWithLeadGroup) {
			((HeatDemandRuleWithLeadGroup) targetGroup).setLeadGroupId(request.getLeadGroupId());
		}
	}

	@Override
	public void afterEdit(EventDispatcher eventDispatcher) {
		groupApiClient.notifyGroupChanged(eventDispatcher, targetGroup);
	}
}
