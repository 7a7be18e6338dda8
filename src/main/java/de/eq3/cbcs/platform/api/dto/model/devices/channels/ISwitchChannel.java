/*
 * Switch channel combining the base channel with switch state, profile mode and an optional
 * internal link configuration typed by ILC, which must extend the base internal link
 * configuration. The switch measuring and multi mode input switch channels build on it.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IBaseInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSwitchState;

public interface ISwitchChannel<ILC extends IBaseInternalLinkConfiguration> extends IFunctionalChannel, IFeatureSwitchState, IFeatureProfileMode, IOptionalFeatureInternalLinkConfiguration<ILC> {

}
