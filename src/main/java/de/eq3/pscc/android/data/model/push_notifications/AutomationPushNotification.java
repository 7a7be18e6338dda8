/*
 * Push notification model that adds only an automation label to the base fields. The label is
 * returned as stored and may be null.
 */
package de.eq3.pscc.android.data.model.push_notifications;

import de.eq3.cbcs.platform.api.dto.push.notification.IAutomationPushNotification;

public class AutomationPushNotification extends PushNotification implements IAutomationPushNotification {

    private String automationLabel;

    @Override
    public String getAutomationLabel() {
        return automationLabel;
    }
}
