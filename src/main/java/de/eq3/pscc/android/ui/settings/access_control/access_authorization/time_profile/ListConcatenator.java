package de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile;

import java.util.List;
import java.util.function.BiFunction;

/**
 * Merge function that returns the second list, not the first: the day's new periods replace the
 * old ones.
 */
public final class ListConcatenator
        implements BiFunction {
    public static final ListConcatenator INSTANCE = new ListConcatenator();

    private ListConcatenator() {
    }

    @Override
    public final Object apply(Object object, Object object2) {
        List list = (List) object;
        List list2 = (List) object2;
        return list2;
    }
}
