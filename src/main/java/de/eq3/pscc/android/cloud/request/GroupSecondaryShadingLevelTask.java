/*
 * Sets the requested secondary shading level on the cached group with the request's group id, then
 * reports that group as changed. edit keeps the group it found in targetGroup for afterEdit, so
 * afterEdit relies on edit having run first on the same task.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.pscc.android.api.dto.group.switching.SetGroupSecondaryShadingLevel;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.AbstractShutterGroup;
import de.eq3.pscc.android.service.ResponseCallback;

class GroupSecondaryShadingLevelTask extends BaseRestApi.CachedResponseListener<Void> {

	final SetGroupSecondaryShadingLevel level;
	final GroupApiClient groupApiClient;

	private Group targetGroup;

	GroupSecondaryShadingLevelTask(GroupApiClient groupApiClient, ResponseCallback<Void> callback, SetGroupSecondaryShadingLevel level) {
		// CachedResponseListener is an inner class of BaseRestApi, so groupApiClient becomes the
		// enclosing instance of this listener.
		groupApiClient.super(callback);
		this.groupApiClient = groupApiClient;
		this.level = level;
	}

	@Override
	public void edit(Container container) {
		targetGroup = container.getGroups().get(level.getGroupId());
		// An unknown id leaves targetGroup null, and afterEdit still passes that null on.
		if (targetGroup == null) {
			return;
		}
		// A group that is not a shutter group keeps its levels, yet afterEdit still reports it as
		// changed.
		if (targetGroup instanceof AbstractShutterGroup) {
			((AbstractShutterGroup) targetGroup).setSecondaryShadingLevel(level.getSecondaryShadingLevel());
		}
	}

	@Override
	public void afterEdit(EventDispatcher eventDispatcher) {
		groupApiClient.notifyGroupChanged(eventDispatcher, targetGroup);
	}
}
