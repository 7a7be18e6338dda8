/*
 * Converts between sets of enum constants and arrays of their constant names.
 */
package de.eq3.pscc.android.chart;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class EnumStrings {
    public static <T extends Enum> Set<T> fromNames(String[] names, Class<T> clazz) {
        Set<T> result = new HashSet<>();
        for (int i = 0; i < names.length; i++) {
            // An unknown name makes Enum.valueOf throw IllegalArgumentException; duplicate names
            // collapse into one set element.
            Enum enumValue = Enum.valueOf(clazz, names[i]);
            if (!clazz.isAssignableFrom(enumValue.getClass()))
                throw new ClassCastException();
            result.add((T) enumValue);
        }
        return result;
    }

    /**
     * A null set gives an empty array; otherwise names follow the set's iteration order, so a
     * HashSet gives no fixed order.
     */
    public static <T extends Enum> String[] toNames(Set<T> set) {
        if (set != null) {
            String[] result = new String[set.size()];
            int i = 0;
            Iterator<T> iterator = set.iterator();
            while (iterator.hasNext()) {
                result[i++] = iterator.next().name();
            }
            return result;
        } else {
            return new String[0];
        }
    }
}
