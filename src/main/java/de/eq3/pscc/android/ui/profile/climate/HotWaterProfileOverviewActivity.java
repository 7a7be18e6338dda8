/*
 * Edits a hot-water switching profile with the ProfileEditActivity screen and replaces only how
 * the result is saved. createIntent stores the group id, the profile type and the profile as
 * extras and accepts only switching profiles. saveProfile sends the edited profile in an
 * UpdateAbstractProfileRequest, then closes the screen on success or shows the base class's save
 * error on any failure.
 */
package de.eq3.pscc.android.ui.profile.climate;

import android.content.Context;
import android.content.Intent;

import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileType;
import de.eq3.pscc.android.api.dto.group.profile.UpdateAbstractProfileRequest;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.profile.AbstractProfile;
import de.eq3.pscc.android.data.model.profile.lightandshadow.SwitchingProfile;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.ui.profile.lightandshadow.ProfileEditActivity;

public class HotWaterProfileOverviewActivity extends ProfileEditActivity {

    public static Intent createIntent(Context context, String groupId, ProfileType profileType,
            AbstractProfile profile) {
        final Intent intent = new Intent(context, HotWaterProfileOverviewActivity.class);
        intent.putExtra("EXTRA_PG_ID", groupId);

        // Set extra with respect to the profile type, only switching profiles are allowed
        intent.putExtra("EXTRA_PROFILE_TYPE", profileType);

        // HEATING_COOLING and SHUTTER throw before the intent is returned, even though the type
        // extra was already put. SWITCHING casts the profile, so a profile of another subtype
        // raises ClassCastException, and a type not named here adds no profile extra.
        switch (profileType) {
        case HEATING_COOLING:
            throw new IllegalArgumentException(
                    "Heating profiles not allowed in HotWaterProfileOverviewActivity");
        case SHUTTER:
            throw new IllegalArgumentException(
                    "Shutter profiles not allowed in HotWaterProfileOverviewActivity");
        case SWITCHING:
            intent.putExtra("EXTRA_PROFILE", (SwitchingProfile) profile);
            break;
        }

        return intent;
    }

    @Override
    protected void saveProfile() {
        UpdateAbstractProfileRequest request =
                new UpdateAbstractProfileRequest(profile.getGroupId(), profile);

        apiService.updateHotWaterProfile(request, new ResponseCallback<Void>() {
            @Override
            public void onResponse(Void r) {
                dismissProgressDialog();
                // The change flag is cleared before finish, so the edits count as stored when the
                // screen closes.
                profileChanged = false;
                finish();
            }
        }, new ErrorCallback() {
            @Override
            public void onErrorResponse(int code) {
                showSaveError();
            }

            @Override
            public void onErrorResponse(int code, ErrorResponse cboxErrorResponse) {
                // The detailed error form is sent to the code-only handler, so both kinds of
                // failure show the same save error.
                onErrorResponse(code);
            }
        });
    }
}
