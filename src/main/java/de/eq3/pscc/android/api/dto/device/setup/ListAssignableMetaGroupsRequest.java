/*
 * Request for the meta groups that a whole device, named only by its id, can be assigned to; the
 * id is final and set once.
 */
package de.eq3.pscc.android.api.dto.device.setup;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IListAssignableMetaGroupsRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class ListAssignableMetaGroupsRequest implements CallbackMarker, IListAssignableMetaGroupsRequest {

    private final String deviceId;

    public ListAssignableMetaGroupsRequest(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String getDeviceId() {

        return deviceId;
    }
}
