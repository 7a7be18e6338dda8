/*
 * Single-input dimmer configuration: light link settings plus on-level and dim-step features from
 * the general configuration features.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink;

import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureDimStep;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureOnLevel;

public interface ISingleInputDimmerInternalLinkConfiguration extends IBaseLightInternalLinkConfiguration,
        IFeatureOnLevel, IFeatureDimStep {

}
