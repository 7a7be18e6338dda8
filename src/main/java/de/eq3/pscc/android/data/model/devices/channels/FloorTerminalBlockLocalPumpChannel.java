/*
 * Keeps the four pump timing settings of a floor-terminal-block pump channel as int fields, each
 * read and written through the matching interface getter and setter.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFloorTerminalBlockLocalPumpChannel;

public class FloorTerminalBlockLocalPumpChannel extends FunctionalChannel implements IFloorTerminalBlockLocalPumpChannel {
    /**
     * All four values are primitive ints, so each reads 0 before its setter runs, and the setters
     * take any value without a range check.
     */
    private int pumpFollowUpTime;
    private int pumpLeadTime;
    /**
     * The interface names are longer than the field names: the PumpProtectionDuration getter and
     * setter use this field, and the PumpProtectionSwitchingInterval pair uses switchingInterval.
     */
    private int protectionDuration;
    private int switchingInterval;

    @Override
    public int getPumpFollowUpTime() {
        return pumpFollowUpTime;
    }

    @Override
    public int getPumpLeadTime() {
        return pumpLeadTime;
    }

    @Override
    public int getPumpProtectionDuration() {
        return protectionDuration;
    }

    @Override
    public int getPumpProtectionSwitchingInterval() {
        return switchingInterval;
    }

    @Override
    public void setPumpFollowUpTime(int pumpFollowUpTime) {
        this.pumpFollowUpTime = pumpFollowUpTime;
    }

    @Override
    public void setPumpLeadTime(int pumpLeadTime) {
        this.pumpLeadTime = pumpLeadTime;
    }

    @Override
    public void setPumpProtectionDuration(int pumpProtectionDuration) {
        this.protectionDuration = pumpProtectionDuration;
    }

    @Override
    public void setPumpProtectionSwitchingInterval(int pumpProtectionSwitchingInterval) {
        this.switchingInterval = pumpProtectionSwitchingInterval;
    }
}
