package de.eq3.cbcs.platform.api.dto.model.profiles;

import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * DTO for switching profiles.
 * These profiles define information for different days of the week.
 *
 * <p>
 * Sample-JSON:
 * </p>
 *
 * <pre><code>{
 *     "id": "0000",
 *     "homeId": "aaaaeeee-bbbb-dddd-ffff-4e0134863676",
 *     "groupId": "aaaaeeee-bbbb-dddd-ffff-4e0134863676",
 *     "type": "SWITCHING",
 *     "periods": [{
 *             "hour": 7,
 *             "minute": 5,
 *             "weekdays": ["TUESDAY","WEDNESDAY","THURSDAY","FRIDAY","SATURDAY"],
 *             "astroLimitationType": "NO_LIMITATION",
 *             "astroOffset": 0,
 *             "switchTimeMode": "REGULAR_SWITCH_TIME"
 *         }, {
 *             "hour": 8,
 *             "minute": 25,
 *             "weekdays": ["MONDAY","SUNDAY"],
 *             "astroLimitationType": "NOT_LATER_THAN_TIME",
 *             "astroOffset": -20,
 *             "switchTimeMode": "ASTRO_SUNRISE_SWITCH_TIME"
 *         }, {
 *             "hour": 21,
 *             "minute": 30,
 *             "weekdays": ["MONDAY","THURSDAY"],
 *             "astroLimitationType": "NOT_LATER_THAN_TIME",
 *             "astroOffset": -22,
 *             "switchTimeMode": "ASTRO_SUNSET_SWITCH_TIME"
 *         }
 *     ]
 * }
 * /code></pre>
 *
 * @param <SP> period type, see {@link IBasePeriod}.
 */
public interface IBaseSwitchingProfile<SP extends IBasePeriod> extends IBaseProfile {

    /**
     * Get the switching periods.
     *
     * @return a {@link List} of {@link IBasePeriod} objects.
     */
    @NotNull
    List<SP> getPeriods();

}
