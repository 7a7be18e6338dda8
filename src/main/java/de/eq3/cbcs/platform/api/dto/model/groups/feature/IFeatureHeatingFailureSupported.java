package de.eq3.cbcs.platform.api.dto.model.groups.feature;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Read-only capability flag; no setter is declared.
 */
public interface IFeatureHeatingFailureSupported extends IConfigurationFeature
{
    /**
     * Gets a value, indicating, whether the heating failure is supported.
     *
     * @return True, if the heating failure is supported; otherwise false;
     */
    @NotNull
    boolean isHeatingFailureSupported();
}
