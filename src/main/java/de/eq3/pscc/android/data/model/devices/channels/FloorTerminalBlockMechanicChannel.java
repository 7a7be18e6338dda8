/*
 * Extends the floor-terminal-block channel with a valve state that can be read but has no setter
 * here.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFloorTerminalBlockMechanicChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureValveState;

public class FloorTerminalBlockMechanicChannel extends FloorTerminalBlockChannel implements IFloorTerminalBlockMechanicChannel {
    /**
     * Nothing in this class writes this field, so it stays null until assigned.
     */
    private IFeatureValveState.ValveState valveState;

    @Override
    public IFeatureValveState.ValveState getValveState() {
        return valveState;
    }
}
