package de.eq3.cbcs.platform.api.dto.model.groups.feature;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Supported is read-only while enabled has a setter; this interface does not stop silent mode
 * being enabled where it is unsupported.
 */
public interface IFeatureValveSilentMode extends IConfigurationFeature
{
    /**
     * Gets a value indicating whether or not the silent mode is supported.
     *
     * @return True, if the silent mode is supported; otherwise false.
     */
    @NotNull
    boolean isValveSilentModeSupported();

    /**
     * Gets a value indicating whether or not the silent mode is enabled.
     *
     * @return True, if the silent mode is enabled; otherwise false.
     */
    @NotNull
    boolean isValveSilentModeEnabled();

    /**
     * Sets a value indicating whether or not the silent mode is enabled.
     *
     * @param isEnabled Whether or not the silent mode is enabled.
     */
    void setValveSilentModeEnabled(boolean isEnabled);
}
