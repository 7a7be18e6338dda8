/*
 * Assigns one outdoor climate sensor, given as device id and channel index, to every humidity
 * warning rule group in the cached container, then republishes each of them. edit changes the
 * groups and records them in humidityRuleGroups. afterEdit walks that list, so it has nothing to
 * send unless edit ran first.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.pscc.android.api.dto.group.rule.SetOutdoorClimateSensor;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.HumidityWarningRuleGroup;
import de.eq3.pscc.android.service.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

class OutdoorClimateSensorTask extends BaseRestApi.CachedResponseListener<Void> {

	final SetOutdoorClimateSensor sensor;
	final GroupApiClient groupApiClient;

	private final List<HumidityWarningRuleGroup> humidityRuleGroups = new ArrayList<HumidityWarningRuleGroup>();

	OutdoorClimateSensorTask(GroupApiClient groupApiClient, ResponseCallback<Void> callback, SetOutdoorClimateSensor sensor) {
		// groupApiClient is the enclosing instance that the inner CachedResponseListener
		// superclass requires.
		groupApiClient.super(callback);
		this.groupApiClient = groupApiClient;
		this.sensor = sensor;

	}

	@Override
	public void edit(Container container) {
		for (Group group : container.getGroups().values()) {
			if (group instanceof HumidityWarningRuleGroup) {
				HumidityWarningRuleGroup humidityRuleGroup = (HumidityWarningRuleGroup) group;
				// A new ChannelIdentifier is built for each group, so the groups do not share one
				// identifier object.
				humidityRuleGroup.setOutdoorClimateSensor(new ChannelIdentifier(sensor.getDeviceId(), sensor.getChannelIndex()));
				// The groups are collected here so that afterEdit republishes exactly the ones
				// changed. If the cache holds none, nothing is published.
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
