/*
 * Represents a named climate profile as a map from Weekday to ProfileDay, plus an index, a type
 * and the group, id and home id inherited from AbstractProfile. It is Parcelable. The days travel
 * as a flat typed list and are keyed again by their own weekday on reading. Null enums are written
 * as -1 and read back as null.
 */
package de.eq3.pscc.android.data.model.profile.climate;

import android.os.Parcel;
import android.os.Parcelable;

import de.eq3.cbcs.platform.api.dto.model.profiles.IProfile;
import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileIndex;
import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileType;
import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.data.model.profile.AbstractProfile;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Profile extends AbstractProfile implements IProfile<ProfileDay>,
		Parcelable {

	/**
	 * Keyed by weekday, so the profile holds at most one ProfileDay per day.
	 */
	private Map<Weekday, ProfileDay> profileDays;
	private String name;
	private ProfileIndex index;
	private ProfileType type;

	public Profile() {
		this.profileDays = new HashMap<Weekday, ProfileDay>();
	}

	public ProfileIndex getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	@Override
	public Map<Weekday, ProfileDay> getProfileDays() {
		return profileDays;
	}

	@Override
	public ProfileType getType() {
		return type;
	}

	public void setIndex(ProfileIndex index) {
		this.index = index;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The map passed in is stored as given, so later changes made by the caller show through
	 * getProfileDays().
	 */
	public void setProfileDays(Map<Weekday, ProfileDay> profileDays) {
		this.profileDays = profileDays;
	}

	public void setType(ProfileType type) {
		this.type = type;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		// The map's values are flattened into a list, so the weekday keys are not written
		// separately and the list order is whatever the HashMap yields.
		out.writeTypedList(new LinkedList<ProfileDay>(profileDays.values()));
		out.writeString(getGroupId());
		// An ordinal of -1 stands for a null index; the type on the next line uses the same
		// marker.
		out.writeInt(index == null ? -1 : index.ordinal());
		out.writeInt(type != null ? type.ordinal() : -1);
		out.writeString(this.getId());
		out.writeString(this.getHomeId());
	}

	public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {
		@Override
		public Profile createFromParcel(Parcel in) {
			return new Profile(in);
		}

		@Override
		public Profile[] newArray(int size) {
			return new Profile[size];
		}
	};

	/**
	 * Reads fields in exactly the order writeToParcel wrote them; this() must run first so the map
	 * exists before days are put into it.
	 */
	private Profile(Parcel in) {
		this();
		name = in.readString();
		List<ProfileDay> pds = new LinkedList<ProfileDay>();
		in.readTypedList(pds, ProfileDay.CREATOR);
		for (ProfileDay pd : pds) {
			// Each day is put under its own getDayOfWeek(), so two days with the same weekday keep
			// only the later one.
			profileDays.put(pd.getDayOfWeek(), pd);
		}
		this.setGroupId(in.readString());
		int index = in.readInt();
		// Turns the stored ordinal back into the enum constant, which relies on ProfileIndex
		// having the same constant order on both sides.
		this.index = index == -1 ? null : ProfileIndex.values()[index];
		int type = in.readInt();
		this.type = type != -1 ? ProfileType.values()[type] : null;
		this.setId(in.readString());
		this.setHomeId(in.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
