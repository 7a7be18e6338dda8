/*
 * Writes the valve position threshold from a SetValvePositionThreshold request into the cached
 * group with that id, then publishes the group. edit stores the lookup result in targetGroup for
 * afterEdit.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.pscc.android.api.dto.group.heating.SetValvePositionThreshold;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.BaseHeatDemandRuleGroup;
import de.eq3.pscc.android.service.ResponseCallback;

class ValvePositionThresholdTask extends BaseRestApi.CachedResponseListener<Void> {

	final SetValvePositionThreshold threshold;
	final GroupApiClient groupApiClient;

	private Group targetGroup;

	ValvePositionThresholdTask(GroupApiClient groupApiClient, ResponseCallback<Void> callback, SetValvePositionThreshold threshold) {
		groupApiClient.super(callback);
		this.groupApiClient = groupApiClient;
		this.threshold = threshold;

	}

	@Override
	public void edit(Container container) {
		targetGroup = container.getGroups().get(threshold.getGroupId());
		// A missing group leaves targetGroup null, and afterEdit passes that null on.
		if (targetGroup == null) {
			return;
		}
		// Other group types are published unchanged.
		if (targetGroup instanceof BaseHeatDemandRuleGroup) {
			// The single request value goes to both the upper and the lower threshold, so they are
			// equal afterwards; for example, 0.3 sets both bounds to 0.3.
			double newThreshold = threshold.getValvePositionThreshold();
			((BaseHeatDemandRuleGroup) targetGroup).setValvePositionUpperThreshold(newThreshold);
			((BaseHeatDemandRuleGroup) targetGroup).setValvePositionLowerThreshold(newThreshold);
		}
	}

	@Override
	public void afterEdit(EventDispatcher eventDispatcher) {
		groupApiClient.notifyGroupChanged(eventDispatcher, targetGroup);
	}
}
