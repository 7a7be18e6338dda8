package de.eq3.cbcs.platform.api.dto.push.notification;

import javax.validation.constraints.NotNull;

/**
 * AutoMatic push notification API
 *
 */
public interface IAutomationPushNotification extends IPushNotification {

	/**
	 * @return Notification label name from configured automatic
	 * 
	 */
	@NotNull
	public String getAutomationLabel();
}
