/*
 * Defines a channel-based device request that sets the drive speed; its value type, nested in
 * IFeatureDriveSpeed, comes from the oem subpackage.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.oem.IFeatureDriveSpeed;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetDriveSpeedRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public IFeatureDriveSpeed.DriveSpeed getDriveSpeed();
}
