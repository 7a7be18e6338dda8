/*
 * Kinds of push event reported by IBasePushEvent.getPushEventType, covering client, device, group,
 * home and other events.
 */
package de.eq3.cbcs.platform.api.dto.push.event;

public enum PushEventType {

	CLIENT_ADDED, CLIENT_REMOVED, CLIENT_CHANGED,

	DEVICE_ADDED, DEVICE_REMOVED, DEVICE_CHANGED,

	GROUP_ADDED, GROUP_REMOVED, GROUP_CHANGED,

	HOME_CHANGED,

	SECURITY_JOURNAL_CHANGED, INCLUSION_REQUESTED,

	NONE,

	CONFIG_REPORT_GENERATED,

	DEVICE_CHANNEL_EVENT,

	CURRENT_STATE;
}
