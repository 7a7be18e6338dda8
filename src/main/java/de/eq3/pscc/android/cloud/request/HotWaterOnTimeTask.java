/*
 * Sets the on time of the hot water group named by a SetOnTime request in the cached container,
 * then publishes that group. edit resolves and casts the group into hotWaterGroup, which afterEdit
 * forwards to notifyGroupChanged.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.pscc.android.api.dto.group.linked.configuration.SetOnTime;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.HotWaterGroup;
import de.eq3.pscc.android.service.ResponseCallback;

class HotWaterOnTimeTask extends BaseRestApi.CachedResponseListener<Void> {

	final SetOnTime time;
	final GroupApiClient groupApiClient;

	HotWaterGroup hotWaterGroup = null;

	HotWaterOnTimeTask(GroupApiClient groupApiClient, ResponseCallback<Void> callback, SetOnTime time) {
		groupApiClient.super(callback);
		this.groupApiClient = groupApiClient;
		this.time = time;

	}

	@Override
	public void edit(Container container) {
		Group group = container.getGroups().get(time.getGroupId());
		// A missing group is skipped without error, which leaves hotWaterGroup null for
		// afterEdit.
		if (group != null) {
			if (group instanceof HotWaterGroup) {
				hotWaterGroup = (HotWaterGroup) group;
			} else {
				// An id that resolves to a group of another type aborts edit with an exception, so
				// the on time is not written.
				throw new IllegalArgumentException("");
			}
			hotWaterGroup.setOnTime(time.getOnTime());
		}
	}

	@Override
	public void afterEdit(EventDispatcher eventDispatcher) {
		groupApiClient.notifyGroupChanged(eventDispatcher, hotWaterGroup);
	}
}
