/*
 * Extends the shutter group base for a linked rain protection group with a visibility setting and
 * top levels for the shutter and the slats. Each of the three values has a getter and a setter
 * that pass the value through unchanged.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.groups.ILinkedRainProtectionGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureGroupVisibility.GroupVisibility;

/**
 * A LinkedRainProtectionGroup is a {@link AbstractShutterGroup}. It corresponds to the
 * {@link ILinkedRainProtectionGroup}
 * data transfer object.
 */
public class LinkedRainProtectionGroup extends AbstractShutterGroup
implements ILinkedRainProtectionGroup<ChannelIdentifier> {
    /**
     * Null until setGroupVisibility is called.
     */
    private GroupVisibility groupVisibility;
    /**
     * Both top levels start at 0.0, the same as the Java default, so a new instance reports 0.0
     * until a setter runs.
     */
    private double topShutterLevel = 0.0;
    private double topSlatsLevel = 0.0;

    /**
     * {@inheritDoc}
     */
    @Override
    public GroupVisibility getGroupVisibility() {
        return groupVisibility;
    }

    @Override
    public double getTopShutterLevel() {
        return topShutterLevel;
    }

    @Override
    public double getTopSlatsLevel() {
        return topSlatsLevel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setGroupVisibility(GroupVisibility groupVisibility) {
        this.groupVisibility = groupVisibility;
    }

    @Override
    public void setTopShutterLevel(double topShutterLevel) {
        // Stored without clamping, so values outside any expected level range are kept as given.
        this.topShutterLevel = topShutterLevel;
    }

    @Override
    public void setTopSlatsLevel(double topSlatsLevel) {
        this.topSlatsLevel = topSlatsLevel;
    }
}
