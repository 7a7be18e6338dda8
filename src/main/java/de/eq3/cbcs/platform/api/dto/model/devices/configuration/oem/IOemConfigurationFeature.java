/*
 * Marker grouping OEM features under the general configuration feature type.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration.oem;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

public interface IOemConfigurationFeature extends IConfigurationFeature {

}
