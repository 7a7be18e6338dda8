/*
 * Push notification model for a maintenance period.
 */
package de.eq3.pscc.android.data.model.push_notifications;

import de.eq3.cbcs.platform.api.dto.push.notification.IMaintenancePushNotification;

public class MaintenancePushNotification extends PushNotification implements IMaintenancePushNotification{

    /**
     * The from and until values are kept as raw strings and never parsed here, so interpreting
     * them together with timezoneLabel is left to the caller.
     */
    private String from;

    private String timezoneLabel;

    private String until;

    @Override
    public String getFrom() {
        return from;
    }

    @Override
    public String getTimezoneLabel() {
        return timezoneLabel;
    }

    @Override
    public String getUntil() {
        return until;
    }
}
