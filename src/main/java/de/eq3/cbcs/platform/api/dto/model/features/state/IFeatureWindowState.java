package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.common.WindowPosition;
import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * The current {@link WindowPosition} of a device.
 * <p/>
 * This property could be NULL if this feature is not supported.
 * 
 */
public interface IFeatureWindowState extends IStateFeature {

    /*- Getters */
    /**
     * The current {@link WindowPosition} of a device.
     * <p/>
     * This value could be NULL if this feature is not supported.
     * 
     */
    WindowPosition getWindowState();

}
