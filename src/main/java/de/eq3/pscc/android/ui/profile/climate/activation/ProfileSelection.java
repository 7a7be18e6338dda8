/*
 * Holds, for one slot, the index and name of a heating profile and of a cooling profile, plus a
 * cooling-enabled flag and a heating-checked flag. It passes these between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order, since the
 * parcel carries no field names.
 */
package de.eq3.pscc.android.ui.profile.climate.activation;

import android.os.Parcel;
import android.os.Parcelable;

import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileIndex;
import de.eq3.pscc.android.data.model.profile.climate.ProfileMetaData;

public class ProfileSelection implements Parcelable {

    private ProfileIndex heatingIndex;
    private ProfileIndex coolingIndex;
    private String heatingName;
    private String coolingName;
    private boolean coolingEnabled;
    private boolean heatingChecked;

    /**
     * heatingChecked starts from whether the heating profile is visible. Nothing about the cooling
     * profile's visibility is kept.
     */
    public ProfileSelection(ProfileMetaData heatingProfile, ProfileMetaData coolingProfile, boolean coolingEnabled) {
        heatingIndex = heatingProfile.getIndex();
        coolingIndex = coolingProfile.getIndex();
        heatingName = heatingProfile.getName();
        heatingChecked = heatingProfile.isVisible();
        coolingName = coolingProfile.getName();
        this.coolingEnabled = coolingEnabled;
    }

    private ProfileSelection() {
    }


    public ProfileIndex getCoolingIndex() {
        return coolingIndex;
    }

    public String getCoolingName() {
        return coolingName;
    }

    public ProfileIndex getHeatingIndex() {
        return heatingIndex;
    }

    public String getHeatingName() {
        return heatingName;
    }

    public boolean isCoolingEnabled() {
        return coolingEnabled;
    }

    public boolean isHeatingChecked() {
        return heatingChecked;
    }

    public void setHeatingChecked(boolean heatingChecked) {
        this.heatingChecked = heatingChecked;
    }

    public static final Creator<ProfileSelection> CREATOR = new Creator<ProfileSelection>() {
        @Override
        public ProfileSelection createFromParcel(Parcel source) {
            return new ProfileSelection(source);
        }

        @Override
        public ProfileSelection[] newArray(int size) {
            return new ProfileSelection[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Indexes are written as enum constant names and rebuilt with valueOf, so both indexes
        // must be non-null when writing.
        dest.writeString(heatingIndex.name());
        dest.writeString(heatingName);
        // Booleans are written as one byte, 1 or 0, and reading treats any non-zero byte as true.
        dest.writeByte((byte) (heatingChecked ? 1 : 0));
        dest.writeString(coolingIndex.name());
        dest.writeString(coolingName);
        dest.writeByte((byte)(coolingEnabled ? 1 : 0));
    }

    private ProfileSelection(Parcel in) {
        this();
        heatingIndex = ProfileIndex.valueOf(in.readString());
        heatingName = in.readString();
        heatingChecked = in.readByte() != 0;
        coolingIndex = ProfileIndex.valueOf(in.readString());
        coolingName = in.readString();
        coolingEnabled = in.readByte() != 0;
    }
}
