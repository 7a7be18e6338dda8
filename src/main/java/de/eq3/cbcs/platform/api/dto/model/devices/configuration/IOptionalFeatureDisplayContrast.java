package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;
import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;

public interface IOptionalFeatureDisplayContrast extends IOptionalFeature, IConfigurationFeature{

    /**
     * Returns the current display contrast
     *
     * @return the display contrast
     */
    Integer getDisplayContrast();

    /**
     * Set the target display contrast value
     *
     * @param displayContrast contrast value
     */
    void setDisplayContrast(Integer displayContrast);

}
