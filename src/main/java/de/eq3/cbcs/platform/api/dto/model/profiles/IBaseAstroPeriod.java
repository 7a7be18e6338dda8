package de.eq3.cbcs.platform.api.dto.model.profiles;

import javax.validation.constraints.NotNull;

/**
 * Base (sub)-interface for switching periods of profiles (like shutter and switching profiles) that support astro switching times.
 */
public interface IBaseAstroPeriod extends IBasePeriod {

    /**
     * Get the type if astro limitation for this (switching) period.
     * {@link AstroLimitationType#NO_LIMITATION} means the sunset and sunrise will be used without limitation.
     * {@link AstroLimitationType#NOT_LATER_THAN_TIME} used the sunset (or sunrise) until the time defined by {@link #getHour()} and
     * {@link #getMinute()}.
     *
     * @return limitation type a defined {@link AstroLimitationType}
     */
    @NotNull
    AstroLimitationType getAstroLimitationType();

    /**
     * Get the offset in minutes used for the sunrise or sunset time.
     * Negative values will shift the switching earlier, positive values shift the switching later.
     *
     * @return the offset in minuted (negative values shift earlier, positive values shift later)
     */
    @NotNull
    int getAstroOffset();

    /**
     * Get the switch time mode of this astro time period.
     * The switch timed for this period can use regular values (period hour and minute) or times based on sunrise and
     * sunset.
     * With these fields the selected sunset and sunrise offsets can be calculated.
     *
     * @return the switch time mode to calculate an correct switching time.
     */
    @NotNull
    SwitchTimeMode getSwitchTimeMode();

}
