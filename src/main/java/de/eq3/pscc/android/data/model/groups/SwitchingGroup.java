/*
 * Holds the switching and shading state of a group: on or off, dim, shutter and slats levels, and
 * primary and secondary shading levels with their state types. Most values have setters, but the
 * shading state types and the processing flag can only be read.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.features.configuration.ShadingStateType;
import de.eq3.cbcs.platform.api.dto.model.groups.ISwitchingGroup;
import de.eq3.pscc.android.data.model.Group;

public class SwitchingGroup extends Group implements ISwitchingGroup<ChannelIdentifier> {

    /**
     * on and the dim, shutter and slats levels start as false and 0.0, so their getters return
     * non-null values on a fresh object. The shading levels, state types and processing start as
     * null.
     */
    private Boolean on = false;
    private Double dimLevel = 0D;
    private Double shutterLevel = 0D;
    private Double slatsLevel = 0D;
    private Double primaryShadingLevel;
    private ShadingStateType primaryShadingStateType;
    private Double secondaryShadingLevel;
    private ShadingStateType secondaryShadingStateType;
    private Boolean processing;

    @Override
    public Double getDimLevel() {
        return dimLevel;
    }

    @Override
    public Double getPrimaryShadingLevel() {
        return primaryShadingLevel;
    }

    @Override
    public ShadingStateType getPrimaryShadingStateType() {
        return primaryShadingStateType;
    }

    @Override
    public Double getSecondaryShadingLevel() {
        return secondaryShadingLevel;
    }

    @Override
    public ShadingStateType getSecondaryShadingStateType() {
        return secondaryShadingStateType;
    }

    @Override
    public Double getShutterLevel() {
        return shutterLevel;
    }

    @Override
    public Double getSlatsLevel() {
        return slatsLevel;
    }

    @Override
    public Boolean isOn() {
        return on;
    }

    @Override
    public Boolean isProcessing() {
        return processing;
    }

    /**
     * Setters accept null and store it. After setDimLevel(null), getDimLevel returns null despite
     * the 0.0 initializer, so callers that unbox must still check.
     */
    @Override
    public void setDimLevel(Double dimLevel) {
        this.dimLevel = dimLevel;
    }

    @Override
    public void setOn(Boolean on) {
        this.on = on;
    }

    @Override
    public void setPrimaryShadingLevel(Double primaryShadingLevel) {
        this.primaryShadingLevel = primaryShadingLevel;
    }

    @Override
    public void setSecondaryShadingLevel(Double secondaryShadingLevel) {
        this.secondaryShadingLevel = secondaryShadingLevel;
    }

    @Override
    public void setShutterLevel(Double shutterLevel) {
        this.shutterLevel = shutterLevel;
    }

    @Override
    public void setSlatsLevel(Double slatsLevel) {
        this.slatsLevel = slatsLevel;
    }
}
