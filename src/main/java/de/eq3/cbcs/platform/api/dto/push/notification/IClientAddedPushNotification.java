package de.eq3.cbcs.platform.api.dto.push.notification;

import de.eq3.cbcs.platform.api.dto.model.ClientType;

import javax.validation.constraints.NotNull;

/**
 * New client discovered push notification.
 *
 */
public interface IClientAddedPushNotification extends IPushNotification {

	/**
	 * @return clientId of the new client
	 */
	@NotNull
	public String getClientID();

	/**
	 * @return name of the new client
	 */
	@NotNull
	public String getClientName();

	/**
	 * @return client type of the new client
	 */
	@NotNull
	public ClientType getClientType();
}
