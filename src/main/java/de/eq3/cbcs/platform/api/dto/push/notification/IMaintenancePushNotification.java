/*
 * Contract for a maintenance notification giving the window's start, end and time zone label as
 * strings.
 */
package de.eq3.cbcs.platform.api.dto.push.notification;

/**
 * Maintenance window push notification
 */
public interface IMaintenancePushNotification extends IPushNotification {

    String getFrom();

    String getTimezoneLabel();

    String getUntil();
}
