/*
 * Clears the outdoor climate sensor on every humidity warning rule group in the cached container,
 * then republishes each group it changed. edit walks all groups, changes the humidity rule groups
 * and remembers them in a list. afterEdit only reads that list, so it has something to send only
 * after edit has run.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.HumidityWarningRuleGroup;
import de.eq3.pscc.android.service.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

class DeleteOutdoorClimateSensorTask extends BaseRestApi.CachedResponseListener<Void> {

	final GroupApiClient groupApiClient;

	private final List<HumidityWarningRuleGroup> humidityRuleGroups = new ArrayList<HumidityWarningRuleGroup>();

	DeleteOutdoorClimateSensorTask(GroupApiClient groupApiClient, ResponseCallback<Void> callback) {
		// The qualified super call is needed because CachedResponseListener is an inner class of
		// BaseRestApi, so groupApiClient serves as its enclosing instance.
		groupApiClient.super(callback);
		this.groupApiClient = groupApiClient;
	}

	@Override
	public void edit(Container container) {
		for (Group group : container.getGroups().values()) {
			if (group instanceof HumidityWarningRuleGroup) {
				HumidityWarningRuleGroup humidityRuleGroup = (HumidityWarningRuleGroup) group;
				humidityRuleGroup.deleteOutdoorClimateSensor();
				// The groups are recorded here so that afterEdit republishes exactly these. If
				// none are present, nothing is published.
				humidityRuleGroups.add(humidityRuleGroup);
			}
		}
	}

	@Override
	public void afterEdit(EventDispatcher eventDispatcher) {
		for (Group group : humidityRuleGroups) {
			groupApiClient.notifyGroupChanged(eventDispatcher, group);
		}
	}
}
