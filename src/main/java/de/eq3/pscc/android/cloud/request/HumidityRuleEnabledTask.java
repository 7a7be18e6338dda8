/*
 * Enables or disables the cached humidity warning rule group named by a SetRuleGroupEnabled
 * request, then publishes it. The group resolved in edit is kept in humidityRuleGroup for
 * afterEdit.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.pscc.android.api.dto.group.rule.SetRuleGroupEnabled;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.HumidityWarningRuleGroup;
import de.eq3.pscc.android.service.ResponseCallback;

class HumidityRuleEnabledTask extends BaseRestApi.CachedResponseListener<Void> {

	final SetRuleGroupEnabled enabled;
	final GroupApiClient groupApiClient;

	private HumidityWarningRuleGroup humidityRuleGroup;

	HumidityRuleEnabledTask(GroupApiClient groupApiClient, ResponseCallback<Void> callback, SetRuleGroupEnabled enabled) {
		// The qualified super call binds the inner listener superclass to groupApiClient as its
		// enclosing instance.
		groupApiClient.super(callback);
		this.groupApiClient = groupApiClient;
		this.enabled = enabled;

	}

	@Override
	public void edit(Container container) {
		Group group = container.getGroups().get(enabled.getGroupId());
		// A null lookup also fails instanceof, so both an unknown id and a group of another type
		// make edit throw before setEnabled.
		if (group instanceof HumidityWarningRuleGroup) {
			humidityRuleGroup = (HumidityWarningRuleGroup) group;
		} else {
			throw new IllegalArgumentException("");
		}
		humidityRuleGroup.setEnabled(enabled.isEnabled());
	}

	@Override
	public void afterEdit(EventDispatcher eventDispatcher) {
		groupApiClient.notifyGroupChanged(eventDispatcher, humidityRuleGroup);
	}
}
