/*
 * Pairs a group id with the GroupVisibility to apply to it, both fixed in the constructor and
 * returned by the ISetGroupVisibilityRequest getters.
 */
package de.eq3.pscc.android.api.dto.group.linked;

import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureGroupVisibility;
import de.eq3.cbcs.platform.api.dto.rest.common.group.linked.ISetGroupVisibilityRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetGroupVisibilityRequest implements CallbackMarker, ISetGroupVisibilityRequest
{

    private final IFeatureGroupVisibility.GroupVisibility groupVisibility;
    private final String groupId;

    /**
     * Takes the group id first and the visibility second, the reverse of the field order;
     * assignment is by name, so the order has no effect.
     */
    public SetGroupVisibilityRequest(String groupId, IFeatureGroupVisibility.GroupVisibility groupVisibility)
    {
        this.groupVisibility = groupVisibility;
        this.groupId = groupId;
    }

    @Override
    public String getGroupId()
    {
        return groupId;
    }

    @Override
    public IFeatureGroupVisibility.GroupVisibility getGroupVisibility()
    {
        return groupVisibility;
    }
}
