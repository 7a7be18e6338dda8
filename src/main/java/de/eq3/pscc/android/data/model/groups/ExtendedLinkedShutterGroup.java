/*
 * Extends the shared shutter state with per-group limits: top and bottom shutter levels, top and
 * bottom slat levels, a flag that inverts target positions, visibility, and sensor parameters
 * keyed by channel. The four limits and the invert flag are primitives that start at 0.0 and
 * false, so a new group reads top equal to bottom until they are set. The setters store values
 * with no ordering checks.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.groups.IExtendedLinkedShutterGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureGroupVisibility.GroupVisibility;
import de.eq3.pscc.android.data.model.groups.parameter.BaseSensorSpecificParameter;

import java.util.Map;

public class ExtendedLinkedShutterGroup extends AbstractShutterGroup implements IExtendedLinkedShutterGroup<ChannelIdentifier, BaseSensorSpecificParameter> {

    private double bottomShutterLevel = 0.0d;
    private double bottomSlatsLevel = 0.0d;
    private GroupVisibility groupVisibility;
    private boolean invertTargetPositions = false;
    /**
     * This map has no setter, so it reads null on a new instance. Lookups by ChannelIdentifier use
     * its equality over the device id and index.
     */
    private Map<ChannelIdentifier, BaseSensorSpecificParameter> sensorSpecificParameters;
    /**
     * Top and bottom both start at 0.0, so a caller that sets only one side leaves the other at
     * 0.0.
     */
    private double topShutterLevel = 0.0d;
    private double topSlatsLevel = 0.0d;

    @Override
    public double getBottomShutterLevel() {
        return bottomShutterLevel;
    }

    @Override
    public double getBottomSlatsLevel() {
        return bottomSlatsLevel;
    }

    @Override
    public GroupVisibility getGroupVisibility() {
        return groupVisibility;
    }

    @Override
    public boolean getInvertTargetPositions() {
        return invertTargetPositions;
    }

    @Override
    public Map<ChannelIdentifier, BaseSensorSpecificParameter> getSensorSpecificParameters() {
        return sensorSpecificParameters;
    }

    @Override
    public double getTopShutterLevel() {
        return topShutterLevel;
    }

    @Override
    public double getTopSlatsLevel() {
        return topSlatsLevel;
    }

    @Override
    public void setBottomShutterLevel(double aBottomShutterLevel) {
        bottomShutterLevel = aBottomShutterLevel;
    }

    @Override
    public void setBottomSlatsLevel(double aBottomSlatsLevel) {
        bottomSlatsLevel = aBottomSlatsLevel;
    }

    @Override
    public void setGroupVisibility(GroupVisibility aGroupVisibility) {
        groupVisibility = aGroupVisibility;
    }

    @Override
    public void setInvertTargetPositions(boolean aInvertTargetPositions) {
        invertTargetPositions = aInvertTargetPositions;
    }

    @Override
    public void setTopShutterLevel(double aTopShutterLevel) {
        topShutterLevel = aTopShutterLevel;
    }

    @Override
    public void setTopSlatsLevel(double aTopSlatsLevel) {
        topSlatsLevel = aTopSlatsLevel;
    }
}
