/*
 * Applies the profile mode from a SetHotWaterProfileModeRequest to the cached hot water group with
 * that id, then publishes it. The hotWaterGroup field carries the group from edit to afterEdit, so
 * afterEdit depends on edit having set it.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.pscc.android.api.dto.group.heating.SetHotWaterProfileModeRequest;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.HotWaterGroup;
import de.eq3.pscc.android.service.ResponseCallback;

class HotWaterProfileModeTask extends BaseRestApi.CachedResponseListener<Void> {

	final SetHotWaterProfileModeRequest request;
	final GroupApiClient groupApiClient;

	HotWaterGroup hotWaterGroup = null;

	HotWaterProfileModeTask(GroupApiClient groupApiClient, ResponseCallback<Void> callback, SetHotWaterProfileModeRequest request) {
		// groupApiClient is the enclosing BaseRestApi instance for the inner listener superclass.
		groupApiClient.super(callback);
		this.groupApiClient = groupApiClient;
		this.request = request;

	}

	@Override
	public void edit(Container container) {
		Group group = container.getGroups().get(request.getGroupId());
		// A missing group is skipped without error, which leaves hotWaterGroup null for
		// afterEdit.
		if (group != null) {
			if (group instanceof HotWaterGroup) {
				hotWaterGroup = (HotWaterGroup) group;
			} else {
				// If the id names a group that is not a HotWaterGroup, edit throws before
				// setProfileMode and leaves the group untouched.
				throw new IllegalArgumentException("");
			}
			hotWaterGroup.setProfileMode(request.getProfileMode());
		}
	}

	@Override
	public void afterEdit(EventDispatcher eventDispatcher) {
		groupApiClient.notifyGroupChanged(eventDispatcher, hotWaterGroup);
	}
}
