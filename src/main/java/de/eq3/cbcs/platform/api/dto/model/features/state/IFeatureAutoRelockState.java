package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

import javax.validation.constraints.NotNull;

/**
 * Interface to get auto relock state of devices.
 * 
 *
 */
public interface IFeatureAutoRelockState extends IStateFeature
{

    /**
     * Returns if the auto relock is enabled.
     * 
     * @return auto relock enabled.
     */
    @NotNull
    Boolean isAutoRelockEnabled();

}
