/*
 * Adds humidity to the inherited actual temperature; the Integer may be null.
 */
package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

public interface IFeatureClimate extends IStateFeature, IFeatureActualTemperature
{

    Integer getHumidity();

}
