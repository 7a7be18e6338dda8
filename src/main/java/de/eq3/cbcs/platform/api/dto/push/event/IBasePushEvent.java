package de.eq3.cbcs.platform.api.dto.push.event;

/**
 * IBasePushEvent
 */
public interface IBasePushEvent {

	/**
	 * Return the PushEventType
	 *
	 * @return PushEventType
	 */
	public PushEventType getPushEventType();
}
