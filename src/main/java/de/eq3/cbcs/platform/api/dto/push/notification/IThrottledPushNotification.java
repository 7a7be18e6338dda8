package de.eq3.cbcs.platform.api.dto.push.notification;

import de.eq3.cbcs.platform.api.dto.model.CloudService;

import javax.validation.constraints.NotNull;

/**
 * Throttling engine push notification.
 *
 */
public interface IThrottledPushNotification extends IPushNotification {

	/**
	 * @return Throttled aspect by the throttling engine
	 */
	@NotNull
	public CloudService getThrottlingAspect();
}
