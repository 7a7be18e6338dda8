package de.eq3.cbcs.platform.api.dto.model.groups.feature;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Start and end are each stored as a separate hour int and minute int, plus a sunrise or sunset
 * flag. For example, start hour 6 and start minute 45 describe 06:45. The interface checks no
 * ranges. It also does not say whether the time or the flag wins when both are set, so set hour
 * and minute together and leave that choice to the code that reads them.
 */
public interface IFeatureAstroPeriod extends IConfigurationFeature
{

    /**
     * Gets the end hour of the period.
     *
     * @return The hour for the end of the period.
     */
    @NotNull
    int getEndHour();

    /**
     * Gets the end minute of the period.
     *
     * @return The minute for the end of the period.
     */
    @NotNull
    int getEndMinute();

    /**
     * Gets the start hour of the period.
     *
     * @return The hour for the start of the period.
     */
    @NotNull
    int getStartHour();

    /**
     * Gets the start minute of the period.
     *
     * @return The minute for the start of the period.
     */
    @NotNull
    int getStartMinute();

    /**
     * Gets a value, indicating that the period should end at the sunset.
     *
     * @return True, if the period should end at the sunset; otherwise false.
     */
    @NotNull
    boolean isEndSunset();

    /**
     * Gets a value, indicating that the period should start at the sunrise.
     *
     * @return True, if the period should start at the sunrise; otherwise false.
     */
    @NotNull
    boolean isStartSunrise();

    /**
     * Sets the end hour of the period.
     *
     * @param endHour The hour for the end of the period.
     */
    void setEndHour(int endHour);

    /**
     * Sets the end minute of the period.
     *
     * @param endMinute The minute for the end of the period.
     */
    void setEndMinute(int endMinute);

    /**
     * Sets a value, indicating that the period should end at the sunset.
     *
     * @param endSunset True, if the period should end at the sunset; otherwise false.
     */
    void setEndSunset(boolean endSunset);

    /**
     * Sets the start hour of the period.
     *
     * @param startHour The hour for the start of the period.
     */
    void setStartHour(int startHour);

    /**
     * Sets the start minute of the period.
     *
     * @param startMinute The minute for the start of the period.
     */
    void setStartMinute(int startMinute);

    /**
     * Sets a value, indicating that the period should start at the sunrise.
     *
     * @param startSunrise True, if the period should start at the sunrise; otherwise false.
     */
    void setStartSunrise(boolean startSunrise);
}
