package de.eq3.cbcs.platform.api.dto.model.features.state;

/**
 * Extends IFeatureSwitchState. Dim level 0 means off, while null means unknown, not off.
 */
public interface IFeatureDimmerState extends IFeatureSwitchState
{

    /**
     * Returns the current dim value.
     * 
     * @return the current dim value, 0 for turned off, 100 for 100%, null if unknown
     */
    Double getDimLevel();

    /**
     * Sets the current dim value.
     * 
     * @param dimLevel
     *            Null means unknown, 0 means switched off, 1-100 means value in percent
     */
    void setDimLevel(final Double dimLevel);

}
