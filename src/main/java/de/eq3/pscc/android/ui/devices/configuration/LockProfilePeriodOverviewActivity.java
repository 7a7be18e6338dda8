/*
 * Shows the lock periods of one lock profile passed in through the launching intent, and saves the
 * edited profile back after a PIN check. onCreate reads the profile and seeds an activity-scoped
 * LockPeriodViewModel with its period list. It then adds LockProfilePeriodsFragment, which shares
 * that view model. The activity observes the view model to toggle the empty-state text and to
 * track whether there are unsaved edits. Saving wraps the profile in an update request, asks
 * AccessAuthorizationHelper for a PIN, sends the request through ProfileRequests and shows a
 * cancelable progress dialog; success closes the activity, while a failure either offers a retry
 * or hands the error to the PIN error handler.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.heating.UpdateProfile;
import de.eq3.pscc.android.api.dto.group.profile.UpdateAbstractProfileRequest;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.cloud.request.ProfileRequests;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.profile.access.LockPeriod;
import de.eq3.pscc.android.data.model.profile.access.LockProfile;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ProfileService;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.base.FlowActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LockProfilePeriodOverviewActivity extends FlowActivity {

    /**
     * Request code under which addPeriod starts the editor; onActivityResult reacts only to
     * results carrying this code.
     */
    private int periodRequestCode = 1;
    /**
     * Mirrors the view model's enabled flag through onUnsavedChanged; onCreate sets it to false so
     * confirmExit can unbox it even before the view model reports anything.
     */
    protected Boolean hasUnsavedChanges;
    /**
     * Current period list, taken from the profile in onCreate and replaced by whatever list the
     * view model publishes.
     */
    private List<LockPeriod> periods;
    TextView nameView;
    TextView descriptionView;
    TextView emptyView;
    /**
     * Profile being edited; saveProfile sends this object, not the periods field, so the request
     * carries whatever periods it holds at that moment.
     */
    private LockProfile lockProfile;
    private String deviceName;
    protected ProfileService profileRepository;

    private LockPeriodViewModel viewModel;
    /**
     * Progress dialog of the running save; null when none is shown, which lets dismissProgress2
     * run any number of times.
     */
    private ProgressDialog progressDialog7;

    /**
     * With unsaved edits, asks whether to save (the positive choice runs saveProfile, which closes
     * the activity only on success) or discard (the negative choice closes without saving);
     * without edits it closes at once.
     */
    private void confirmExit(){
        if (hasUnsavedChanges) {
            SimpleTwoOptionDecisionDialogFragment.newInstance(getString(R.string.profile_not_saved_title), getString(R.string.profile_not_saved_text), R.string.save, R.string.dismiss,
                    new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                        @Override
                        public void onPositive() {
                            saveProfile();
                        }

                        @Override
                        public void onNegative() {
                            finish();
                        }
                    }).show(getSupportFragmentManager(), null);
        } else {
            finish();
        }
    }

    /**
     * Used when the update fails with only an error code: hides the progress dialog, then lets the
     * user retry the whole save, including the PIN prompt, or give up and close.
     */
    private void showSaveErrorDialog() {
        dismissProgress2();

        SimpleTwoOptionDecisionDialogFragment.newInstance(getString(R.string.dialog_error_save_profile_title), getString(R.string.dialog_error_save_profile_text), R.string.save, R.string.dismiss,
                new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                    @Override
                    public void onPositive() {
                        saveProfile();
                    }

                    @Override
                    public void onNegative() {
                        finish();
                    }
                }).show(getSupportFragmentManager(), null);
    }

    /**
     * The view model's enabled flag is reset to false, which onUnsavedChanged copies into
     * hasUnsavedChanges, before the activity closes.
     */
    private void onSaveSuccess(Void ignore) {
        dismissProgress2();

        viewModel.setEnabled(false);

        finish();
    }

    private void onAddPeriodClicked(final View view) {
        addPeriod();
    }

    /**
     * Observer of the view model's list; the empty-state view shows only while the list has no
     * entries.
     */
    private void onPeriodsChanged(final List<LockPeriod> newRestrictions) {
        this.periods = newRestrictions;
        if (periods.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void onUnsavedChanged(final Boolean unsavedChanges) {
        this.hasUnsavedChanges = unsavedChanges;
    }

    /**
     * Called by the authorization helper with the entered PIN; success goes to onSaveSuccess and
     * failures go to the given callback.
     */
    private void sendUpdate(
            UpdateAbstractProfileRequest updateProfile,
            ErrorCallback callback,
            String pin) {
        profileRepository.updateProfilePinProtected(pin, updateProfile, ignore -> this.onSaveSuccess(ignore), callback);
    }

    /**
     * Cancelling the progress dialog cancels pending requests tagged with the UpdateProfile class.
     */
    private void onProgressCancelled(final DialogInterface dialog) {
        profileRepository.cancelRequests(UpdateProfile.class);
    }


    private void saveProfile() {

        final UpdateAbstractProfileRequest updateProfilePayload = new UpdateAbstractProfileRequest(lockProfile.getGroupId(), lockProfile);
        // Two error paths: a bare error code opens the retry dialog, while a code with an error
        // body closes the progress dialog and passes both to RestErrorHandler's PIN error
        // handling.
        final ErrorCallback callback = new ErrorCallback() {

            @Override
            public void onErrorResponse(final int errorCode) {
                showSaveErrorDialog();
            }

            @Override
            public void onErrorResponse(final int errorCode, final ErrorResponse error) {
                dismissProgress2();
                RestErrorHandler.handlePinError(LockProfilePeriodOverviewActivity.this, errorCode, error);
            }
        };

        // If authorization fails, only the progress dialog is closed; the activity stays open with
        // its edits.
        AccessAuthorizationHelper.authorize(
                this,
                pin -> sendUpdate(updateProfilePayload, callback, pin),
                new AccessAuthorizationHelper.ApiFailureListener() {
                    @Override
                    public void onFailure() {
                        dismissProgress2();
                    }
                }
        );

        // Opened right after authorization is started; the dialog is indeterminate and cancelable,
        // and cancelling it goes to onProgressCancelled.
        progressDialog7 = ProgressDialog.show(LockProfilePeriodOverviewActivity.this, "",
                getString(R.string.progress_dialog_title_profile_save),
                true, true, dialog -> onProgressCancelled(dialog));
    }


    /**
     * Overrides the flow hook by simply closing the activity.
     */
    @Override
    public void launchIntent() {
        finish();
    }


    protected void dismissProgress2() {
        if (progressDialog7 != null) {
            progressDialog7.dismiss();
            progressDialog7 = null;
        }
    }

    /**
     * A new period starts with Monday through Friday selected; the editor also receives the device
     * name and the current list, and returns its result under periodRequestCode.
     */
    public void addPeriod() {
        final LockPeriod period = new LockPeriod();
        Set<Weekday> weekdays = new HashSet<Weekday>() {{
            this.add(Weekday.MONDAY);
            this.add(Weekday.TUESDAY);
            this.add(Weekday.WEDNESDAY);
            this.add(Weekday.THURSDAY);
            this.add(Weekday.FRIDAY);
        }};
        period.getWeekdays().addAll(weekdays);
        startActivityForResult(EditLockPeriodActivity.newIntent(this, deviceName, period, periods, true), periodRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result with data adds the returned period, republishes the list so the fragment
        // and the empty view update, and marks the profile as changed; any other result leaves
        // everything as it was.
        if (requestCode == periodRequestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                LockPeriod lockPeriod = data.getParcelableExtra(LockProfilePeriodsFragment.SELECTED_PERIOD_KEY);
                this.periods.add(lockPeriod);
                viewModel.setLockPeriods(periods);
                viewModel.setEnabled(true);
            }
        }
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lock_profile_period_overview);

        this.nameView = findViewById(R.id.settingName);
        this.descriptionView = findViewById(R.id.settingDescription);
        this.emptyView = findViewById(R.id.lock_profile_no_entry);

        this.findViewById(R.id.lockprofile_edit_activity_button_plus).setOnClickListener(this::onAddPeriodClicked);

        // Scoped to this activity, so LockProfilePeriodsFragment, which asks its activity's
        // provider, gets the same instance.
        this.viewModel = new ViewModelProvider(this)
                .get(LockPeriodViewModel.class);

        this.viewModel.getLockPeriods().observe(this, this::onPeriodsChanged);
        this.viewModel.getEnabled().observe(this, this::onUnsavedChanged);

        this.profileRepository = new ProfileRequests(getApp().getSettings(), getCache(), getApp().getRequestQueue());

        // Extras use keys prefixed with this class's full name; title and description fill the
        // header, while the profile and device name feed the list and the editor.
        final Intent intent = getIntent();
        nameView.setText(intent.getStringExtra("de.eq3.pscc.android.ui.devices.configuration.LockProfilePeriodOverviewActivity.title"));
        descriptionView.setText(intent.getStringExtra("de.eq3.pscc.android.ui.devices.configuration.LockProfilePeriodOverviewActivity.description"));
        this.lockProfile = intent.getParcelableExtra("de.eq3.pscc.android.ui.devices.configuration.LockProfilePeriodOverviewActivity.lockprofile");
        this.deviceName = intent.getStringExtra("de.eq3.pscc.android.ui.devices.configuration.LockProfilePeriodOverviewActivity.devicename");


        // Edits start as saved; if no profile arrived, the view model is left unseeded and only a
        // warning is logged.
        hasUnsavedChanges = false;
        if (lockProfile != null) {
            this.periods = lockProfile.getPeriods();
            this.viewModel.setLockPeriods(periods);
            this.viewModel.setEnabled(hasUnsavedChanges);
        } else {
            Log.w(getClass().getSimpleName(), "lockProfile null");
        }


        // The fragment receives only the device name and gets its periods by observing the shared
        // view model; since these arguments carry no compact flag, it uses the activity editor
        // rather than the dialog.
        Bundle args = new Bundle();
        args.putString(LockProfilePeriodsFragment.DEVICE_NAME_KEY, deviceName);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setReorderingAllowed(true);
        transaction.add(R.id.lockProfile_fragment_container, LockProfilePeriodsFragment.class, args);
        transaction.commit();


        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);// Enable the Up button
            setTitle(deviceName);
        }
        setFlowActive(true);

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.profile_edit, menu);
        return true;
    }

    /**
     * Up checks for unsaved edits through confirmExit, while the save menu action saves straight
     * away.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                confirmExit();
                return true;
            case R.id.action_save_profile:
                saveProfile();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
