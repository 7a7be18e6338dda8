/*
 * Switch channel variant that also carries the binary behavior type configuration, passing its
 * internal link configuration type ILC unchanged to the switch channel.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBinaryBehaviorType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IBaseInternalLinkConfiguration;

public interface IMultiModeInputSwitchChannel<ILC extends IBaseInternalLinkConfiguration> extends ISwitchChannel<ILC>, IFeatureBinaryBehaviorType {

	
}
