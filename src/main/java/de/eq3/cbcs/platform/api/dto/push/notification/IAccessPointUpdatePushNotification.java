package de.eq3.cbcs.platform.api.dto.push.notification;

import de.eq3.cbcs.platform.api.dto.model.AccessPointUpdateStatus;

import javax.validation.constraints.NotNull;

/**
 * AP Update status push notification API
 */
public interface IAccessPointUpdatePushNotification extends IPushNotification {

	/**
	 * @return the AccessPoint update state
	 */
	@NotNull
	public AccessPointUpdateStatus getAccessPointUpdateState();
}
