/*
 * Functional channel that exposes climate and vapor amount state features and declares nothing
 * itself.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureClimate;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureVaporAmount;

public interface IClimateSensorChannel extends IFunctionalChannel, IFeatureClimate, IFeatureVaporAmount {}
