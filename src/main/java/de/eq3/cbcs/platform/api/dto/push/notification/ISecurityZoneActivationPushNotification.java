package de.eq3.cbcs.platform.api.dto.push.notification;

import java.util.Map;

/**
 * Security zone activation push notification
 *
 */
public interface ISecurityZoneActivationPushNotification extends IPushNotification {

	/**
	 * @return the clientId
	 */
	public String getClientId();

	/**
	 * @return map of security zones together with a flag per zone
	 */
	public Map<String, Boolean> getSecurityZones();

	/**
	 * @return indicates whether there was an access point problem during the
	 * activation
	 */
	public boolean isActivationWithAccessPointProblem();

	/**
	 * @return indicates if there were ignored devices
	 */
	public boolean isActivationWithIgnoredDevices();

}
