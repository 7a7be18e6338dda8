package de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile;

import java.util.List;
import java.util.function.BiFunction;

/**
 * Reducer that passes both lists to access$3000 and returns the second list, not the first.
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
        TimeProfileMapper.access$3000(list, list2);
        return list2;
    }
}
