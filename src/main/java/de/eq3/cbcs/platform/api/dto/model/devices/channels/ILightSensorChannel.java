/*
 * Light sensor channel adding only the filtered illumination state feature to the base channel.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureFilteredIllumination;

public interface ILightSensorChannel extends IFunctionalChannel, IFeatureFilteredIllumination {

}
