package de.eq3.cbcs.platform.api.dto.model.features.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Duration and switching interval are plain ints whose unit is not stated here, unlike the seconds
 * of the pump and boiler times. As primitives, neither value can be null.
 */
public interface IFeaturePumpProtection extends IConfigurationFeature
{

    /**
     * Returns the protection duration.
     * 
     * @return the protection duration.
     */
    @NotNull
    int getPumpProtectionDuration();

    /**
     * Returns the protection switching interval.
     * 
     * @return the protection switching interval.
     */
    @NotNull
    int getPumpProtectionSwitchingInterval();

    /**
     * Sets the protection duration.
     * 
     * @param pumpProtectionDuration
     *            the protection duration.
     */
    void setPumpProtectionDuration(final int pumpProtectionDuration);

    /**
     * Sets the protection switching interval.
     * 
     * @param pumpProtectionSwitchingInterval
     *            the protection Switching interval.
     */
    void setPumpProtectionSwitchingInterval(final int pumpProtectionSwitchingInterval);

}
