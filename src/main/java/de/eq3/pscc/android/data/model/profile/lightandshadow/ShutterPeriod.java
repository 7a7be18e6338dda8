/*
 * A shading switch time: the shared AbstractPeriod fields plus a shutter level and a slats level.
 * When parceled, the base fields come first, then shutterLevel and slatsLevel, and the private
 * parcel constructor reads them in that same order after super(in).
 */
package de.eq3.pscc.android.data.model.profile.lightandshadow;

import android.os.Parcel;
import android.os.Parcelable;

import de.eq3.cbcs.platform.api.dto.model.profiles.IShutterPeriod;

public class ShutterPeriod extends AbstractPeriod implements IShutterPeriod,
		Parcelable {

	private double shutterLevel;
	private double slatsLevel;

	/**
	 * Uses the base no-argument defaults: empty weekdays and null enums, with both levels at 0.
	 */
	public ShutterPeriod() {
		super();
	}

	/**
	 * Uses the base defaults of Monday to Friday and a regular switch time, with both levels at 0.
	 */
	public ShutterPeriod(int hour, int minute) {
		super(hour, minute);
	}

	@Override
	public double getShutterLevel() {
		return shutterLevel;
	}

	@Override
	public double getSlatsLevel() {
		return slatsLevel;
	}

	public void setShutterLevel(double shutterLevel) {
		this.shutterLevel = shutterLevel;
	}

	public void setSlatsLevel(double slatsLevel) {
		this.slatsLevel = slatsLevel;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The base fields must go first, because ShutterPeriod(Parcel) calls super(in) before
		// reading the two levels.
		super.writeToParcel(out, flags);
		out.writeDouble(shutterLevel);
		out.writeDouble(slatsLevel);
	}

	public static final Parcelable.Creator<ShutterPeriod> CREATOR = new Parcelable.Creator<ShutterPeriod>() {
		@Override
		public ShutterPeriod createFromParcel(Parcel in) {
			return new ShutterPeriod(in);
		}

		@Override
		public ShutterPeriod[] newArray(int size) {
			return new ShutterPeriod[size];
		}
	};

	private ShutterPeriod(Parcel in) {
		super(in);
		shutterLevel = in.readDouble();
		slatsLevel = in.readDouble();
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
