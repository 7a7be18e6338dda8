package de.eq3.cbcs.platform.api.dto.push.notification;

import javax.validation.constraints.NotNull;

/**
 * Open door push notification
 */
public interface IOpenDoorNotificationPushNotification extends IPushNotification {

	/**
	 * @return The device id
	 */
	@NotNull
	public String getDeviceID();

	/**
	 * @return The device label
	 */
	@NotNull
	public String getDeviceLabel();

	/**
	 * @return The group label
	 */
	@NotNull
	public String getGroupLabel();
}
