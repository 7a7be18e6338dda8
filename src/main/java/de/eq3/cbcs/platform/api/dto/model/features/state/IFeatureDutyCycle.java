package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * General duty cycle feature.
 * 
 *
 */
public interface IFeatureDutyCycle extends IStateFeature
{
    /**
     * Returns the duty cycle.
     * 
     * @return duty cycle.
     */
    public Boolean isDutyCycle();
}
