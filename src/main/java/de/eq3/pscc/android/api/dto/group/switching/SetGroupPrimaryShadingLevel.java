/*
 * Builds a request to set one group's primary shading level: the id goes to the GroupRequest
 * constructor and the level is kept here and returned by the interface getter.
 */
package de.eq3.pscc.android.api.dto.group.switching;

import de.eq3.cbcs.platform.api.dto.rest.common.group.switching.ISetGroupPrimaryShadingLevelRequest;
import de.eq3.pscc.android.api.dto.group.GroupRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Allows to set the primary shading level of a group
 */
public class SetGroupPrimaryShadingLevel extends GroupRequest implements CallbackMarker,
        ISetGroupPrimaryShadingLevelRequest {

    private double primaryShadingLevel;

    /**
     * The id has to be handed to super before the level is stored, because Java requires the super
     * call first.
     */
    public SetGroupPrimaryShadingLevel(final String id, final double primaryShadingLevel) {
        super(id);
        this.primaryShadingLevel = primaryShadingLevel;
    }

    @Override
    public double getPrimaryShadingLevel() {
        return primaryShadingLevel;
    }

}
