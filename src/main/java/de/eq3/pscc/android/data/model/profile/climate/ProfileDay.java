/*
 * Holds one weekday's climate schedule: a base value and a list of Periods. New instances come
 * only from the parcel constructor and from createCloneWithoutHeatingPeriods, because the
 * no-argument constructor is private. The parcel form writes the periods, then the weekday ordinal
 * (-1 for null), then the base value, and reads them back in that order.
 */
package de.eq3.pscc.android.data.model.profile.climate;

import android.os.Parcel;
import android.os.Parcelable;

import de.eq3.cbcs.platform.api.dto.model.profiles.IProfileDay;
import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;

import java.util.ArrayList;
import java.util.List;

public class ProfileDay implements IProfileDay<Period>, Parcelable {

	private List<Period> periods;
	private Weekday dayOfWeek;
	private double baseValue;

	/**
	 * Starts with an empty list, so getPeriods() is non-null unless setPeriods later stores null.
	 */
	private ProfileDay() {
		this.periods = new ArrayList<Period>(0);
	}

	/**
	 * Copies only baseValue and dayOfWeek; the result gets a fresh empty period list, not the
	 * source's periods.
	 */
	public ProfileDay createCloneWithoutHeatingPeriods() {
		ProfileDay clone = new ProfileDay();
		clone.setBaseValue(this.baseValue);
		clone.setDayOfWeek(this.dayOfWeek);

		return clone;
	}

	@Override
	public double getBaseValue() {
		return baseValue;
	}

	public Weekday getDayOfWeek() {
		return dayOfWeek;
	}

	@Override
	public List<Period> getPeriods() {
		return periods;
	}

	public void setBaseValue(double baseValue) {
		this.baseValue = baseValue;
	}

	public void setDayOfWeek(Weekday dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public void setPeriods(List<Period> periods) {
		this.periods = periods;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ProfileDay(");
		builder.append(dayOfWeek.toString());
		builder.append(", {");
		// Each period is followed by ", ", including the last, so two periods give
		// "ProfileDay(MONDAY, {P1, P2, })".
		for (Period period : periods) {
			builder.append(period.toString());
			builder.append(", ");
		}
		builder.append("})");
		return builder.toString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Periods go first because the parcel constructor reads them into the list it has just
		// created before reading the weekday.
		out.writeTypedList(periods);
		out.writeInt(dayOfWeek == null ? -1 : dayOfWeek.ordinal());
		out.writeDouble(baseValue);
	}

	public static final Parcelable.Creator<ProfileDay> CREATOR = new Parcelable.Creator<ProfileDay>() {
		@Override
		public ProfileDay createFromParcel(Parcel in) {
			return new ProfileDay(in);
		}

		@Override
		public ProfileDay[] newArray(int size) {
			return new ProfileDay[size];
		}
	};

	private ProfileDay(Parcel in) {
		this();
		in.readTypedList(periods, Period.CREATOR);
		int dayOfWeek = in.readInt();
		// -1 marks a null weekday; any other value is used as an index into Weekday.values().
		this.dayOfWeek = dayOfWeek == -1 ? null : Weekday.values()[dayOfWeek];
		baseValue = in.readDouble();
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
