package de.eq3.cbcs.platform.api.dto.model.groups.feature;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * State result only: the interface declares no setter for it.
 */
public interface IFeatureHeatingFailureValidationResult extends IStateFeature, IFeatureGroup
{
    /*
     * Gets the validation result of heating failure.
     *
     * @return The validation result of heating failure.
     */
    HeatingFailureValidationResult getHeatingFailureValidationResult();

    /**
     * Three levels ordered by severity: none, warning, alarm.
     */
    enum HeatingFailureValidationResult
    {
        NO_HEATING_FAILURE,
        HEATING_FAILURE_WARNING,
        HEATING_FAILURE_ALARM
    }
}
