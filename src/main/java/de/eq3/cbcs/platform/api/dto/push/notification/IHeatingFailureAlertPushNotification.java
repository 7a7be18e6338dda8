package de.eq3.cbcs.platform.api.dto.push.notification;

import javax.validation.constraints.NotNull;

/**
 * Heating Failure alert push notification
 */
public interface IHeatingFailureAlertPushNotification extends IPushNotification {

	/**
	 * Declared in rising severity, NO_ALARM to ALARM, matching ordinals 0 to 2.
	 */
	public enum HeatingFailureAlertState {

		/** heating is fine */
		NO_ALARM,

		/** heating problems started */
		WARNING,

		/** heating problems */
		ALARM
	}

	/**
	 * @return the heating failure alert state
	 */
	@NotNull
	public HeatingFailureAlertState getHeatingFailureAlertPushState();
}
