/*
 * Shows the seven days of a climate profile as chart rows, starting from the locale's first day of
 * the week. Tapping a day opens ProfileEditActivity with request code 42, and the edited profile
 * that comes back replaces the current one. A long click starts a selection action mode whose copy
 * action opens CopyProfileDayDialog, and the dialog calls copyProfiles, which changes the profile
 * in place. Both paths set hasUnsavedChanges, which only a successful save clears and which
 * decides whether leaving asks to save first. Saving sends the whole profile and finishes the
 * activity on success.
 */
package de.eq3.pscc.android.ui.profile.climate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.heating.UpdateProfile;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.profile.climate.Period;
import de.eq3.pscc.android.data.model.profile.climate.Profile;
import de.eq3.pscc.android.data.model.profile.climate.ProfileDay;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ProfileService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.ProfileRequests;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.ui.profile.climate.edit.ProfileEditActivity;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Activity showing the days of a climate profile for a week.
 *
 */
public class ProfileActivity extends BaseHomeActivity implements ProfileCopyListener {

    ListView profileListView;

    TextView nameView;

    TextView roomNameView;

    TextView indexView;

    private ProfileDayAdapter chartAdapter;

    private ActionMode actionMode;

    private ActionMode.Callback actionModeCallback;

    private Profile profile;

    private boolean hasUnsavedChanges = false;

    private String groupLabel;

    private Weekday selectedDay;

    private ProfileService apiClient;

    private ProgressDialog progressDialog;

    /**
     * Copies the profile days to week chart.
     *
     * @param profileDays days to build
     * @return list of days for one week.
     */
    private List<ProfileDay> buildWeekProfileDays(Map<Weekday, ProfileDay> profileDays) {
        // Builds one row per weekday in display order; a day missing from the map adds a null
        // entry.
        List<ProfileDay> list = new LinkedList<>();
        int firstDay = Calendar.getInstance().getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            // Rotates the Calendar day numbers, SUNDAY=1 to SATURDAY=7, to begin at the locale's
            // first day. With MONDAY (2) first, i from 0 to 6 gives 2 to 8, and 8 wraps to 1, so
            // the order is Monday to Sunday.
            int currentDay = i + firstDay;
            if (currentDay > 7) {
                currentDay -= 7;
            }
            switch (currentDay) {
                case Calendar.SUNDAY:
                    list.add(profileDays.get(Weekday.SUNDAY));
                    break;
                case Calendar.MONDAY:
                    list.add(profileDays.get(Weekday.MONDAY));
                    break;
                case Calendar.TUESDAY:
                    list.add(profileDays.get(Weekday.TUESDAY));
                    break;
                case Calendar.WEDNESDAY:
                    list.add(profileDays.get(Weekday.WEDNESDAY));
                    break;
                case Calendar.THURSDAY:
                    list.add(profileDays.get(Weekday.THURSDAY));
                    break;
                case Calendar.FRIDAY:
                    list.add(profileDays.get(Weekday.FRIDAY));
                    break;
                case Calendar.SATURDAY:
                    list.add(profileDays.get(Weekday.SATURDAY));
                    break;
            }
        }
        return list;
    }

    private String getGroupLabel() {
        String result = "";
        try {
            // Get label of parent group
            result = getCache().getMetaGroup(getCache().getGroup(profile.getGroupId()).getMetaGroupId()).getLabel();
        } catch (NullPointerException ne) {
            // Group or meta group not found, label stays empty
        }
        // Gives an empty string when the group or meta group lookup fails.
        return result;
    }

    private void confirmExit() {
        // With unsaved changes the user chooses between saving, which finishes only after a
        // successful save, and leaving without saving.
        if (hasUnsavedChanges) {
            SimpleTwoOptionDecisionDialogFragment dialog =
                    SimpleTwoOptionDecisionDialogFragment.newInstance(
                            getString(R.string.profile_not_saved_title),
                            getString(R.string.profile_not_saved_text),
                            R.string.save,
                            R.string.dismiss, new SimpleTwoOptionDecisionDialogFragment
                                    .DecisionListener() {
                                @Override
                                public void onPositive() {
                                    saveProfile();
                                }

                                @Override
                                public void onNegative() {
                                    finish();
                                }
                            });
            dialog.show(getSupportFragmentManager(), null);
        } else {
            finish();
        }
    }

    private void showSaveError() {
        // The progress dialog is closed first, so the retry or dismiss choice is not hidden behind
        // it.
        dismissProgressDialog();
        SimpleTwoOptionDecisionDialogFragment dialog =
                SimpleTwoOptionDecisionDialogFragment.newInstance(
                        getString(R.string.dialog_error_save_profile_title),
                        getString(R.string.dialog_error_save_profile_text),
                        R.string.save,
                        R.string.dismiss, new SimpleTwoOptionDecisionDialogFragment
                                .DecisionListener() {
                            @Override
                            public void onPositive() {
                                saveProfile();
                            }

                            @Override
                            public void onNegative() {
                                finish();
                            }
                        });
        dialog.show(getSupportFragmentManager(), null);
    }

    private void dismissProgressDialog() {
        // The field is nulled after dismissing, so later calls, for example from onPause and a
        // failed save, do nothing more.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static Intent createIntent(Context context, Profile profile) {
        final Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("EXTRA_PROFILE", profile);
        return intent;
    }

    private void saveProfile() {
        // The request carries the group id, the profile index and the whole profile, so every day
        // is sent, not just the changed ones.
        UpdateProfile profileToUpdate =
                new UpdateProfile(profile.getGroupId(), profile.getIndex(),
                        profile);

        apiClient.updateProfile(profileToUpdate, new ResponseCallback<Void>() {
            @Override
            public void onResponse(Void r) {
                dismissProgressDialog();
                hasUnsavedChanges = false;
                finish();
            }
        }, new ErrorCallback() {
            @Override
            public void onErrorResponse(int code) {
                showSaveError();
            }

            @Override
            public void onErrorResponse(int code, ErrorResponse cboxErrorResponse) {
                onErrorResponse(code);
            }
        });

        // Shown after the request is sent. Cancelling the dialog makes the same cancelRequests
        // call as onStop.
        progressDialog = ProgressDialog.show(this, "", getString(R.string
                .progress_dialog_title_profile_save), true, true, new DialogInterface
                .OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                apiClient.cancelRequests(UpdateProfile.class);
            }
        });
    }

    /**
     * Interface implementation of {@link ProfileCopyListener}.
     */
    @Override
    public void copyProfiles(Set<Weekday> targets, Weekday source) {
        // The flag is set before copying, so leaving afterwards asks to save.
        hasUnsavedChanges = true;
        ProfileDay copySource = profile.getProfileDays().get(source);
        for (Weekday targetDay : targets) {
            // Every target day must exist in the map. Its periods are cleared and replaced by the
            // same Period objects the source holds, and its base value is copied too.
            List<Period> periods = profile.getProfileDays().get(targetDay).getPeriods();
            periods.clear();
            periods.addAll(copySource.getPeriods());
            profile.getProfileDays().get(targetDay).setBaseValue(copySource.getBaseValue());
        }
        // The adapter's day objects were changed in place, so the list is redrawn rather than
        // given new items.
        profileListView.invalidateViews();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 42 matches the request code used when a day is opened. The returned profile replaces the
        // field, and the rows are rebuilt from it.
        if (requestCode == 42 && resultCode == RESULT_OK) {
            profile = data.getParcelableExtra("EXTRA_PROFILE");
            hasUnsavedChanges = true;
            chartAdapter.setItems(buildWeekProfileDays(profile.getProfileDays()));
        }
    }

    @Override
    public void onBackPressed() {
        // Without an active selection mode, back goes through the unsaved-changes check; otherwise
        // the default back handling runs.
        if (actionModeCallback == null) {
            confirmExit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);
        profileListView = findViewById(R.id.profileListView);
        nameView = findViewById(R.id.textViewProfileName);
        roomNameView = findViewById(R.id.textViewRoomName);
        indexView = findViewById(R.id.textViewProfileIndex);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Load profile from intent
        profile = getIntent().getParcelableExtra("EXTRA_PROFILE");
        // Computed once here from the cache and shown in onResume.
        groupLabel = getGroupLabel();

        // Setup api client
        apiClient = new ProfileRequests(getApp().getSettings(), getCache(), getApp().getRequestQueue());

        chartAdapter =
                new ProfileDayAdapter(this, buildWeekProfileDays(profile.getProfileDays()), R
                        .layout.rowlayout_profilechart);
        chartAdapter.setListener(new ProfileDayAdapter.ProfileDayListener() {
            @Override
            public void onDayClick(final Weekday day) {
                // Taps are ignored while the selection mode is active, so copying and editing
                // don't mix.
                if (actionMode == null) {
                    final Intent intent = ProfileEditActivity.createIntent(ProfileActivity.this,
                            profile, day);
                    startActivityForResult(intent, 42);
                }
            }

            @Override
            public void onDayLongClick(final Weekday day) {
                // The first long click starts the selection mode. Later long clicks only move the
                // single selected day and redraw the rows.
                if (actionModeCallback == null) {
                    selectedDay = day;
                    actionModeCallback = new SelectionActionModeCallback();
                    actionMode = startActionMode(actionModeCallback);
                } else {
                    selectedDay = day;
                    profileListView.invalidateViews();
                }
            }

            @Override
            public boolean isDaySelected(final Weekday day) {
                // selectedDay is null outside the selection mode, so no row shows as selected
                // then.
                return day.equals(selectedDay);
            }
        });

        profileListView.setAdapter(chartAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.profile_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save_profile:
                saveProfile();
                return true;
            case android.R.id.home:
                confirmExit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        // Pausing closes the progress dialog but leaves the request running; it is cancelled only
        // in onStop or when the user cancels the dialog.
        if (progressDialog != null) {
            dismissProgressDialog();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        roomNameView.setText(groupLabel);
        nameView.setText(profile.getName());
        // Indices up to 3 are shown as they are, and higher ones are shown minus 3, so 5 shows as
        // "2".
        if (profile.getIndex().getValue() <= 3) {
            indexView.setText(String.format("%d", profile.getIndex().getValue()));
        } else {
            indexView.setText(String.format("%d",
                    profile.getIndex().getValue() - 3));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (apiClient != null) {
            // A profile update still pending when the activity stops is cancelled.
            apiClient.cancelRequests(UpdateProfile.class);
        }
    }

    private class SelectionActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onActionItemClicked(final ActionMode mode, final MenuItem menuItem) {
            final CopyProfileDayDialog dialog = new CopyProfileDayDialog();
            // The source day is handed over before mode.finish, because onDestroyActionMode clears
            // selectedDay.
            dialog.setSourceDay(selectedDay);
            dialog.show(getSupportFragmentManager(), "copyProfileDayDialog");
            mode.finish();
            return true;
        }

        @Override
        public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
            mode.getMenuInflater().inflate(R.menu.actionbar_copy, menu);
            return true;
        }

        @Override
        public void onDestroyActionMode(final ActionMode mode) {
            // Clearing both fields lets the next long click start a new mode and lets taps open
            // the editor again.
            actionModeCallback = null;
            actionMode = null;
            profileListView.clearChoices();
            selectedDay = null;
            profileListView.invalidateViews();
        }

        @Override
        public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
            // Returning false tells the framework that the menu was not changed.
            return false;
        }
    }
}
