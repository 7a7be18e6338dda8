package de.eq3.cbcs.platform.api.dto.model.groups.feature;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * The support flag and the on and off times are set independently, and nothing here ties the times
 * to the flag. No time unit is stated, so producer and reader must agree on one. All getters
 * return primitives, so none can come back null.
 */
public interface IFeatureEmergencyProfile extends IConfigurationFeature
{
    /**
     * Gets a value indicating, whether the emergency profile is supported.
     *
     * @return True, if the emergency profile is supported; otherwise false.
     */
    @NotNull
    boolean isEmergencyProfileSupported();

    /**
     * Sets a value indicating, whether the emergency profile is supported.
     *
     * @param emergencyProfileSupported True, if the emergency profile is supported; otherwise
     *                                  false.
     */
    void setEmergencyProfileSupported(boolean emergencyProfileSupported);

    /**
     * Gets the emergency profile off time.
     *
     * @return The emergency profile off time.
     */
    @NotNull
    double getEmergencyProfileOffTime();

    /**
     * Sets the emergency profile off time.
     *
     * @param emergencyProfileOffTime The emergency profile off time.
     */
    void setEmergencyProfileOffTime(double emergencyProfileOffTime);

    /**
     * Gets the emergency profile on time.
     *
     * @return The emergency profile on time.
     */
    @NotNull
    double getEmergencyProfileOnTime();

    /**
     * Sets the emergency profile on time.
     *
     * @param emergencyProfileOnTime The emergency profile on time.
     */
    void setEmergencyProfileOnTime(double emergencyProfileOnTime);
}
