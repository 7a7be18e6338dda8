package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.common.ValueAggregation;
import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Selects which ValueAggregation the wind value uses. The getter must not return null, so
 * implementers always need a value set.
 */
public interface IFeatureWindValueType extends IConfigurationFeature {

    /**
     * Get the wind value type
     *
     * @return the wind value type
     */
    @NotNull
    ValueAggregation getWindValueType();

    /**
     * Sets the wind value type
     *
     * @param windValueType the wind value type
     */
    void setWindValueType(ValueAggregation windValueType);
}
