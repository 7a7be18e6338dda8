/*
 * Switch channel extended with energy counter and current power consumption state, forwarding its
 * ILC type argument unchanged to the switch channel.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IBaseInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureCurrentPowerConsumption;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureEnergyCounter;

public interface ISwitchMeasuringChannel<ILC extends IBaseInternalLinkConfiguration> extends IFeatureEnergyCounter, IFeatureCurrentPowerConsumption, ISwitchChannel<ILC> {

}
