package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * The current 'on' state of a device.
 *
 */
public interface IFeatureSwitchState extends IStateFeature {

    /*- Getters */
    /**
     * Optional boolean value, defines if the device is on. This value could be NULL if this feature is not supported.
     * 
     */
    Boolean isOn();

    /*- Setter */
    /**
     * Optional setter for the 'on' state.
     * <p>
     * @param on new boolean state of the device
     * 
     */
    void setOn(final Boolean on);
}
