package de.eq3.cbcs.platform.api.dto.push.notification;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.journal.SecurityJournalEventType;

import javax.validation.constraints.NotNull;

/**
 * Alarm push notification interface
 *
 *
 */
public interface IAlarmPushNotification<CI extends IChannelIdentifier> extends IPushNotification {

	/**
	 * @return device channel where the alarm event was produced
	 */
	@NotNull
	public CI getAlarmEventDeviceChannel();

	/**
	 * @return timestamp when the alarm event was produced
	 */
	@NotNull
	public long getAlarmEventTimestamp();

	/**
	 * @return label of the device that triggered the alarm event
	 */
	@NotNull
	public String getDeviceLabel();

	/**
	 * @return group name of the alarm event
	 */
	@NotNull
	public String getGroupName();

	/**
	 * @return type of the security journal event
	 */
	@NotNull
	public SecurityJournalEventType getSecurityJournalEventType();
}
