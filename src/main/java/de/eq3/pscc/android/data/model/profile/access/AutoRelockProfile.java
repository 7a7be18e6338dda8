/*
 * Weekly auto-relock schedule mapping weekdays to time spans, next to the inherited profile ids.
 * The default constructor fills every weekday with an empty list. The id-and-periods constructor
 * and setPeriods keep the caller's map exactly as given, while the copy constructor gives the new
 * profile its own per-day lists. Equality and hash both depend only on the period map.
 */
package de.eq3.pscc.android.data.model.profile.access;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.annimon.stream.Stream;

import de.eq3.cbcs.platform.api.dto.model.profiles.IAutoRelockProfile;
import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileType;
import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.data.model.profile.AbstractProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@SuppressLint("ParcelCreator")
public class AutoRelockProfile extends AbstractProfile implements IAutoRelockProfile<AutoRelockPeriod> {
    private Map<Weekday, List<AutoRelockPeriod>> periods;

    public AutoRelockProfile() {
        this.periods = emptyPeriods();
    }

    /**
     * A new list for each weekday, so edits to the copy's lists do not reach the original; the
     * period objects inside are still shared.
     */
    private Map<Weekday, List<AutoRelockPeriod>> copyPeriods(Map<Weekday, List<AutoRelockPeriod>> periods) {
        Map<Weekday, List<AutoRelockPeriod>> copiedPeriods = new HashMap<>();
        for (Map.Entry<Weekday, List<AutoRelockPeriod>> entry : periods.entrySet()) {
            copiedPeriods.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }

        return copiedPeriods;
    }

    // One empty period list for every weekday
    public static Map<Weekday, List<AutoRelockPeriod>> emptyPeriods() {
        // A new HashMap is made for each call and filled in place by reduce, so callers never
        // share the returned map.
        return Stream.of(Weekday.values())
                .reduce(new HashMap<Weekday, List<AutoRelockPeriod>>(), (map, weekday) -> {
                    map.put(weekday, new ArrayList<>());
                    return map;
                });
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AutoRelockProfile that = (AutoRelockProfile) o;
        return periods.equals(that.periods);
    }

    @Override
    public Map<Weekday, List<AutoRelockPeriod>> getPeriods() {
        return periods;
    }

    @Override
    public ProfileType getType() {
        return ProfileType.AUTO_RELOCK;
    }

    @Override
    public int hashCode() {
        return Objects.hash(periods);
    }

    public void setPeriods(Map<Weekday, List<AutoRelockPeriod>> periods) {
        // The map is stored by reference, so later changes the caller makes to it show up in this
        // profile.
        this.periods = periods;
    }

    public AutoRelockProfile(String id, String groupId, String homeId, Map<Weekday, List<AutoRelockPeriod>> periods) {
        super();
        this.setId(id);
        this.setGroupId(groupId);
        this.setHomeId(homeId);
        // Same as setPeriods: the caller's map is kept as is, so null or missing weekdays are not
        // filled in here.
        this.periods = periods;
    }

    public AutoRelockProfile(AutoRelockProfile original) {
        // Calls super() rather than this(), so periods is set only from the copied map and no
        // empty default map is built first.
        super();

        this.setId(original.getId());
        this.setGroupId(original.getGroupId());
        this.setHomeId(original.getHomeId());
        this.periods = copyPeriods(original.periods);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
