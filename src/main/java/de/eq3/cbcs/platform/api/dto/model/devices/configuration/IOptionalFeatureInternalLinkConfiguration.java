/*
 * An optional configuration feature that exposes an internal link configuration. The ILC type
 * parameter lets implementers return a specific IBaseInternalLinkConfiguration subtype, and the
 * interface declares no setter.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IBaseInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;
import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;

public interface IOptionalFeatureInternalLinkConfiguration<ILC extends IBaseInternalLinkConfiguration> extends IOptionalFeature, IConfigurationFeature{

    ILC getInternalLinkConfiguration();
}
