package de.eq3.cbcs.platform.api.dto.push.notification;

import javax.validation.constraints.NotNull;

/**
 * Humidity warning push notification
 *
 */
public interface IHumidityWarningPushNotification extends IPushNotification {

	public enum HumidityWarningReason {
		LESSER_LOWER_THRESHOLD, GREATER_UPPER_THRESHOLD
	}

	/**
	 * @return label of the group that produced the warning
	 */
	@NotNull
	public String getGroupLabel();

	/**
	 * @return limit that was violated by the channel that produced the warning
	 */
	@NotNull
	public HumidityWarningReason getReason();
}
