/*
 * Holds the boiler timing and heat-demand state of a switching group that implements the boiler
 * demand group transfer object, adding these values to what the switching base class carries. The
 * two timing values are plain ints set and read through matching accessors, and the heat demand is
 * only read here.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.groups.IHeatingCoolingDemandBoilerGroup;

/**
 * A HeatingCoolingDemandBoilerGroup is a {@link AbstractSwitchingGroup}. It corresponds to the
 * {@link IHeatingCoolingDemandBoilerGroup}
 * data transfer object.
 */
public class HeatingCoolingDemandBoilerGroup extends AbstractSwitchingGroup
implements IHeatingCoolingDemandBoilerGroup<ChannelIdentifier> {
    private int boilerfollowUpTime;
    private int boilerLeadTime;
    /**
     * Boxed, so isHeatDemand returns null until something assigns it; no method in this class
     * writes it.
     */
    private Boolean heatDemand;

    /**
     * {@inheritDoc}
     */
    @Override
    public int getBoilerFollowUpTime() {
        return boilerfollowUpTime;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getBoilerLeadTime() {
        return boilerLeadTime;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Boolean isHeatDemand() {
        return heatDemand;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setBoilerFollowUpTime(int boilerfollowUpTime) {
        // Stores the value as given, with no range check, so zero or negative numbers are kept.
        this.boilerfollowUpTime = boilerfollowUpTime;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setBoilerLeadTime(int boilerLeadTime) {
        this.boilerLeadTime = boilerLeadTime;
    }
}
