package de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile;

import com.annimon.stream.function.BiFunction;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Folds weekdays into a map: each call puts a copy of the held periods under the weekday, then
 * returns the same map.
 */
public final class PeriodsBiAccumulator
        implements BiFunction {
    public final List periods;

    public PeriodsBiAccumulator(List list) {
        this.periods = list;
    }

    @Override
    public final Object apply(Object object, Object object2) {
        Map map = (Map) object;
        map.put((Weekday) object2, new ArrayList<>(this.periods));
        return map;
    }
}
