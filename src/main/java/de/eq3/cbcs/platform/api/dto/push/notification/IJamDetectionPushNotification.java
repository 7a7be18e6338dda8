package de.eq3.cbcs.platform.api.dto.push.notification;

/**
 * Jam detection push notification
 */
public interface IJamDetectionPushNotification extends IPushNotification {
}
