package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

/**
 * Request to toggle a switch state. If the state is <code>OFF</code> it toggles to <code>ON</code>. If the state is
 * <code>ON</code> it toggles to <code>OFF</code>.
 */
public interface IToggleSwitchStateRequest extends IChannelBasedDeviceRequest {
}
