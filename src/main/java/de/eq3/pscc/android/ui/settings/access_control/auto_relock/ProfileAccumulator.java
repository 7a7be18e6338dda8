package de.eq3.pscc.android.ui.settings.access_control.auto_relock;

import com.annimon.stream.function.BiFunction;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reduce step over weekdays. map must be a Map and weekday a Weekday. The same map is returned, so
 * one map collects the results of every call.
 */
public final class ProfileAccumulator implements BiFunction {
    public final List profiles;

    public ProfileAccumulator(List profiles) {
        this.profiles = profiles;
    }

    @Override
    public final Object apply(Object map, Object weekday) {
        ((Map) map).put(weekday, new ArrayList<>(profiles));
        return map;
    }
}
