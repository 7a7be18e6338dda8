/*
 * Lock profile holding a flat list of lock periods and the inherited ids. It writes its ids and
 * periods to a Parcel and restores them through CREATOR.
 */
package de.eq3.pscc.android.data.model.profile.access;

import android.os.Parcel;
import android.os.Parcelable;

import de.eq3.cbcs.platform.api.dto.model.profiles.ILockProfile;
import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileType;
import de.eq3.pscc.android.data.model.profile.AbstractProfile;

import java.util.ArrayList;
import java.util.List;

public class LockProfile extends AbstractProfile implements ILockProfile<LockPeriod> {
    private List<LockPeriod> periods;

    public static final Parcelable.Creator<LockProfile> CREATOR = new Parcelable.Creator<LockProfile>() {
        @Override
        public LockProfile createFromParcel(Parcel source) {
            return new LockProfile(source);
        }

        @Override
        public LockProfile[] newArray(int size) {
            return new LockProfile[size];
        }
    };

    public LockProfile() {
        this.periods = new ArrayList<>();
    }

    @Override
    public List<LockPeriod> getPeriods() {
        return periods;
    }

    @Override
    public ProfileType getType() {
        return ProfileType.LOCK;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the id, group id and home id, then the typed list. The Parcel constructor must
        // read in exactly this order, since Parcel fields carry no names.
        dest.writeString(this.getId());
        dest.writeString(this.getGroupId());
        dest.writeString(this.getHomeId());
        dest.writeTypedList(this.periods);
    }

    protected LockProfile(Parcel in) {
        // this() must run first so that periods is a non-null list before readTypedList fills it
        // from the parcel using LockPeriod.CREATOR.
        this();
        this.setId(in.readString());
        this.setGroupId(in.readString());
        this.setHomeId(in.readString());
        in.readTypedList(this.periods, LockPeriod.CREATOR);
    }
}
