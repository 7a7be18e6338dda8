/*
 * Declares calls that read and change profiles. Climate profiles use GetProfile, UpdateProfile,
 * CopyProfile and SetProfileLabel. Group, hot-water and auto-relock profiles use their own request
 * types. Reads deliver a Profile or an AbstractProfile through onResponse, and every write here
 * answers with a Void callback, so it returns no profile. Pin-taking methods put the pin first.
 */
package de.eq3.pscc.android.service;

import de.eq3.pscc.android.api.dto.group.heating.CopyProfile;
import de.eq3.pscc.android.api.dto.group.heating.GetProfile;
import de.eq3.pscc.android.api.dto.group.heating.SetProfileLabel;
import de.eq3.pscc.android.api.dto.group.heating.UpdateProfile;
import de.eq3.pscc.android.api.dto.group.profile.GetGroupProfileRequest;
import de.eq3.pscc.android.api.dto.group.profile.SetProfileModeRequest;
import de.eq3.pscc.android.api.dto.group.profile.UpdateAbstractProfileRequest;
import de.eq3.pscc.android.api.dto.group.profile.UpdateAutoRelockProfile;
import de.eq3.pscc.android.data.model.profile.AbstractProfile;
import de.eq3.pscc.android.data.model.profile.climate.Profile;

/**
 * getProfile returns the climate Profile type. The three other getters return the broader
 * AbstractProfile.
 */
public interface ProfileService extends BaseApi {

    /**
     * Takes the heating-package GetProfile, not the GetGroupProfileRequest used by the
     * AbstractProfile getters.
     */
    void getProfile(GetProfile body, ResponseCallback<Profile> responseCallback, ErrorCallback errorHandler);

    /**
     * Hot water has its own mode call, GroupService.setHotWaterProfileMode, with a different
     * request type.
     */
    void setProfileMode(SetProfileModeRequest setProfileModeRequest, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Takes a PIN. updateHotWaterProfile and saveAbstractProfile take the same request without
     * one.
     */
    void updateProfilePinProtected(final String pin, UpdateAbstractProfileRequest updateAbstractProfileRequest, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Shares UpdateAbstractProfileRequest with saveAbstractProfile. Choosing this method selects
     * the hot-water write.
     */
    void updateHotWaterProfile(UpdateAbstractProfileRequest updateAbstractProfileRequest, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Takes a CopyProfile body and answers through a Void callback, so the copied profile is not
     * returned.
     */
    void copyProfile(CopyProfile body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Its error parameter is named error rather than errorHandler. Only the name differs.
     */
    void saveAbstractProfile(UpdateAbstractProfileRequest updateAbstractProfileRequest, ResponseCallback<Void> responseCallback, ErrorCallback error);

    /**
     * The hot-water read returns an AbstractProfile, not the climate Profile type.
     */
    void getHotWaterProfile(GetGroupProfileRequest getGroupProfileRequest, ResponseCallback<AbstractProfile> responseCallback, ErrorCallback errorHandler);

    /**
     * Changes only the label. The profile contents go through updateProfile.
     */
    void setProfileLabel(SetProfileLabel setProfileLabel, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Writes a climate profile with UpdateProfile, apart from the UpdateAbstractProfileRequest
     * writers.
     */
    void updateProfile(UpdateProfile body, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * The PIN is passed beside the UpdateAutoRelockProfile body.
     */
    void updateAutoRelockProfile(final String pin, UpdateAutoRelockProfile updateAutoRelockProfileRequest, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Same request and result types as getHotWaterProfile.
     */
    void getGroupProfile(GetGroupProfileRequest getGroupProfileRequest, ResponseCallback<AbstractProfile> responseCallback, ErrorCallback errorHandler);

    /**
     * Same as getGroupProfile, plus a PIN.
     */
    void getProfilePinProtected(final String pin, GetGroupProfileRequest getGroupProfileRequest, ResponseCallback<AbstractProfile> responseCallback, ErrorCallback errorHandler);
}
