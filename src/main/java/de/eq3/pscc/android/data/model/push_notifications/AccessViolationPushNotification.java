/*
 * Push notification model for an access violation that adds identifiers, labels and a reason to
 * the base fields. Each getter returns its field unchanged. Nothing in the class assigns these
 * fields, so they are filled only reflectively, for example by JSON deserialization, and otherwise
 * stay null.
 */
package de.eq3.pscc.android.data.model.push_notifications;

import de.eq3.cbcs.platform.api.dto.push.notification.IAccessViolationPushNotification;

public class AccessViolationPushNotification extends PushNotification implements IAccessViolationPushNotification {

    private String accessAuthorizationProfileGroupId;

    private String channelIdentifier;

    private String channelLabel;

    private String clientId;

    private String clientLabel;

    private String groupLabel;

    /**
     * AccessViolationReason has no import, so it resolves either from this package or as a member
     * type inherited from the implemented interface.
     */
    private AccessViolationReason reason;

    @Override
    public String getAccessAuthorizationProfileGroupId() {
        return accessAuthorizationProfileGroupId;
    }

    @Override
    public String getChannelIdentifier() {
        return channelIdentifier;
    }

    @Override
    public String getChannelLabel() {
        return channelLabel;
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    @Override
    public String getClientLabel() {
        return clientLabel;
    }

    @Override
    public String getGroupLabel() {
        return groupLabel;
    }

    @Override
    public AccessViolationReason getReason() {
        return reason;
    }
}
