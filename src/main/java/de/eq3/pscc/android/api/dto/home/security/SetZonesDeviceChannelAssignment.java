/*
 * Request object mapping each security zone key to the set of ChannelIdentifier values assigned to
 * it; the map is fixed at construction and read back through getZonesDeviceAssignment.
 */
package de.eq3.pscc.android.api.dto.home.security;

import de.eq3.cbcs.platform.api.dto.rest.common.home.security.ISetZonesDeviceChannelAssignmentRequest;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.service.marker.CallbackMarker;

import java.util.Map;
import java.util.Set;

/**
 * Set assignment of device channels to security zones.
 *
 */
public class SetZonesDeviceChannelAssignment implements CallbackMarker, ISetZonesDeviceChannelAssignmentRequest {
    private final Map<String, Set<ChannelIdentifier>> zonesDeviceChannelAssignment;

    public SetZonesDeviceChannelAssignment(Map<String, Set<ChannelIdentifier>> zonesDeviceChannelAssignment) {
        this.zonesDeviceChannelAssignment = zonesDeviceChannelAssignment;
    }

    /**
     * @return the zonesDeviceChannelAssignment
     */
    @Override
    public Map<String, Set<ChannelIdentifier>> getZonesDeviceAssignment() {
        // The getter name comes from the overridden interface method, which is why it differs from
        // the field name; it returns the stored map itself, not a copy.
        return zonesDeviceChannelAssignment;
    }

}
