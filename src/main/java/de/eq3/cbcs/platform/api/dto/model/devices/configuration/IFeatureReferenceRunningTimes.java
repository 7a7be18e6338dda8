/*
 * A configuration feature with two writable reference running times, one for each travel
 * direction, and two read-only self-calibration flags.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureReferenceRunningTimes extends IConfigurationFeature {

    @NotNull
    double getBottomToTopReferenceTime();

    @NotNull
    double getTopToBottomReferenceTime();

    @NotNull
    boolean isSupportingSelfCalibration();

    /**
     * Unlike the other accessors, this returns a boxed Boolean, so the value can be null. This
     * interface declares no setter for either calibration flag.
     */
    Boolean isSelfCalibrationInProgress();

    void setBottomToTopReferenceTime(double bottomToTopReferenceTime);

    void setTopToBottomReferenceTime(double topToBottomReferenceTime);
}
