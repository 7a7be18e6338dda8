package de.eq3.cbcs.platform.api.dto.model.profiles;

import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

/**
 * DTO for access authorization profile {@link ProfileType#ACCESS_AUTHORIZATION}.
 * Access authorization profiles define information for different days of the week.
 *
 * <p>
 * Sample-JSON:
 * </p>
 *
 * <pre><code>{
 *         "id": "0000",
 *         "homeId": "devstage-m-home",
 *         "groupId": "u3498jgf0-g34b-4oeg3-e8d7-4234iufoig3",
 *         "periods": {
 *             "MONDAY": [
 *                 {
 *                     "endHour": 17,
 *                     "endMinute": 50,
 *                     "startHour": 9,
 *                     "startMinute": 10
 *                 },
 *                 {
 *                     "endHour": 30,
 *                     "endMinute": 0,
 *                     "startHour": 20,
 *                     "startMinute": 00
 *                 }
 *             ],
 *             "TUESDAY": [
 *                 {
 *                     "endHour": 17,
 *                     "endMinute": 50,
 *                     "startHour": 9,
 *                     "startMinute": 10
 *                 }
 *             ],
 *             "WEDNESDAY": [
 *                 {
 *                     "endHour": 17,
 *                     "endMinute": 50,
 *                     "startHour": 9,
 *                     "startMinute": 10
 *                 }
 *             ],
 *             "THURSDAY": [
 *                 {
 *                     "endHour": 17,
 *                     "endMinute": 50,
 *                     "startHour": 9,
 *                     "startMinute": 10
 *                 }
 *             ],
 *             "FRIDAY": [
 *                 {
 *                     "endHour": 17,
 *                     "endMinute": 50,
 *                     "startHour": 9,
 *                     "startMinute": 10
 *                 }
 *             ],
 *             "SATURDAY": [
 *                 {
 *                     "endHour": 17,
 *                     "endMinute": 50,
 *                     "startHour": 9,
 *                     "startMinute": 10
 *                 }
 *             ],
 *             "SUNDAY": [
 *                 {
 *                     "endHour": 17,
 *                     "endMinute": 50,
 *                     "startHour": 9,
 *                     "startMinute": 10
 *                 }
 *             ]
 *         }
 *     },
 *  /code></pre>
 *
 * @param <SP> Periods for the different profile days, see {@link IAccessAuthorizationPeriod}.
 */
public interface IAccessAuthorizationProfile<SP extends IAccessAuthorizationPeriod> extends IBaseProfile {

    /**
     * Get the access authorization periods. Each {@link Weekday}-key day stores a list of access authorization periods.
     *
     * @return a {@link Map} of {@link Weekday}s mapped to profile days.
     */
    @NotNull
    Map<Weekday, List<SP>> getPeriods();

    /**
     * Returns if this profile is active on the given timestamp.
     *
     * @param time Time used for evaluation.
     * @return True, if this profile is active at the given time.
     */
    boolean isTimeWithinPeriods(ZonedDateTime time);

}
