package de.eq3.cbcs.platform.api.dto.model.groups.feature;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSetPointTemperature;

/**
 * Both timestamps are boxed Long, so either may be null; unboxing a null into a long throws
 * NullPointerException.
 */
public interface IFeatureSetPointTemperatureValidation extends IFeatureSetPointTemperature
{
    /**
     * Gets the timestamp, when the set point temperature was reached for the last time.
     *
     * @return The timestamp, when the set point temperature was reached for the last time.
     */
    Long getLastSetPointReachedTimestamp();

    /**
     * Gets the timestamp, when the set point temperature was updated for the last time.
     *
     * @return The timestamp, when the set point temperature was updated for the last time.
     */
    Long getLastSetPointUpdatedTimestamp();
}
