package de.eq3.cbcs.platform.api.dto.push.notification;

import javax.validation.constraints.NotNull;

/**
 * Interface for an access violation push notification
 *
 */
public interface IAccessViolationPushNotification extends IPushNotification {

	public enum AccessViolationReason {
		MAX_TRIES_WRONG_PIN
	}

	/**
	 * @return id of the access authorization profile group that triggered the
	 * notification
	 */
	@NotNull
	public String getAccessAuthorizationProfileGroupId();

	/**
	 * @return optional identifier of the channel that produced the access
	 * violation
	 */
	public String getChannelIdentifier();

	/**
	 * @return optional channel label of the channel that produced the access
	 * violation
	 */
	public String getChannelLabel();

	/**
	 * @return id of the client from which the access violation was triggered
	 */
	public String getClientId();

	/**
	 *
	 * @return optional client label from which the access violation was
	 * triggered
	 */
	public String getClientLabel();

	/**
	 * @return group label of the group that was targeted by the access request
	 */
	@NotNull
	public String getGroupLabel();

	/**
	 * @return reason of the access violation
	 */
	@NotNull
	public AccessViolationReason getReason();
}
