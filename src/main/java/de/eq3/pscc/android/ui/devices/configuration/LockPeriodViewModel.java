/*
 * Holds the lock periods and an enabled flag as observable LiveData; the setters publish new
 * values to observers. Lock periods are always published sorted by time of day.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import de.eq3.pscc.android.data.model.profile.access.LockPeriod;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LockPeriodViewModel extends ViewModel {

    private MutableLiveData<List<LockPeriod>> lockPeriods = new MutableLiveData<>();
    private MutableLiveData<Boolean> enabled = new MutableLiveData<>();
    private PeriodComparator periodComparator = new PeriodComparator();

    public LockPeriodViewModel() {
    }

    public LiveData<List<LockPeriod>> getLockPeriods() {
        return lockPeriods;
    }

    public LiveData<Boolean> getEnabled() {
        return enabled;
    }

    public void setLockPeriods(List<LockPeriod> lockPeriods) {
        // Sorts the caller's list in place, so the list passed in is reordered as well.
        Collections.sort(lockPeriods, periodComparator);
        this.lockPeriods.setValue(lockPeriods);
    }

    public void setEnabled(Boolean enabled) {
        this.enabled.setValue(enabled);
    }

    private class PeriodComparator implements Comparator<LockPeriod> {
        /**
         * Orders by hour, then by minute: 08:15 comes before 08:30, which comes before 09:05. A
         * null on either side counts as equal.
         */
        @Override public int compare(LockPeriod lockPeriod, LockPeriod t1) {
            if(lockPeriod == null || t1 == null) {
                return 0;
            }

            int result = Integer.valueOf(lockPeriod.getHour()).compareTo(t1.getHour());

            if (result != 0) {
                return result;
            }

            result = Integer.valueOf(lockPeriod.getMinute()).compareTo(t1.getMinute());
            return result;
        }
    }
}
