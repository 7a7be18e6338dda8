/*
 * Time span from a start hour and minute to an end hour and minute, kept alongside a minute-of-day
 * total for each end. Every setter updates both forms together, so either can be read through the
 * getters or the minute-of-day accessors. Equality and hash use only the hour and minute fields,
 * and parceling writes all six ints.
 */
package de.eq3.pscc.android.data.model.profile.access;

import android.os.Parcel;
import android.os.Parcelable;

import de.eq3.cbcs.platform.api.dto.model.profiles.ITimespanPeriod;

import java.util.Objects;

public class TimeSpanPeriod implements ITimespanPeriod, Parcelable {
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    /**
     * Derived totals, hour * 60 + minute; for 07:30 the start total is 450. The no-argument
     * constructor leaves all six fields at zero.
     */
    private int startTimeMinutes;
    private int endTimeMinutes;

    public TimeSpanPeriod() {
    }

    public TimeSpanPeriod(int startHour, int startMinute, int endHour, int endMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.startTimeMinutes = startHour * 60 + startMinute;
        this.endTimeMinutes = endHour * 60 + endMinute;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TimeSpanPeriod that = (TimeSpanPeriod) o;
        return startHour == that.startHour &&
                startMinute == that.startMinute &&
                endHour == that.endHour &&
                endMinute == that.endMinute;
    }

    @Override
    public int getEndHour() {
        return endHour;
    }

    @Override
    public int getEndMinute() {
        return endMinute;
    }

    @Override
    public int getStartHour() {
        return startHour;
    }

    @Override
    public int getStartMinute() {
        return startMinute;
    }

    @Override
    public int hashCode() {
        return Objects.hash(startHour, startMinute, endHour, endMinute);
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
        // Recomputed from the new hour and the stored minute: an end of 18:15 set to hour 20 gives
        // 20 * 60 + 15 = 1215.
        this.endTimeMinutes = endHour * 60 + this.getEndMinute();
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
        this.endTimeMinutes = this.getEndHour() * 60 + endMinute;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
        this.startTimeMinutes = startHour * 60 + this.getStartMinute();
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
        this.startTimeMinutes = this.getStartHour() * 60 + startMinute;
    }

    public int getStarttimeAsMinutesOfDay() {
        return this.startTimeMinutes;
    }

    public void setStarttimeAsMinutesOfDay(int timeAsMinutesOfDay) {
        this.startTimeMinutes = timeAsMinutesOfDay;
        // Splits the total back into hour and minute with no wrap past midnight: 450 gives 7 and
        // 30, while 1500 gives hour 25 and minute 0.
        this.startHour = timeAsMinutesOfDay / 60;
        this.startMinute = timeAsMinutesOfDay % 60;
    }

    public int getEndtimeAsMinutesOfDay() {
        return this.endTimeMinutes;
    }

    public void setEndtimeAsMinuteOfDay(int timeAsMinutesOfDay) {
        this.endTimeMinutes = timeAsMinutesOfDay;
        this.endHour = timeAsMinutesOfDay / 60;
        this.endMinute = timeAsMinutesOfDay % 60;
    }

    @Override
    public String toString() {
        // Hours and minutes are not zero-padded, so a span from 07:05 to 09:00 prints as
        // TimeSpanPeriod(7:5 - 9:0).
        return "TimeSpanPeriod(" + String.valueOf(this.startHour) + ":" + String.valueOf(this.startMinute) + " - " + String.valueOf(this.endHour) + ":" + String.valueOf(this.endMinute) + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The six ints are written in a fixed order that the Parcel constructor reads back one for
        // one, derived totals included; subclasses reading through super(in) rely on this layout.
        dest.writeInt(this.startHour);
        dest.writeInt(this.startMinute);
        dest.writeInt(this.endHour);
        dest.writeInt(this.endMinute);
        dest.writeInt(this.startTimeMinutes);
        dest.writeInt(this.endTimeMinutes);
    }

    protected TimeSpanPeriod(Parcel in) {
        this.startHour = in.readInt();
        this.startMinute = in.readInt();
        this.endHour = in.readInt();
        this.endMinute = in.readInt();
        this.startTimeMinutes = in.readInt();
        this.endTimeMinutes = in.readInt();
    }

    /**
     * Builds a plain TimeSpanPeriod through the protected Parcel constructor; AutoRelockPeriod
     * supplies its own CREATOR to get its own type back.
     */
    public static final Creator<TimeSpanPeriod> CREATOR = new Creator<TimeSpanPeriod>() {
        @Override
        public TimeSpanPeriod createFromParcel(Parcel source) {
            return new TimeSpanPeriod(source);
        }

        @Override
        public TimeSpanPeriod[] newArray(int size) {
            return new TimeSpanPeriod[size];
        }
    };
}
