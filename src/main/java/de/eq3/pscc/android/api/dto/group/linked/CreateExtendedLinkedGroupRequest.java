/*
 * Carries only the label for creating an extended linked group, set once in the constructor and
 * returned by getLabel for the ICreateExtendedLinkedGroupRequest interface.
 */
package de.eq3.pscc.android.api.dto.group.linked;

import de.eq3.cbcs.platform.api.dto.rest.common.group.linked.ICreateExtendedLinkedGroupRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class CreateExtendedLinkedGroupRequest implements CallbackMarker, ICreateExtendedLinkedGroupRequest
{
    private final String label;

    public CreateExtendedLinkedGroupRequest(String label)
    {
        this.label = label;
    }

    @Override
    public String getLabel()
    {
        return label;
    }
}
