/*
 * Contract for a low battery notification naming the device by id and label, and its group.
 */
package de.eq3.cbcs.platform.api.dto.push.notification;

/**
 * Low battery push notification
 */
public interface ILowBatPushNotification extends IPushNotification {

    String getDeviceID();

    String getDeviceLabel();

    String getGroupLabel();
}
