/*
 * Functional channel that carries the same climate and vapor amount features as
 * IClimateSensorChannel, plus carbon dioxide concentration state and a visualisation
 * configuration. It repeats that feature list rather than extending IClimateSensorChannel.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureCarbonDioxideVisualisation;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureCarbonDioxideConcentration;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureClimate;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureVaporAmount;

public interface ICarbonDioxideSensorChannel extends IFunctionalChannel, IFeatureClimate, IFeatureVaporAmount,
        IFeatureCarbonDioxideConcentration, IFeatureCarbonDioxideVisualisation {}
