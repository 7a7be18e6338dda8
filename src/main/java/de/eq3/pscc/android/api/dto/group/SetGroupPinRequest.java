/*
 * Request carrying a group id and the authorization PIN to set for that group.
 */
package de.eq3.pscc.android.api.dto.group;

import de.eq3.cbcs.platform.api.dto.rest.common.group.ISetAuthorizationPinRequest;

public class SetGroupPinRequest extends GroupRequest implements ISetAuthorizationPinRequest {

    String authorizationPin = "";

    public SetGroupPinRequest(String groupId, String authorizationPin) {
        super(groupId);
        // The constructor argument replaces the field's initial value, so getAuthorizationPin
        // returns whatever the caller passed.
        this.authorizationPin = authorizationPin;
    }

    @Override
    public String getAuthorizationPin() {
        return authorizationPin;
    }
}
