/*
 * A shading profile whose type is always SHUTTER: the inherited id, group id and home id plus an
 * ordered list of ShutterPeriods. The parcel holds the id, group id and home id, then the periods
 * as a typed list. The parcel constructor reads them back in that order into the list created at
 * field initialisation.
 */
package de.eq3.pscc.android.data.model.profile.lightandshadow;

import android.os.Parcel;
import android.os.Parcelable;

import de.eq3.cbcs.platform.api.dto.model.profiles.IShutterProfile;
import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileType;
import de.eq3.pscc.android.data.model.profile.AbstractProfile;

import java.util.ArrayList;
import java.util.List;

public class ShutterProfile extends AbstractProfile implements
		IShutterProfile<ShutterPeriod>, Parcelable {

	/**
	 * Created when the object is built, so readTypedList in the parcel constructor has a list to
	 * fill.
	 */
	private List<ShutterPeriod> periods = new ArrayList<ShutterPeriod>();

	public ShutterProfile() {
		super();
	}

	@Override
	public List<ShutterPeriod> getPeriods() {
		return periods;
	}

	/**
	 * Fixed, not stored, so it is not written to the parcel.
	 */
	@Override
	public ProfileType getType() {
		return ProfileType.SHUTTER;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.getId());
		out.writeString(this.getGroupId());
		out.writeString(getHomeId());
		// Each period is written through ShutterPeriod.writeToParcel and must be read back with
		// ShutterPeriod.CREATOR.
		out.writeTypedList(periods);
	}

	protected ShutterProfile(Parcel in) {
		this();
		setId(in.readString());
		setGroupId(in.readString());
		setHomeId(in.readString());
		// Fills the existing periods list, replacing any entries, with one ShutterPeriod for each
		// written element.
		in.readTypedList(periods, ShutterPeriod.CREATOR);
	}

	public static final Parcelable.Creator<ShutterProfile> CREATOR = new Parcelable.Creator<ShutterProfile>() {
		@Override
		public ShutterProfile createFromParcel(Parcel in) {
			return new ShutterProfile(in);
		}

		@Override
		public ShutterProfile[] newArray(int size) {
			return new ShutterProfile[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
