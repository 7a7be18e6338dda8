/*
 * Holds pump timing, pump protection settings and heat-demand state for a switching group that
 * implements the pump demand group transfer object. The four int settings each have a getter and
 * setter that copy the value straight through, and the heat demand is only exposed for reading.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.groups.IHeatingCoolingDemandPumpGroup;

/**
 * A HeatingCoolingDemandPumpGroup is a {@link AbstractSwitchingGroup}. It corresponds to the
 * {@link IHeatingCoolingDemandPumpGroup}
 * data transfer object.
 */
public class HeatingCoolingDemandPumpGroup extends AbstractSwitchingGroup
implements IHeatingCoolingDemandPumpGroup<ChannelIdentifier> {
    /**
     * Boxed Boolean, so isHeatDemand returns null until assigned; unlike the int settings below,
     * no setter here writes it.
     */
    private Boolean heatDemand;
    /**
     * The four int settings start at 0 in a new instance, so a getter returns 0 for any value that
     * was never set.
     */
    private int pumpFollowUpTime;
    private int pumpLeadTime;
    private int pumpProtectionDuration;
    private int pumpProtectionSwitchingInterval;

    /**
     * {@inheritDoc}
     */
    @Override
    public int getPumpFollowUpTime() {
        return pumpFollowUpTime;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getPumpLeadTime() {
        return pumpLeadTime;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getPumpProtectionDuration() {
        return pumpProtectionDuration;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getPumpProtectionSwitchingInterval() {
        return pumpProtectionSwitchingInterval;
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
    public void setPumpFollowUpTime(int pumpFollowUpTime) {
        this.pumpFollowUpTime = pumpFollowUpTime;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPumpLeadTime(int pumpLeadTime) {
        this.pumpLeadTime = pumpLeadTime;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPumpProtectionDuration(int pumpProtectionDuration) {
        // Copies the argument unchanged; duration and switching interval are separate fields and
        // are not checked against each other.
        this.pumpProtectionDuration = pumpProtectionDuration;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPumpProtectionSwitchingInterval(int pumpProtectionSwitchingInterval) {
        this.pumpProtectionSwitchingInterval = pumpProtectionSwitchingInterval;
    }
}
