/*
 * Request, marked as CallbackMarker, that carries a list of ids to start; the constructor keeps
 * the caller's list reference, so later changes to that list show through getIds.
 */
package de.eq3.pscc.android.api.dto.measuring;

import de.eq3.pscc.android.service.marker.CallbackMarker;

import java.util.List;

public class StartMeasurements
        implements
        CallbackMarker
{
    private final List<String> ids;

    public StartMeasurements(List<String> ids)
    {
        this.ids = ids;
    }

    public List<String> getIds()
    {
        return ids;
    }
}
