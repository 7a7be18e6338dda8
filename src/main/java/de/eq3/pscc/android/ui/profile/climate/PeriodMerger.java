/*
 * Inserts a selected period into a day's period list so that the periods no longer overlap. The
 * list is sorted by start and then by end. Earlier periods that overlap the selected one are cut
 * back, split or removed, and later ones are moved or removed. applyPeriod works on clones and
 * returns a new ProfileDay, while addPeriod changes the caller's list in place. Both run the same
 * order of steps: add, sort, trim earlier periods, then trim later ones, because the trim methods
 * find the selected period with indexOf and rely on the sorted order.
 */
package de.eq3.pscc.android.ui.profile.climate;

import de.eq3.pscc.android.data.model.profile.climate.Period;
import de.eq3.pscc.android.data.model.profile.climate.ProfileDay;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class PeriodMerger {

    private final PeriodComparator comparator = new PeriodComparator();

    /**
     * The input day is not changed here. The merged list, built from clones plus selectedPeriod
     * itself, is set on a clone made by createCloneWithoutHeatingPeriods.
     */
    public ProfileDay applyPeriod(ProfileDay profileDay, Period selectedPeriod) {

        List<Period> periodList = profileDay.getPeriods();

        List<Period> newPeriodList = mergePeriod(periodList, selectedPeriod);

        ProfileDay newDay = profileDay.createCloneWithoutHeatingPeriods();
        newDay.setPeriods(newPeriodList);

        return newDay;
    }

    /**
     * Unlike mergePeriod, this adds selectedPeriod without a contains check, so an equal period
     * already in the list stays. indexOf in the trim steps then finds whichever equal entry sorts
     * first.
     */
    public List<Period> addPeriod(List<Period> profileDay, Period selectedPeriod) {
        profileDay.add(selectedPeriod);
        sortPeriods(profileDay);
        trimPreviousPeriods(profileDay, selectedPeriod);
        trimFollowingPeriods(profileDay, selectedPeriod);

        return profileDay;
    }

    private List<Period> mergePeriod(List<Period> periods, Period selectedPeriod) {

        LinkedList<Period> periodList = new LinkedList<Period>();
        try {
            for (Period period : periods) {
                periodList.add((Period) period.clone());
            }
        } catch (CloneNotSupportedException e) {
            // If any clone fails, the copy made so far is returned without the selected period
            // merged in.
            return periodList;
        }

        // contains relies on Period.equals. When an equal period already exists, selectedPeriod is
        // not added, and the trims work around the existing entry.
        if(!periodList.contains(selectedPeriod))
            periodList.add(selectedPeriod);

        sortPeriods(periodList);

        trimPreviousPeriods(periodList, selectedPeriod);
        trimFollowingPeriods(periodList, selectedPeriod);

        for(Period p : periodList){
            p.toString();
        }

        return periodList;
    }

    private void trimPreviousPeriods(List<Period> periodList, Period selectedPeriod) {
        int indexOfSelectedPeriod = periodList.indexOf(selectedPeriod);
        int selectedStart = selectedPeriod.getStarttimeAsMinutesOfDay();

        // Walks backwards from the selected period. Example of the first branch: a selected period
        // of 08:00–10:00 inside a previous one of 06:00–12:00 leaves the previous at 06:00–08:00
        // and inserts 10:00–12:00, with the previous value, right after the selected one. The loop
        // then goes on with earlier entries.
        for (int i = indexOfSelectedPeriod - 1; i >= 0; i--) {
            Period previousPeriod = periodList.get(i);

            //Does the new period cut through the previous, then shorten previous and insert following
            if (selectedStart > previousPeriod.getStarttimeAsMinutesOfDay()
                    && selectedPeriod.getEndtimeAsMinutesOfDay() < previousPeriod.getEndtimeAsMinutesOfDay()) {

                String endtimeOfPreviousBeforeCut = previousPeriod.getEndtime();

                //shorten previous
                previousPeriod.setEndtime(selectedPeriod.getStarttime());

                //create following
                Period follwingPeriodOfCut = new Period();
                follwingPeriodOfCut.setValue(previousPeriod.getValue());
                follwingPeriodOfCut.setStarttime(selectedPeriod.getEndtime());
                follwingPeriodOfCut.setEndtime(endtimeOfPreviousBeforeCut);

                periodList.add(indexOfSelectedPeriod + 1, follwingPeriodOfCut);

            } else if (selectedStart > previousPeriod.getStarttimeAsMinutesOfDay()) {
                // A previous period that starts earlier but ends no later than the selected end
                // has its end clipped only if it runs past the selected start. The walk then
                // stops, so earlier periods are left as they are.
                if (selectedStart < previousPeriod.getEndtimeAsMinutesOfDay())
                    previousPeriod.setEndtime(selectedPeriod.getStarttime());
                return;
            }else {
                //Delete the previous because the new period fully overlaps
                periodList.remove(i);
                indexOfSelectedPeriod= periodList.indexOf(selectedPeriod);
            }
        }
    }

    private void trimFollowingPeriods(List<Period> periods, Period selectedPeriod) {
        int indexOfSelectedPeriod = periods.indexOf(selectedPeriod);
        int selectedEnd = selectedPeriod.getEndtimeAsMinutesOfDay();

        // Walks forward from the selected period. Example: the selected period ends at 10:00 and
        // the next one runs 09:00–11:00, so the next one's start moves to 10:00 and the walk
        // stops. A next period ending at or before 10:00 is removed instead, and i steps back
        // because the following entry moves into slot i.
        for (int i = indexOfSelectedPeriod + 1; i < periods.size(); i++) {
            Period followingPeriod = periods.get(i);
            if (selectedEnd < followingPeriod.getEndtimeAsMinutesOfDay()) {
                if(selectedEnd > followingPeriod.getStarttimeAsMinutesOfDay()){
                    followingPeriod.setStarttime(selectedPeriod.getEndtime());
                }
                return;
            } else {
                periods.remove(i);
                i--;
            }
        }
    }

    private void sortPeriods(List<Period> periodList){
        Collections.sort(periodList, comparator);
    }

    private class PeriodComparator implements Comparator<Period> {

        @Override
        public int compare(Period period1, Period period2) {
            // Orders by start minute and breaks ties by end minute. Null periods sort after all
            // others.
            if(period1 == null || period2 == null){
                return compareNulls(period1, period2);
            }
            int startDiff = period1.getStarttimeAsMinutesOfDay() - period2.getStarttimeAsMinutesOfDay();
            if(startDiff == 0){
                return period1.getEndtimeAsMinutesOfDay() - period2.getEndtimeAsMinutesOfDay();
            }else{
                return startDiff;
            }
        }

        private int compareNulls(Period period1, Period period2) {
            if(period1 == null && period2 == null)
                return 0;
            else if(period1 == null){
                return 1;
            }else{
                return -1;
            }
        }
    }
}
