package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.common.ThermostatMode;
import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

import javax.validation.constraints.NotNull;

/**
 * Interface to get mode state of devices.
 * 
 *
 */
public interface IFeatureControlMode extends IStateFeature
{
    /**
     * Returns the mode state of devices.
     * 
     * @return mode.
     */
    @NotNull
    ThermostatMode getControlMode();

}
