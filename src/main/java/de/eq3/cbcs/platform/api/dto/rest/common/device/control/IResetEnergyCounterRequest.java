/*
 * Marks an energy-counter reset request; only IChannelBasedDeviceRequest's members travel with it.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

public interface IResetEnergyCounterRequest extends IChannelBasedDeviceRequest {
}
