/*
 * Auto-relock time span with no state beyond TimeSpanPeriod; it adds only its own Parcel
 * constructor and CREATOR.
 */
package de.eq3.pscc.android.data.model.profile.access;

import android.os.Parcel;
import android.os.Parcelable;

import de.eq3.cbcs.platform.api.dto.model.profiles.IAutoRelockPeriod;

public class AutoRelockPeriod extends TimeSpanPeriod implements IAutoRelockPeriod {
    public AutoRelockPeriod(int startHour, int startMinute, int endHour, int endMinute) {
        super(startHour, startMinute, endHour, endMinute);
    }

    public AutoRelockPeriod() {
    }

    protected AutoRelockPeriod(Parcel in) {
        // Reads the six ints in the order TimeSpanPeriod writes them.
        super(in);
    }

    /**
     * Lets Android unparcel this type as an AutoRelockPeriod rather than as the parent's plain
     * TimeSpanPeriod.
     */
    public static final Parcelable.Creator<AutoRelockPeriod> CREATOR = new Parcelable.Creator<AutoRelockPeriod>() {
        @Override
        public AutoRelockPeriod createFromParcel(Parcel source) {
            return new AutoRelockPeriod(source);
        }

        @Override
        public AutoRelockPeriod[] newArray(int size) {
            return new AutoRelockPeriod[size];
        }
    };
}
