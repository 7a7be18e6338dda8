/*
 * Shows the access authorization profile screen for one group and, when the change button is
 * pressed, opens time profile settings for that group.
 */
package de.eq3.pscc.android.ui.settings.access_control.access_authorization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.TimeProfileSettingsActivity;

public class AccessAuthorizationProfileFragment extends HMIPBaseFragment<TimeProfileSettingsActivity> {

    private String groupId;

    private void onChangeProfileClick(View v) {
        openTimeProfileSettings();
    }

    /**
     * Uses the group id read in onCreateView, which stays null when neither bundle was present.
     */
    public void openTimeProfileSettings() {
        startActivity(TimeProfileSettingsActivity.createIntent(getHostActivity(), groupId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View createdView = inflateLayout(R.layout.fragement_access_authorization_profile, inflater, container);
        // The button is wired before the bundle checks, so it responds even when no group id is
        // found.
        createdView.findViewById(R.id.change_profile_button).setOnClickListener(v -> onChangeProfileClick(v));

        // groupId comes from the arguments when present, otherwise from saved state, and is passed
        // to createIntent as read.
        if(getArguments() != null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState == null) {
            return createdView;
        }

        groupId = savedInstanceState.getString("EXTRA_GROUP_ID");

        return createdView;
    }
}
