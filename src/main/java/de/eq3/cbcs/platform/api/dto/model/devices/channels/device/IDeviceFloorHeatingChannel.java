package de.eq3.cbcs.platform.api.dto.model.devices.channels.device;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureGlobalPumpControl;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureHeatingLoadType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureHeatingValveType;

/**
 * This interface defines the parent DeviceFloorHeatingChannel.
 *
 */
public interface IDeviceFloorHeatingChannel extends IDeviceBaseFloorHeatingChannel, 
IFeatureGlobalPumpControl,
IFeatureHeatingValveType, 
IFeatureHeatingLoadType {
}
