package de.eq3.cbcs.platform.api.dto.push.notification;

import java.util.Map;

/**
 * Push notification with free texts per language
 */
public interface IGenericTextPushNotification extends IPushNotification {

    Map<String, String> getI8NTextMap();
}
