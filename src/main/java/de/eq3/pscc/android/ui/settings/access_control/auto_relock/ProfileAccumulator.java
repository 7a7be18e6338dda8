package de.eq3.pscc.android.ui.settings.access_control.auto_relock;

import com.annimon.stream.function.BiFunction;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reduce step over weekdays. obj must be a Map and obj2 a Weekday. The same map is returned, so
 * one map collects the results of every call.
 */
public final class ProfileAccumulator implements BiFunction {
    public final List profiles;

    public ProfileAccumulator(List profiles) {
        this.profiles = profiles;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        List profiles = this.profiles;
        ((Map) obj).put(obj2, new ArrayList<>(profiles));
        return obj;
    }
}
