/*
 * Push notification model for a newly added client, holding its ID, name and ClientType. The
 * getters return the stored values, and any field the source leaves out stays null.
 */
package de.eq3.pscc.android.data.model.push_notifications;

import de.eq3.cbcs.platform.api.dto.model.ClientType;
import de.eq3.cbcs.platform.api.dto.push.notification.IClientAddedPushNotification;

public class ClientAddedPushNotification extends PushNotification implements IClientAddedPushNotification {

    private String clientID;

    private String clientName;

    private ClientType clientType;

    @Override
    public String getClientID() {
        return clientID;
    }

    @Override
    public String getClientName() {
        return clientName;
    }

    @Override
    public ClientType getClientType() {
        return clientType;
    }
}
