/*
 * Carries a valve position threshold for one group; unlike its sibling classes it keeps no group
 * id field of its own but hands the id to the GroupRequest constructor.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetValvePositionThresholdRequest;
import de.eq3.pscc.android.api.dto.group.GroupRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Data Transfer Object
 * <p/>
 * DTO to mirror the {@link ISetValvePositionThresholdRequest}
 * interface.
 */
public class SetValvePositionThreshold extends GroupRequest implements CallbackMarker, ISetValvePositionThresholdRequest
{

    /**
     * Set only by the constructor and returned unchanged by getValvePositionThreshold; no range
     * check is applied.
     */
    private double valvePositionThreshold;

    public SetValvePositionThreshold(String groupId, double valvePositionThreshold)
    {
        super(groupId);
        this.valvePositionThreshold = valvePositionThreshold;
    }

    @Override
    public double getValvePositionThreshold()
    {
        return valvePositionThreshold;
    }
}
