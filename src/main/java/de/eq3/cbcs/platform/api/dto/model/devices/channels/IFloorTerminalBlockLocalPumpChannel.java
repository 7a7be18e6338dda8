/*
 * Channel contract that only combines the floor terminal block channel with the pump times and
 * pump protection feature interfaces.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeaturePumpProtection;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeaturePumpTimes;

public interface IFloorTerminalBlockLocalPumpChannel extends IFloorTerminalBlockChannel, IFeaturePumpTimes,
		IFeaturePumpProtection {

}
