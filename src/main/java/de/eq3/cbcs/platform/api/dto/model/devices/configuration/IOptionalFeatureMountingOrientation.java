/*
 * An optional configuration feature that records whether a device is mounted left or right, using
 * the two-value Orientation enum with a getter and a setter.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;
import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;

import javax.validation.constraints.NotNull;

public interface IOptionalFeatureMountingOrientation extends IConfigurationFeature, IOptionalFeature {

    enum Orientation{
        LEFT, RIGHT;
    }

    @NotNull
    Orientation getMountingOrientation();

    void setMountingOrientation(Orientation orientation);
}
