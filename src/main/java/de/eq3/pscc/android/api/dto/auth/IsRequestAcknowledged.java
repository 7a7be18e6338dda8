/*
 * Immutable pair of device id and access point id, set once in the constructor, implementing
 * IIsRequestAcknowledgedRequest and CallbackMarker; only getDeviceId is marked as an interface
 * override.
 */
package de.eq3.pscc.android.api.dto.auth;

import de.eq3.cbcs.platform.api.dto.rest.common.auth.IIsRequestAcknowledgedRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class IsRequestAcknowledged implements CallbackMarker, IIsRequestAcknowledgedRequest {

    private final String deviceId;

    private final String accessPointId;

    /**
     * No validation is done; both values are kept exactly as passed.
     */
    public IsRequestAcknowledged(String deviceId, String accessPointId) {
        this.deviceId = deviceId;
        this.accessPointId = accessPointId;
    }

    public String getAccessPointId() {
        return this.accessPointId;
    }

    @Override
    public String getDeviceId() {
        return this.deviceId;
    }

}
