/*
 * Lists each heating group of the home as a header followed by its visible profiles: indices 1 to
 * 3 on the heating tab and 4 to 6 on the cooling tab. A tap selects a profile and starts an action
 * mode that offers copy and rename, and a long press outside the action mode loads the full
 * profile and opens ProfileActivity. HomeLoader deliveries and tab changes both rebuild the shared
 * items list in refreshProfiles. Copy, rename and load requests go through profileApi and share
 * one progressDialog, which the callbacks, onPause and cancellation dismiss. The filter button
 * opens a dialog that saves which profiles are visible.
 */
package de.eq3.pscc.android.ui.profile.climate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileIndex;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.heating.CopyProfile;
import de.eq3.pscc.android.api.dto.group.heating.GetProfile;
import de.eq3.pscc.android.api.dto.group.heating.SetProfileLabel;
import de.eq3.pscc.android.api.dto.group.heating.SetProfileVisible;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.data.model.profile.climate.Profile;
import de.eq3.pscc.android.data.model.profile.climate.ProfileMetaData;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.helper.DisplayUtils;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ProfileService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.ProfileRequests;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.ui.RenameDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerItem;
import de.eq3.pscc.android.ui.profile.climate.activation.VisibleProfileSelectionDialogFragment;
import de.eq3.pscc.android.ui.profile.climate.activation.ProfileSelection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RoomProfileActivity extends BaseHomeActivity
    implements CopyProfileDialog.Listener, RenameDialogFragment.RenameListener {

    ListView listView;
    LinearLayout profileTypeLayout;
    List<View> tabUnderlines;
    private RoomGroupComparator groupComparator;
    private ActionMode.Callback actionModeCallback;
    private ProfileService profileApi;
    private ProgressDialog progressDialog;
    /**
     * List position of the tapped row. It is null whenever no action mode is active.
     */
    private Integer selectedProfileIndex;
    private ProfileMetaData selectedProfile;
    private ProfileListAdapter profileAdapter;
    /**
     * Holds SpinnerItem headers mixed with ProfileMetaData rows. The same list goes to the adapter
     * and, through getProfiles, to the copy dialog, so refreshProfiles clearing it changes what
     * both see.
     */
    private ArrayList items = new ArrayList();
    private boolean showCoolingProfiles = false;
    /**
     * Kept apart from selectedProfile because ending the action mode clears that field before the
     * rename dialog returns.
     */
    private ProfileMetaData renameTarget;
    /**
     * Taken from the first underline's own params in onCreate, before selectTab swaps them, so it
     * holds the unselected look.
     */
    private FrameLayout.LayoutParams normalLayoutParams;
    private FrameLayout.LayoutParams selectedLayoutParams;

    /**
     * Exactly one underline gets the selected params. Tab 0 shows heating and tab 1 cooling, and
     * any other value keeps the current flag but still refreshes.
     */
    private void selectTab(int selectedTab) {
        int counter = 0;
        for (final View v : tabUnderlines) {
            if (counter++ == selectedTab) {
                v.setLayoutParams(selectedLayoutParams);
            } else {
                v.setLayoutParams(normalLayoutParams);
            }
        }

        switch (selectedTab) {
            case 0:
                showCoolingProfiles = false;
                break;
            case 1:
                showCoolingProfiles = true;
                break;
            default:
                break;
        }

        refreshProfiles(getCache().getHome());
    }

    private String getProfileName(Context context, int index) {
        // Example names: index 1 gives the default name, index 3 the alternative name + " 2", and
        // index 5 the cooling name + " 2".
        if (index < 4) {
            if (index == 1) {
                return context.getString(R.string.default_profile_name);
            } else {
                return context.getString(R.string.alternative_profile_name) + " "
                    + (index - 1);
            }
        }
        return context.getString(R.string.cooling_profile_name) + " " + (index -
            3);
    }

    private String getGroupLabel(HeatingGroup activeGroup) {
        // Any null along the chain, such as an unknown meta group, gives an empty header label
        // instead of a crash.
        try {
            return getCache().getMetaGroup(activeGroup.getMetaGroupId()).getLabel();
        } catch (NullPointerException npe) {
            return "";
        }
    }

    /**
     * The null check makes repeated calls harmless, since a callback and onPause can both reach
     * this for the same dialog.
     */
    private synchronized void dismissProgressDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    private void onCoolingTabClicked(View _unused) {
        selectTab(1);
    }

    private void onHeatingTabClicked(View _unused) {
        selectTab(0);
    }

    /**
     * Fetches the full profile and opens ProfileActivity with it. The dialog is stored after the
     * request is sent, and each callback dismisses whatever the field holds when it runs.
     * Cancelling calls cancelRequests for GetProfile, the same call onStop makes.
     */
    private void openProfile(ProfileMetaData data) {

        String profileName = "";
        if (data.getName() != null && !data.getName().isEmpty()) {
            profileName = data.getName();
        } else {
            profileName = getResources().getString(R.string.default_profile_name);
        }

        GetProfile request = new GetProfile(data.getGroupId(), data.getIndex(),
            profileName);
        profileApi.getProfile(request, new ResponseCallback<Profile>() {
            @Override
            public void onResponse(Profile response) {
                dismissProgressDialog();
                Intent detailsIntent = ProfileActivity.createIntent(
                    RoomProfileActivity.this, response);
                startActivity(detailsIntent);
            }
        }, new ErrorCallback() {
            @Override
            public void onErrorResponse(int statusCode) {
                dismissProgressDialog();
                RestErrorHandler.handleHttpError(RoomProfileActivity.this,
                    statusCode);
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse error) {
                dismissProgressDialog();
                RestErrorHandler.handleError(RoomProfileActivity.this,
                    statusCode, error);
            }
        });
        progressDialog = ProgressDialog.show(this, "",
            getString(R.string.progress_load_profile), true, true,
            new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    profileApi.cancelRequests(GetProfile.class);
                }
            });
    }

    private void saveVisibility(HeatingGroup group,
        ProfileSelection[] selection) {
        // Each selection adds two entries, one for its heating index and one for its cooling
        // index.
        Map<ProfileIndex, Boolean> profileVisibility = new HashMap<>();
        for (ProfileSelection item : selection) {
            profileVisibility.put(item.getHeatingIndex(), item.isHeatingChecked());
            profileVisibility.put(item.getCoolingIndex(), item.isHeatingChecked());
        }

        SetProfileVisible request = new SetProfileVisible(group.getId(),
            profileVisibility);

        // A separate ProfileRequests is built here instead of using the profileApi field. No
        // progress dialog is shown, and a successful response is ignored.
        ProfileRequests profileApi = new ProfileRequests(getApp().getSettings(),
            getCache(), getApp().getRequestQueue());

        ResponseCallback<Void> responseListener = new ResponseCallback<Void>() {
            @Override
            public void onResponse(Void notused) {
            }
        };

        ErrorCallback errorListener =
            new ActivityErrorListener(RoomProfileActivity.this);

        profileApi.setProfileVisible(request, responseListener, errorListener);

    }

    private void showRenameDialog(ProfileMetaData profile) {
        // The target is stored before the dialog opens so onRenameConfirmed can build its request.
        this.renameTarget = profile;
        RenameDialogFragment dialog =
            RenameDialogFragment.newInstance(getResources().getString(R.string.rename_profile_dialog_title),
                getResources().getString(R.string.rename_profile_dialog_text),
                renameTarget.getName());
        dialog.show(getSupportFragmentManager(), null);
    }

    private void refreshProfiles(Home home) {
        // The list is cleared first so a rebuild never keeps rows from the previous tab or home.
        items.clear();
        HeatingHome heatingHome = HomeChannels.getFunctionalHome(home,
            FunctionCategory.INDOOR_CLIMATE, HeatingHome.class);

        if (heatingHome != null) {

            // The heating/cooling tab switch and the combined title appear only when cooling is
            // enabled.
            if (heatingHome.isCoolingEnabled()) {
                setTitle(R.string.sidemenu_profiles_heating_cooling);
                profileTypeLayout.setVisibility(View.VISIBLE);
            } else {
                profileTypeLayout.setVisibility(View.GONE);
            }

            List<Group> groups = new ArrayList<>(heatingHome
                .getFunctionalGroups()
                .size());

            // Only groups the cache resolves to a HeatingGroup are listed. They are then ordered
            // by the session's room ordering.
            for (String groupId : heatingHome.getFunctionalGroups()) {
                if (getCache().getGroup(groupId) instanceof HeatingGroup) {
                    groups.add(getCache().getGroup(groupId));
                }
            }
            Collections.sort(groups, groupComparator);

            for (Group group : groups) {
                final HeatingGroup activeGroup = (HeatingGroup) group;

                SpinnerItem<HeatingGroup> wallItem =
                    new SpinnerItem<HeatingGroup>(activeGroup,
                        getGroupLabel(activeGroup), null);
                items.add(wallItem);
                Map<ProfileIndex, ProfileMetaData> profileMap = activeGroup
                    .getProfiles();
                ProfileMetaData profile1 = profileMap.get(ProfileIndex.PROFILE_1);
                // Empty names are filled in on the ProfileMetaData objects from getProfiles, so
                // rows and later dialogs show the generated name.
                profile1.setName(profile1.getName() != null && !profile1
                    .getName()
                    .isEmpty() ? profile1.getName() : getProfileName(this, 1));
                // The first three profiles are listed only on the heating tab and only if visible.
                // The last three are listed only on the cooling tab.
                if (profile1.isVisible() && !showCoolingProfiles) {
                    items.add(profile1);
                }

                ProfileMetaData profile2 = profileMap.get(ProfileIndex.PROFILE_2);
                profile2.setName(profile2.getName() != null && !profile2
                    .getName()
                    .isEmpty() ? profile2.getName() : getProfileName(this, 2));
                if (profile2.isVisible() && !showCoolingProfiles) {
                    items.add(profile2);
                }

                ProfileMetaData profile3 = profileMap.get(ProfileIndex.PROFILE_3);
                profile3.setName(profile3.getName() != null && !profile3
                    .getName()
                    .isEmpty() ? profile3.getName() : getProfileName(this, 3));
                if (profile3.isVisible() && !showCoolingProfiles) {
                    items.add(profile3);
                }

                ProfileMetaData profile4 = profileMap.get(ProfileIndex.PROFILE_4);
                profile4.setName(profile4.getName() != null && !profile4
                    .getName()
                    .isEmpty() ? profile4.getName() : getProfileName(this, 4));
                if (profile4.isVisible() && showCoolingProfiles) {
                    items.add(profile4);
                }

                ProfileMetaData profile5 = profileMap.get(ProfileIndex.PROFILE_5);
                profile5.setName(profile5.getName() != null && !profile5
                    .getName()
                    .isEmpty() ? profile5.getName() : getProfileName(this, 5));
                if (profile5.isVisible() && showCoolingProfiles) {
                    items.add(profile5);
                }

                ProfileMetaData profile6 = profileMap.get(ProfileIndex.PROFILE_6);
                profile6.setName(profile6.getName() != null && !profile6
                    .getName()
                    .isEmpty() ? profile6.getName() : getProfileName(this, 6));
                if (profile6.isVisible() && showCoolingProfiles) {
                    items.add(profile6);
                }
            }

            // The adapter receives the same list instance on every rebuild and then redraws.
            profileAdapter.setItems(items);
            profileAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onCopyConfirmed(Set<ProfileMetaData> selectedTargets,
        Integer selectedIndex, ProfileMetaData selectedProfile) {

        // The set is copied into a list for the request. The source group and index come from the
        // selectedProfile parameter, not the field.
        ArrayList<ProfileMetaData> targets = new ArrayList<>(selectedTargets);

        CopyProfile request = new CopyProfile(selectedProfile.getGroupId(),
            selectedProfile.getIndex(), targets);

        profileApi.copyProfile(request, new ResponseCallback<Void>() {
            @Override
            public void onResponse(Void response) {
                dismissProgressDialog();
            }
        }, new ErrorCallback() {
            @Override
            public void onErrorResponse(int statusCode) {
                dismissProgressDialog();
                RestErrorHandler.handleHttpError(RoomProfileActivity.this,
                    statusCode);
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse error) {
                dismissProgressDialog();
                RestErrorHandler.handleError(RoomProfileActivity.this,
                    statusCode, error);
            }
        });
        // The dialog is shown after the request is sent. Cancelling it aborts pending CopyProfile
        // requests.
        progressDialog = ProgressDialog.show(this, "",
            getString(R.string.progress_copy_profile), true, true,
            new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    profileApi.cancelRequests(CopyProfile.class);
                }
            });
    }

    @Override
    public void onRenameConfirmed(String name) {
        SetProfileLabel request = new SetProfileLabel(renameTarget.getGroupId(),
            renameTarget.getIndex(), name);

        // An empty name or an unchanged name sends nothing and shows no dialog. The local name is
        // not updated here on success.
        if (!name.isEmpty() && !renameTarget.getName().equals(name)) {
            profileApi.setProfileLabel(request, new ResponseCallback<Void>() {
                @Override
                public void onResponse(Void response) {
                    dismissProgressDialog();
                }
            }, new ErrorCallback() {
                @Override
                public void onErrorResponse(int statusCode) {
                    dismissProgressDialog();
                    RestErrorHandler.handleHttpError(RoomProfileActivity.this,
                        statusCode);
                }

                @Override
                public void onErrorResponse(int statusCode, ErrorResponse error) {
                    dismissProgressDialog();
                    RestErrorHandler.handleError(RoomProfileActivity.this,
                        statusCode, error);
                }
            });
            progressDialog = ProgressDialog.show(this, "",
                getString(R.string.progress_dialog_text_submit_data), true,
                true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        profileApi.cancelRequests(SetProfileLabel.class);
                    }
                });

        }
    }

    @Override
    public ArrayList getProfiles() {
        // Returns the live list, headers included, not a copy.
        return items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_profile);

        listView = (ListView) findViewById(R.id.roomProfileList);
        profileTypeLayout = (LinearLayout) findViewById(R.id.profileTypeSwitchLayout);
        tabUnderlines = new ArrayList<>();
        tabUnderlines.add((View) findViewById(R.id.tab_underline1));
        tabUnderlines.add((View) findViewById(R.id.tab_underline2));

        (findViewById(R.id.tab2)).setOnClickListener(v -> {
            onCoolingTabClicked(v);
        });
        (findViewById(R.id.tab1)).setOnClickListener(v -> {
            onHeatingTabClicked(v);
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Group order in refreshProfiles comes from this comparator, so it must exist before the
        // first refresh.
        groupComparator = new RoomGroupComparator(getSession().getRoomOrdering());

        normalLayoutParams =
            (FrameLayout.LayoutParams) (tabUnderlines.get(0).getLayoutParams());
        selectedLayoutParams = new FrameLayout.LayoutParams
            (FrameLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(this, 4.0F),
                Gravity.BOTTOM);

        // profileApi and profileAdapter are created before initLoader because a delivery calls
        // refreshProfiles, which uses the adapter.
        profileApi = new ProfileRequests(getApp().getSettings(), getCache(), getApp().getRequestQueue());

        profileAdapter = new ProfileListAdapter(this);

        LoaderManager.getInstance(this).initLoader(0, null, new HomeLoader(this) {
            @Override
            public void deliver(Home home, Origin origin) {
                refreshProfiles(home);
            }
        });

        profileAdapter.setListener(new ProfileListAdapter.ProfileRowListener() {
            @Override
            public void onFilterClicked(HeatingGroup group) {
                // With no indoor-climate home, coolingEnabled is false for every selection pair.
                HeatingHome home =
                    (HeatingHome) getCache().getHome().getFunctionalHomes().get(FunctionCategory.INDOOR_CLIMATE);
                boolean coolingEnabled = (home != null)
                    ? home.isCoolingEnabled() : false;
                // Each entry pairs a heating profile with its cooling counterpart: 1 with 4, 2
                // with 5 and 3 with 6.
                ProfileSelection[] profileSelection =
                    new ProfileSelection[] {
                        new ProfileSelection(group.getProfiles().get(ProfileIndex.PROFILE_1),
                            group.getProfiles().get(ProfileIndex.PROFILE_4),
                            coolingEnabled),
                        new ProfileSelection(group.getProfiles().get(ProfileIndex.PROFILE_2),
                            group.getProfiles().get(ProfileIndex.PROFILE_5),
                            coolingEnabled),
                        new ProfileSelection(group.getProfiles().get(ProfileIndex.PROFILE_3),
                            group.getProfiles().get(ProfileIndex.PROFILE_6),
                            coolingEnabled)
                    };
                VisibleProfileSelectionDialogFragment fragment =
                    VisibleProfileSelectionDialogFragment.newInstance(profileSelection,
                        new VisibleProfileSelectionDialogFragment.SelectionListener() {

                            @Override
                            public void onSelectionsConfirmed(ProfileSelection[] profileSelection) {
                                // Confirmed choices are saved for the group whose filter was
                                // clicked, captured by this listener.
                                saveVisibility(group,
                                    profileSelection);

                            }
                        });
                fragment.show(getSupportFragmentManager(), null);
            }

            @Override
            public void onProfileClicked(final int position,
                final ProfileMetaData profile) {
                selectedProfileIndex = position;
                selectedProfile = profile;

                // An action mode starts only on the first tap. Later taps while it is open just
                // move the selection.
                if (actionModeCallback == null) {
                    actionModeCallback = new ProfileActionModeCallback();
                    startActionMode(actionModeCallback);
                }
                // Redrawing lets isProfileSelected highlight the newly tapped row.
                listView.invalidateViews();
            }

            @Override
            public void onProfileLongClicked(final int position,
                final ProfileMetaData profile) {
                // While the action mode is open, a long press does nothing.
                if (actionModeCallback == null) {
                    openProfile(profile);
                }
            }

            @Override
            public boolean isProfileSelected(int position, ProfileMetaData profile) {
                // With no selection, selectedProfile is null and equals returns false, so no row
                // is highlighted.
                return profile.equals(selectedProfile);
            }
        });

        listView.setAdapter(profileAdapter);

        // Called last so the adapter is attached and the layout params exist before the first
        // refresh and underline update.
        selectTab(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        // Clears the progress dialog so it doesn't outlive the visible activity.
        dismissProgressDialog();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        // Rows are redrawn after returning so selection highlights match the current fields.
        listView.invalidateViews();
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Calls cancelRequests for each request type sent through profileApi, the same call the
        // progress dialogs make on cancel.
        if (profileApi != null) {
            profileApi.cancelRequests(GetProfile.class);
            profileApi.cancelRequests(CopyProfile.class);
            profileApi.cancelRequests(SetProfileLabel.class);
        }
    }

    private class ProfileActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            // Both menus are inflated into one action bar, giving copy and rename together.
            inflater.inflate(R.menu.actionbar_copy, menu);
            inflater.inflate(R.menu.profile_control, menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_copy:
                    String title = item.getTitle().toString() + " clicked";
                    CopyProfileDialog dialog = new CopyProfileDialog();
                    // The target is handed over before mode.finish, because finishing clears
                    // selectedProfileIndex and selectedProfile.
                    dialog.setTarget(selectedProfileIndex, selectedProfile);
                    dialog.show(getSupportFragmentManager(), "copyProfileDialog");
                    mode.finish();
                    return true;
                case R.id.action_rename_profile:
                    // showRenameDialog copies the profile into renameTarget before mode.finish
                    // clears selectedProfile.
                    showRenameDialog(selectedProfile);
                    mode.finish();
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Resetting the callback lets the next tap start a new action mode. Clearing the
            // selection removes the highlight on redraw.
            actionModeCallback = null;
            selectedProfileIndex = null;
            selectedProfile = null;
            listView.invalidateViews();
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false means the menu built in onCreateActionMode is never changed
            // afterwards.
            return false;
        }
    }

}
