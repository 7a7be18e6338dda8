package de.eq3.pscc.android.ui.profile.accesscontrol;

import de.eq3.pscc.android.data.model.profile.access.TimeSpanPeriod;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Inserts a period into a list and merges it with overlapping neighbours. Both the list and the
 * merged period objects are changed in place.
 */
public class TimeSpanPeriodMerger<T extends TimeSpanPeriod> {

    private final static PeriodComparator comparator = new PeriodComparator();

    public static <T extends TimeSpanPeriod> List<T> insertAndMerge(List<T> periods, T subject) {
        // The subject is added only if the list does not already contain an equal period, so
        // inserting again does not duplicate it.
        if (!periods.contains(subject)) {
            periods.add(subject);
        }
        // Sorting must come first, since both merge steps only look at direct neighbours in start
        // order.
        sortByStart(periods);
        // The period that absorbed the subject goes on to absorb the periods after it.
        mergeWithNext(periods, mergeWithPrevious(periods, subject));
        return periods;
    }

    private static <T extends TimeSpanPeriod> T mergeWithPrevious(List<T> periods, T subject) {
        final int ownPos = periods.indexOf(subject);
        if (ownPos == -1) {
            return subject;
        }
        final int start = subject.getStarttimeAsMinutesOfDay();
        final int end = subject.getEndtimeAsMinutesOfDay();
        // Walks backwards from the subject and stops at the first period that does not overlap it.
        for (int i = ownPos - 1; i >= 0; i--) {
            final T other = periods.get(i);
            // a) case start - other - end
            //   start -other - end
            if (start >= other.getStarttimeAsMinutesOfDay() && start <= other.getEndtimeAsMinutesOfDay() && end > other.getEndtimeAsMinutesOfDay()) {
                // Example: other 60–120 and subject 90–180 give other 60–180, and the subject is
                // dropped.
                other.setEndtimeAsMinuteOfDay(subject.getEndtimeAsMinutesOfDay());
                periods.remove(ownPos);
                return other;
                // b) case other contains own times
            } else if (start >= other.getStarttimeAsMinutesOfDay() && end <= other.getEndtimeAsMinutesOfDay()) {
                // A subject lying fully inside an earlier period is dropped without changing that
                // period.
                periods.remove(ownPos);
                return other;
            } else {
                break;
            }
        }
        return subject;
    }

    private static <T extends TimeSpanPeriod> void mergeWithNext(List<T> periods, T subject) {
        int ownPos = periods.indexOf(subject);
        if (ownPos == -1) {
            return;
        }
        while (ownPos + 1 < periods.size()) {
            final TimeSpanPeriod other = periods.get(ownPos + 1);
            // a) case other begins between subjects start and end
            // b) case other time spans subject end
            if (subject.getEndtimeAsMinutesOfDay() >= other.getStarttimeAsMinutesOfDay()) {
                // Example: subject 60–120 and other 100–200 give subject 60–200, and other is
                // dropped; a subject 60–300 also absorbs every later period up to 300.
                subject.setEndtimeAsMinuteOfDay(Math.max(subject.getEndtimeAsMinutesOfDay(), other.getEndtimeAsMinutesOfDay()));
                periods.remove(ownPos + 1);
            } else {
                break;
            }
        }
    }

    private static <T extends TimeSpanPeriod> void sortByStart(List<T> periodList) {
        Collections.sort(periodList, comparator);
    }

    private static class PeriodComparator<T extends TimeSpanPeriod> implements Comparator<T> {

        @Override
        public int compare(T o1, T o2) {
            if (o1 == null || o2 == null) return compareNulls(o1, o2);
            // Sorts by start, then by end. Minute-of-day values are small, so the subtraction
            // cannot overflow.
            int result = o1.getStarttimeAsMinutesOfDay() - o2.getStarttimeAsMinutesOfDay();
            if (result == 0) {
                result = o1.getEndtimeAsMinutesOfDay() - o2.getEndtimeAsMinutesOfDay();
            }
            return result;
        }

        private int compareNulls(T o1, T o2) {
            if (o1 == null && o2 == null) return 0;
            // Nulls sort after all periods.
            if (o1 == null) return 1;
            return -1;
        }
    }
}
