/*
 * Writes the humidity lower threshold from a SetHumidityThreshold request into the cached humidity
 * warning rule group with that id, then publishes the group. edit resolves and casts the group
 * into humidityRuleGroup, and afterEdit sends it to notifyGroupChanged.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.pscc.android.api.dto.group.rule.SetHumidityThreshold;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.HumidityWarningRuleGroup;
import de.eq3.pscc.android.service.ResponseCallback;

class HumidityLowerThresholdTask extends BaseRestApi.CachedResponseListener<Void> {

	final SetHumidityThreshold threshold;
	final GroupApiClient groupApiClient;

	private HumidityWarningRuleGroup humidityRuleGroup;

	HumidityLowerThresholdTask(GroupApiClient groupApiClient, ResponseCallback<Void> callback, SetHumidityThreshold threshold) {
		groupApiClient.super(callback);
		this.groupApiClient = groupApiClient;
		this.threshold = threshold;

	}

	@Override
	public void edit(Container container) {
		Group group = container.getGroups().get(threshold.getGroupId());
		// A missing id gives null here, and because instanceof is false for null, edit throws just
		// as it does for a group of the wrong type.
		if (group instanceof HumidityWarningRuleGroup) {
			humidityRuleGroup = (HumidityWarningRuleGroup) group;
		} else {
			throw new IllegalArgumentException("");
		}
		humidityRuleGroup.setHumidityLowerThreshold(threshold.getHumidityThreshold());
	}

	@Override
	public void afterEdit(EventDispatcher eventDispatcher) {
		groupApiClient.notifyGroupChanged(eventDispatcher, humidityRuleGroup);
	}
}
