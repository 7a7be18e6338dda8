package de.eq3.cbcs.platform.api.dto.push.notification;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;

import javax.validation.constraints.NotNull;

/**
 * Security alarm push notification
 *
 */
public interface ISecurityAlarmPushNotification<CI extends IChannelIdentifier> extends IAlarmPushNotification<CI> {

	/**
	 * @return id of device whose channel produced the alarm event
	 * @deprecated use {@link #getAlarmEventTriggerId()}
	 */
	@Deprecated
	@NotNull
	public String getAlarmEventDeviceId();

	/**
	 * @return id of the trigger of the alarm event
	 */
	@NotNull
	public String getAlarmEventTriggerId();

}
