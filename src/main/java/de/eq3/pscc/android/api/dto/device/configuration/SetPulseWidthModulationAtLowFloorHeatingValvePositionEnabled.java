/*
 * Immutable request that carries one flag for enabling pulse width modulation at a low floor
 * heating valve position. The device id and channel index that go with it are passed to
 * BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetPulseWidthModulationAtLowFloorHeatingValvePositionEnabledRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetPulseWidthModulationAtLowFloorHeatingValvePositionEnabled extends BaseChannelRequest implements ISetPulseWidthModulationAtLowFloorHeatingValvePositionEnabledRequest {

    private final boolean pulseWidthModulationAtLowFloorHeatingValvePositionEnabled;

    /**
     * The superclass receives the id and index first. The flag is then stored, and because the
     * field is final it cannot change afterwards.
     */
    public SetPulseWidthModulationAtLowFloorHeatingValvePositionEnabled(String deviceId, int channelIndex, final boolean pulseWidthModulationAtLowFloorHeatingValvePositionEnabled) {
        super(deviceId, channelIndex);

        this.pulseWidthModulationAtLowFloorHeatingValvePositionEnabled = pulseWidthModulationAtLowFloorHeatingValvePositionEnabled;
    }

    @Override
    public boolean isPulseWidthModulationAtLowFloorHeatingValvePositionEnabled() {
        return pulseWidthModulationAtLowFloorHeatingValvePositionEnabled;
    }
}
