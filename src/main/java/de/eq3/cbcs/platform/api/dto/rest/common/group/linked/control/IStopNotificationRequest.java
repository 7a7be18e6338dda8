package de.eq3.cbcs.platform.api.dto.rest.common.group.linked.control;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

/**
 * Request to inform all channels in a group that a notification is deactivated.
 */
public interface IStopNotificationRequest extends IGroupRequest {
}
