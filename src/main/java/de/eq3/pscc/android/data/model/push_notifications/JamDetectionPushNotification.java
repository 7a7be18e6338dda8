/*
 * Push notification model for jam detection that adds nothing beyond the inherited base fields.
 */
package de.eq3.pscc.android.data.model.push_notifications;

import de.eq3.cbcs.platform.api.dto.push.notification.IJamDetectionPushNotification;

public class JamDetectionPushNotification extends PushNotification implements IJamDetectionPushNotification {
}
