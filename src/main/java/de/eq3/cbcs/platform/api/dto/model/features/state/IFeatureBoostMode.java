package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

import javax.validation.constraints.NotNull;

/**
 * Interface to get boost state of devices.
 * 
 *
 */
public interface IFeatureBoostMode extends IStateFeature
{

    /**
     * Returns if Boost-Mode is available or not.
     * 
     * @return boost allowed.
     */
    @NotNull
    boolean isBoostAllowed();

    /**
     * Returns if Boost-Mode is active or not.
     * 
     * @return boost mode.
     */
    @NotNull
    boolean isBoostMode();

}
