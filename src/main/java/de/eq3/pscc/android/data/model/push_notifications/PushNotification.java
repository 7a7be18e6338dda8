/*
 * Abstract base for the push notification models, holding the notification type and the primary
 * access point ID that every subclass shares.
 */
package de.eq3.pscc.android.data.model.push_notifications;

import de.eq3.cbcs.platform.api.dto.push.notification.IPushNotification;
import de.eq3.cbcs.platform.api.dto.push.notification.NotificationType;
import de.eq3.pscc.android.deserializer.JsonMapperConfig;

import java.io.IOException;

public abstract class PushNotification implements IPushNotification {

    private NotificationType notificationType;

    private String primaryAccessPointId;


    /**
     * Delegates to the shared Jackson mapper. Because the target class is abstract, a successful
     * result is always an instance of a concrete subclass. Unreadable or unmappable input surfaces
     * as an IOException.
     */
    public static PushNotification createFromMessage(String message) throws IOException {

        return JsonMapperConfig.mapper.readValue(message,PushNotification.class);
    }




    @Override
    public NotificationType getNotificationType() {
        return notificationType;
    }

    @Override
    public String getPrimaryAccessPointId() {
        return primaryAccessPointId;
    }



}
