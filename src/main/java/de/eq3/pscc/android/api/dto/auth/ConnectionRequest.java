package de.eq3.pscc.android.api.dto.auth;

import de.eq3.cbcs.platform.api.dto.rest.common.auth.IConnectionRequestRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Asks the access point with the given SGTIN to accept a connection from this device. The values
 * are stored as given.
 */
public class ConnectionRequest implements CallbackMarker, IConnectionRequestRequest {

    private final String deviceId;

    private final String deviceName;

    private final String sgtin;

    public ConnectionRequest(String deviceId, String deviceName, String sgtin) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.sgtin = sgtin;
    }

    @Override
    public String getDeviceId() {
        return this.deviceId;
    }

    @Override
    public String getDeviceName() {
        return this.deviceName;
    }

    @Override
    public String getSgtin() {
        return this.sgtin;
    }
}
