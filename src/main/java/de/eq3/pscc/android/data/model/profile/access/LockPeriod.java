/*
 * Lock period given by an hour and minute plus a set of weekdays, with parceling delegated wholly
 * to AbstractPeriod.
 */
package de.eq3.pscc.android.data.model.profile.access;

import android.os.Parcel;
import android.os.Parcelable;

import de.eq3.cbcs.platform.api.dto.model.profiles.ILockPeriod;
import de.eq3.pscc.android.data.model.profile.lightandshadow.AbstractPeriod;

import java.util.HashSet;

public class LockPeriod extends AbstractPeriod implements ILockPeriod, Parcelable {

    public LockPeriod() {
    }

    public LockPeriod(LockPeriod source) {
        super(source.getHour(), source.getMinute());
        // The weekdays go into a new HashSet, so changing the copy's days does not alter the
        // source's set.
        this.setWeekdays(new HashSet<>(source.getWeekdays()));
    }

    public LockPeriod(int hour, int minute) {
        super(hour, minute);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reading back through super(in) mirrors this call, so the field order is whatever
        // AbstractPeriod writes and reads.
        super.writeToParcel(dest, flags);
    }

    private LockPeriod(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<LockPeriod> CREATOR = new Parcelable.Creator<LockPeriod>() {
        @Override
        public LockPeriod createFromParcel(Parcel source) {
            return new LockPeriod(source);
        }

        @Override
        public LockPeriod[] newArray(int size) {
            return new LockPeriod[size];
        }
    };
}
