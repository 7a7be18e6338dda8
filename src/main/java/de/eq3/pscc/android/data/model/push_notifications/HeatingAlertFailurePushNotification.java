/*
 * Push notification model for a heating failure alert that exposes one HeatingFailureAlertState.
 * That type is not imported, so it resolves from this package or from the implemented interface.
 */
package de.eq3.pscc.android.data.model.push_notifications;

import de.eq3.cbcs.platform.api.dto.push.notification.IHeatingFailureAlertPushNotification;

public class HeatingAlertFailurePushNotification extends PushNotification implements IHeatingFailureAlertPushNotification {

    private HeatingFailureAlertState heatingFailureAlertPushState;

    @Override
    public HeatingFailureAlertState getHeatingFailureAlertPushState() {
        return heatingFailureAlertPushState;
    }
}
