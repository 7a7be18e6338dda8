package de.eq3.cbcs.platform.api.dto.model.features.state;

/**
 * The vapor amount in the air.
 *
 */
public interface IFeatureVaporAmount extends IFeatureClimate {

    /*- Getters */
    /**
     * Optional value for the vapor amount of a device.
     * <p/>
     * This value could be NULL if this <code>IStateFeature</code> is not supported.
     * 
     */
    Double getVaporAmount();
}
