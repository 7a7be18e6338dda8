/*
 * Packs four shading values for one group into a single request: primary and secondary shading
 * level plus shutter and slats level. The id is handed to the GroupRequest constructor, and the
 * four doubles are stored here. Each value is read back by its own interface getter.
 */
package de.eq3.pscc.android.api.dto.group.switching;

import de.eq3.cbcs.platform.api.dto.rest.common.group.switching.ISetGroupSecondaryShadingLevelRequest;
import de.eq3.pscc.android.api.dto.group.GroupRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Sets the shading levels of a group in one request
 */
public class SetGroupSecondaryShadingLevel extends GroupRequest implements CallbackMarker,
        ISetGroupSecondaryShadingLevelRequest {

    private double primaryShadingLevel;
    private double secondaryShadingLevel;
    private double shutterLevel;
    private double slatsLevel;

    /**
     * Argument order matters: all four are doubles, so swapping two of them compiles but sends the
     * wrong values. The order is primary, secondary, shutter, then slats.
     */
    public SetGroupSecondaryShadingLevel(final String id,
                                         final double primaryShadingLevel,
                                         final double secondaryShadingLevel,
                                         final double shutterLevel,
                                         final double slatsLevel) {
        super(id);
        this.primaryShadingLevel = primaryShadingLevel;
        this.secondaryShadingLevel = secondaryShadingLevel;
        this.shutterLevel = shutterLevel;
        this.slatsLevel = slatsLevel;

    }

    @Override
    public double getPrimaryShadingLevel() {
        return primaryShadingLevel;
    }

    @Override
    public double getSecondaryShadingLevel() {
        return secondaryShadingLevel;
    }

    @Override
    public double getShutterLevel() {
        return shutterLevel;
    }

    @Override
    public double getSlatsLevel() {
        return slatsLevel;
    }

}
