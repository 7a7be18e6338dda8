package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.oem;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

/**
 * Request to enable 'override enabled' of the given position limit.
 */
public interface ISetEnableOverridePositionLimitRequest extends IChannelBasedDeviceRequest {

    /**
     * The limit whose 'override enabled' is turned on. It must not be null.
     */
    @NotNull
    PositionLimitType getPositionLimitType();
}
