/*
 * Holds one climate-schedule period: a start and end time as "HH:MM" text, a double value, and
 * each time also cached as minutes of the day. Each time has two setters, one for text and one for
 * minutes, and each keeps the text and minute fields in step. Callers that need arithmetic read
 * the minute getters, while the interface getters return the text. The object is copied with
 * clone() and passed between Android components as a Parcelable, whose write and read order must
 * match field for field.
 */
package de.eq3.pscc.android.data.model.profile.climate;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import de.eq3.cbcs.platform.api.dto.model.profiles.IPeriod;

public class Period implements IPeriod, Parcelable, Cloneable {

	private String starttime;
	private String endtime;
	private double value;

	/**
	 * Derived copies of starttime and endtime as minutes since midnight; they stay 0 until a
	 * setter fills them.
	 */
	private int startTimeMinutes;
	private int endTimeMinutes;
	

	public Period() {
		this.starttime = "";
		this.endtime = "";
		this.value = 0;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		super.clone();
		// Building the copy through the string setters makes it re-derive its minute fields from
		// the copied text.
		Period clone = new Period();
		clone.setEndtime(this.getEndtime());
		clone.setStarttime(this.getStarttime());
		clone.setValue(this.getValue());
		return clone;
	}

	@Override
	public String getEndtime() {
		return endtime;
	}

	public int getEndtimeAsMinutesOfDay() {
		return endTimeMinutes;
	}

	@Override
	public String getStarttime() {
		return starttime;
	}

	public int getStarttimeAsMinutesOfDay() {
		return startTimeMinutes;
	}

	@Override
	public double getValue() {
		return value;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
		
		// Splitting with limit 2 yields two parts only when the text holds a colon; "07:30" gives
		// 7 * 60 + 30 = 450. Text with no colon leaves endTimeMinutes at its previous value.
		String[] parts = endtime.split(":", 2);
		if (parts.length == 2) {
			try {
				int h = Integer.parseInt(parts[0]);
				this.endTimeMinutes = h * 60 + Integer.parseInt(parts[1]);
			} catch (NumberFormatException e) {
				Log.w("SwitchPoint", "Error parsing endtime.", e);
				// Unparsable text such as "ab:cd" sets the minutes to 0, but endtime still keeps
				// the raw text.
				this.endTimeMinutes = 0;
			}
		}
	}
	
	public void setEndtimeAsMinuteOfDay(int minuteOfDay) {
		this.endTimeMinutes = minuteOfDay;
		// Derives the text from the minutes: 450 gives 450 / 60 = 7 and 450 % 60 = 30, so "07:30".
		this.endtime = String.format("%02d:%02d", minuteOfDay / 60, minuteOfDay % 60);
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
		
		// Same parsing as setEndtime: "22:05" gives 1325 minutes, and text with no colon leaves
		// startTimeMinutes unchanged.
		String[] parts = starttime.split(":", 2);
		if (parts.length == 2) {
			try {
				int h = Integer.parseInt(parts[0]);
				this.startTimeMinutes = h * 60 + Integer.parseInt(parts[1]);
			} catch (NumberFormatException e) {
				Log.w("SwitchPoint", "Error parsing starttime.", e);
				this.startTimeMinutes = 0;
			}
		}
	}
	
	public void setStarttimeAsMinutesOfDay(int minuteOfDay) {
		this.startTimeMinutes = minuteOfDay;
		this.starttime = String.format("%02d:%02d", minuteOfDay / 60, minuteOfDay % 60);
	}

	public void setValue(double value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// The value is shown with two decimals, so 21.5 appears as "21.50".
		String periodString = "Period( " + starttime + " - " + endtime + " : " + String.format("%.2f", value);
		return periodString;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order here (starttime, endtime, value, startTimeMinutes, endTimeMinutes) must match
		// the reads in Period(Parcel).
		out.writeString(starttime);
		out.writeString(endtime);
		out.writeDouble(value);
		out.writeInt(startTimeMinutes);
		out.writeInt(endTimeMinutes);
	}

	public static final Parcelable.Creator<Period> CREATOR = new Parcelable.Creator<Period>() {
		@Override
		public Period createFromParcel(Parcel in) {
			return new Period(in);
		}

		@Override
		public Period[] newArray(int size) {
			return new Period[size];
		}

	};

	/**
	 * Restores the minute fields straight from the parcel instead of re-parsing the strings.
	 */
	private Period(Parcel in) {
		starttime = in.readString();
		endtime = in.readString();
		value = in.readDouble();
		startTimeMinutes = in.readInt();
		endTimeMinutes = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
