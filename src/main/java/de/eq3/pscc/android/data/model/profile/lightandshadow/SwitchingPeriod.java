/*
 * A light switch time: the shared AbstractPeriod fields plus a dim level and a ramp time. When
 * parceled, the base fields come first, then dimLevel and rampTime, and the private parcel
 * constructor reads them in that same order after super(in).
 */
package de.eq3.pscc.android.data.model.profile.lightandshadow;

import android.os.Parcel;
import android.os.Parcelable;

import de.eq3.cbcs.platform.api.dto.model.profiles.ISwitchingPeriod;

public class SwitchingPeriod extends AbstractPeriod implements ISwitchingPeriod, Parcelable {

	private double dimLevel;
	private double rampTime;

	/**
	 * Uses the base no-argument defaults: empty weekdays and null enums, with dim level and ramp
	 * time at 0.
	 */
	public SwitchingPeriod() {
		super();
	}

	/**
	 * Uses the base defaults of Monday to Friday and a regular switch time, with dim level and
	 * ramp time at 0.
	 */
	public SwitchingPeriod(int hour, int minute) {
		super(hour, minute);
	}

	@Override
	public double getDimLevel() {
		return dimLevel;
	}

	@Override
	public double getRampTime() {
		return rampTime;
	}

	public void setDimLevel(double dimLevel) {
		this.dimLevel = dimLevel;
	}

	public void setRampTime(double rampTime) {
		this.rampTime = rampTime;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The base fields are written first, because SwitchingPeriod(Parcel) calls super(in)
		// before reading dimLevel and rampTime.
		super.writeToParcel(out, flags);
		out.writeDouble(dimLevel);
		out.writeDouble(rampTime);
	}

	public static final Parcelable.Creator<SwitchingPeriod> CREATOR = new Parcelable.Creator<SwitchingPeriod>() {
		@Override
		public SwitchingPeriod createFromParcel(Parcel in) {
			return new SwitchingPeriod(in);
		}

		@Override
		public SwitchingPeriod[] newArray(int size) {
			return new SwitchingPeriod[size];
		}
	};

	private SwitchingPeriod(Parcel in) {
		super(in);
		dimLevel = in.readDouble();
		rampTime = in.readDouble();
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
