package de.eq3.cbcs.platform.api.dto.push.notification;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;

import javax.validation.constraints.NotNull;

/**
 * Intrusion alarm push notification
 */
public interface IIntrusionAlarmPushNotification<CI extends IChannelIdentifier> extends IAlarmPushNotification<CI> {

	/**
	 * @return id of the trigger device
	 */
	@NotNull
	public String getAlarmEventTriggerId();
}
