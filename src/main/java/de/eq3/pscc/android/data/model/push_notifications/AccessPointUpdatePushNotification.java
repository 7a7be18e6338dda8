/*
 * Read-only push notification model that adds an access point update status to the inherited base
 * fields. The getter returns the stored value unchanged, with no conversion.
 */
package de.eq3.pscc.android.data.model.push_notifications;

import de.eq3.cbcs.platform.api.dto.model.AccessPointUpdateStatus;
import de.eq3.cbcs.platform.api.dto.push.notification.IAccessPointUpdatePushNotification;

public class AccessPointUpdatePushNotification extends PushNotification implements IAccessPointUpdatePushNotification{

    private AccessPointUpdateStatus accessPointUpdateState;

    @Override
    public AccessPointUpdateStatus getAccessPointUpdateState() {
        return accessPointUpdateState;
    }
}
