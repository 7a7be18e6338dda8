/*
 * Keeps the shutter and slat state shared by shutter group types, which extend this class and
 * inherit its getters and setters. The four level setters overwrite their field as passed, with no
 * range check, and they accept null. The two shading state types and the processing flag have
 * getters but are never assigned in this class, so on a new instance they read null.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.features.configuration.ShadingStateType;
import de.eq3.cbcs.platform.api.dto.model.groups.IBaseShutterGroup;
import de.eq3.pscc.android.data.model.Group;

public abstract class AbstractShutterGroup extends Group implements IBaseShutterGroup<ChannelIdentifier> {

    /**
     * All state is boxed, so each getter returns null on a new instance until the matching setter
     * runs.
     */
    private Double primaryShadingLevel;
    private ShadingStateType primaryShadingStateType;
    private Boolean processing;
    private Double secondaryShadingLevel;
    private ShadingStateType secondaryShadingStateType;
    private Double shutterLevel;
    private Double slatsLevel;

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
    public Boolean isProcessing() {
        return processing;
    }

    @Override
    public void setPrimaryShadingLevel(Double aPrimaryShadingLevel) {
        primaryShadingLevel = aPrimaryShadingLevel;
    }

    @Override
    public void setSecondaryShadingLevel(Double aSecondaryShadingLevel) {
        secondaryShadingLevel = aSecondaryShadingLevel;
    }

    @Override
    public void setShutterLevel(Double aShutterLevel) {
        shutterLevel = aShutterLevel;
    }

    @Override
    public void setSlatsLevel(Double aSlatsLevel) {
        slatsLevel = aSlatsLevel;
    }
}
