/*
 * Light link configuration: base type plus on-time and a first light input action.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink;

import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureOnTime;

public interface IBaseLightInternalLinkConfiguration
        extends IBaseInternalLinkConfiguration, IFeatureOnTime, IFeatureLightFirstInputAction {

}
