/*
 * Push notification model for a security zone activation. It names the client and flags whether
 * activation went ahead despite access point problems or ignored devices.
 */
package de.eq3.pscc.android.data.model.push_notifications;

import de.eq3.cbcs.platform.api.dto.push.notification.ISecurityZoneActivationPushNotification;

import java.util.Map;

public class SecurityZoneActivationPushNotification extends PushNotification implements ISecurityZoneActivationPushNotification {

    private String clientId;

    private boolean activationWithAccessPointProblem;

    private boolean activationWithIgnoredDevices;

    /**
     * Values are boxed Booleans, so an entry may hold null as well as true or false. The unset
     * primitive flags above read as false.
     */
    private Map<String, Boolean> securityZones;

    @Override
    public String getClientId() {
        return clientId;
    }

    @Override
    public boolean isActivationWithAccessPointProblem() {
        return activationWithAccessPointProblem;
    }

    @Override
    public boolean isActivationWithIgnoredDevices() {
        return activationWithIgnoredDevices;
    }

    @Override
    public Map<String, Boolean> getSecurityZones() {
        return securityZones;
    }
}
