package de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile;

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
    public final Object apply(Object oldPeriods, Object newPeriods) {
        return newPeriods;
    }
}
