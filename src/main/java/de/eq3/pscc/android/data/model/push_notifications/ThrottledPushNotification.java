/*
 * Push notification model for throttling that reports a single CloudService value as its
 * throttling aspect. The getter returns that value as stored.
 */
package de.eq3.pscc.android.data.model.push_notifications;

import de.eq3.cbcs.platform.api.dto.model.CloudService;
import de.eq3.cbcs.platform.api.dto.push.notification.IThrottledPushNotification;

public class ThrottledPushNotification extends PushNotification implements IThrottledPushNotification {

    private CloudService throttlingAspect;

    @Override
    public CloudService getThrottlingAspect() {
        return throttlingAspect;
    }
}
