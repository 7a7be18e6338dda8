package de.eq3.cbcs.platform.api.dto.push.notification;

import javax.validation.constraints.NotNull;

/**
 * The Interface IPushNotification.
 *
 */
public interface IPushNotification {

	/**
	 * @return this notification's type
	 */
	@NotNull
	public NotificationType getNotificationType();

	/**
	 * @return id of the primary access point
	 */
	@NotNull
	public String getPrimaryAccessPointId();
}
