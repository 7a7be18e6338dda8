/*
 * Weekly access authorization schedule that maps each weekday to a list of time spans, next to the
 * ids inherited from AbstractProfile. A new profile starts with an empty list for every weekday.
 * The update method builds a fresh profile from an old one's ids plus replacement periods, and the
 * copy constructor duplicates the ids and the per-day lists. Equality checks ids and periods,
 * while the hash uses periods alone; this stays consistent because equal profiles always have
 * equal periods.
 */
package de.eq3.pscc.android.data.model.profile.access;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.annimon.stream.Stream;

import de.eq3.cbcs.platform.api.dto.model.profiles.IAccessAuthorizationProfile;
import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileType;
import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.data.model.profile.AbstractProfile;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@SuppressLint("ParcelCreator")
public class AccessAuthorizationProfile extends AbstractProfile implements IAccessAuthorizationProfile<AccessAuthorizationPeriod> {

    private Map<Weekday, List<AccessAuthorizationPeriod>> periods;

    public AccessAuthorizationProfile() {
        this.periods = emptyPeriods();
    }

    /**
     * Shallow copy: each weekday gets a new ArrayList, so adding or removing periods in the copy
     * leaves the source's lists untouched, but the period objects themselves are shared.
     */
    private Map<Weekday, List<AccessAuthorizationPeriod>> copyPeriods(Map<Weekday, List<AccessAuthorizationPeriod>> periods) {
        Map<Weekday, List<AccessAuthorizationPeriod>> copiedPeriods = new HashMap<>();
        for (Map.Entry<Weekday, List<AccessAuthorizationPeriod>> entry : periods.entrySet()) {
            copiedPeriods.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }

        return copiedPeriods;
    }

    // One empty period list for every weekday
    public static Map<Weekday, List<AccessAuthorizationPeriod>> emptyPeriods() {
        // The reduce identity is a new HashMap created on each call and mutated in place, so every
        // caller gets its own map with every Weekday value as a key.
        return Stream.of(Weekday.values())
                .reduce(new HashMap<Weekday, List<AccessAuthorizationPeriod>>(), (map, weekday) -> {
                    map.put(weekday, new ArrayList<>());
                    return map;
                });
    }

    public static AccessAuthorizationProfile update(AccessAuthorizationProfile profile, Map<Weekday, List<AccessAuthorizationPeriod>> periods) {
        AccessAuthorizationProfile updatedProfile = new AccessAuthorizationProfile();
        updatedProfile.setId(profile.getId());
        updatedProfile.setHomeId(profile.getHomeId());
        updatedProfile.setGroupId(profile.getGroupId());
        // putAll overwrites only the weekdays present in the argument, so a map holding just
        // MONDAY leaves every other day with its empty list; the lists are inserted by reference,
        // not copied.
        updatedProfile.getPeriods().putAll(periods);

        return updatedProfile;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AccessAuthorizationProfile that = (AccessAuthorizationProfile) o;
        // Id, home id and group id may be null; they are compared with Objects.equals.
        boolean sameId = Objects.equals(getId(), that.getId());
        boolean sameHomeId = Objects.equals(getHomeId(), that.getHomeId());
        boolean sameGroupId = Objects.equals(getGroupId(), that.getGroupId());
        boolean samePeriods = periods.equals(that.periods);
        return sameId && sameHomeId && sameGroupId && samePeriods;
    }

    @Override
    public Map<Weekday, List<AccessAuthorizationPeriod>> getPeriods() {
        return periods;
    }

    @Override
    public ProfileType getType() {
        return ProfileType.ACCESS_AUTHORIZATION;
    }

    @Override
    public int hashCode() {
        return Objects.hash(periods);
    }

    public AccessAuthorizationProfile(AccessAuthorizationProfile original) {
        // Runs the default constructor, whose empty-period map is then replaced by the copied map
        // below, so weekdays missing from the original's map stay missing here.
        this();

        this.setId(original.getId());
        this.setHomeId(original.getHomeId());
        this.setGroupId(original.getGroupId());
        this.periods = copyPeriods(original.periods);
    }

    @Override
    public boolean isTimeWithinPeriods(ZonedDateTime time) {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
