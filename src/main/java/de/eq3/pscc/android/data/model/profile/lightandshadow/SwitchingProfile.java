/*
 * A switching profile whose type is always SWITCHING: the inherited id, group id and home id plus
 * an ordered list of SwitchingPeriods. The parcel holds the id, group id and home id, then the
 * periods as a typed list, and the protected parcel constructor reads them back in that order.
 */
package de.eq3.pscc.android.data.model.profile.lightandshadow;

import android.os.Parcel;
import android.os.Parcelable;

import de.eq3.cbcs.platform.api.dto.model.profiles.ISwitchingProfile;
import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileType;
import de.eq3.pscc.android.data.model.profile.AbstractProfile;

import java.util.ArrayList;
import java.util.List;

public class SwitchingProfile extends AbstractProfile implements
		ISwitchingProfile<SwitchingPeriod>, Parcelable {

	/**
	 * Set in the constructor and returned directly by getPeriods(), so callers edit the profile's
	 * own list.
	 */
	private List<SwitchingPeriod> periods;

	public SwitchingProfile() {
		super();
		this.periods = new ArrayList<SwitchingPeriod>();
	}

	@Override
	public List<SwitchingPeriod> getPeriods() {
		return periods;
	}

	@Override
	public ProfileType getType() {
		// Fixed, not stored, so it is not part of the parcel.
		return ProfileType.SWITCHING;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.getId());
		out.writeString(this.getGroupId());
		out.writeString(getHomeId());
		// Each element is written through SwitchingPeriod.writeToParcel, which matches
		// SwitchingPeriod.CREATOR on the reading side.
		out.writeTypedList(periods);
	}

	protected SwitchingProfile(Parcel in) {
		// this() must run first so periods exists before readTypedList fills it.
		this();
		setId(in.readString());
		setGroupId(in.readString());
		setHomeId(in.readString());
		in.readTypedList(periods, SwitchingPeriod.CREATOR);
	}

	public static final Parcelable.Creator<SwitchingProfile> CREATOR = new Parcelable.Creator<SwitchingProfile>() {
		@Override
		public SwitchingProfile createFromParcel(Parcel in) {
			return new SwitchingProfile(in);
		}

		@Override
		public SwitchingProfile[] newArray(int size) {
			return new SwitchingProfile[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
