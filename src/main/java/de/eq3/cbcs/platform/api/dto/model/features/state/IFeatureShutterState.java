package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * Used nested level of the shutter of a device.
 *
 */
public interface IFeatureShutterState extends IStateFeature {

    /*- Getters */
    /**
     * Optional used nested level of the shutter of a device.
     * <p/>
     * This value could be NULL if this feature is not supported.
     * 
     */
    Double getShutterLevel();

    /*- Setter */
    /**
     * Optional setter for the shutter level.
     * <p/>
     * @param shutterLevel The new shutter value.
     * 
     */
    void setShutterLevel(final Double shutterLevel);
}
