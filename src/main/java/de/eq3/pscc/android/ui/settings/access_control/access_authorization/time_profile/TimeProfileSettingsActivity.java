/*
 * Edits the access time profile of one group, organised by weekday. The activity keeps two
 * profiles: savedProfile, the baseline, and currentProfile, which each edit event replaces with a
 * new profile from TimeProfileMapper and then broadcasts on EventBus as a GroupProfileEvent. A
 * list fragment and a detail fragment share the layout; the detail view opens through a back-stack
 * transaction and closes again on back. Loading runs from onFlowComplete, and saving goes through
 * TimeProfileMapper.saveProfile behind a progress dialog. Both the back action and the save action
 * compare the two profiles to decide whether to finish, ask the user, or send the profile.
 */
package de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.cloud.request.ProfileRequests;
import de.eq3.pscc.android.data.model.profile.access.AccessAuthorizationPeriod;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.base.FlowActivity;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event.DayPeriodsEvent;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event.AllDaysDeactivatedEvent;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event.AllDaysActivatedEvent;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event.GroupProfileEvent;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event.PeriodChangeEvent;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event.PeriodEvent;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event.PeriodIndexEvent;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event.ProfileTypeChangeEvent;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event.ProfileTypeEvent;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event.ProfileTypeSelectEvent;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.CopyProfileDialog;
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;

import java.net.HttpURLConnection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimeProfileSettingsActivity extends FlowActivity {

    private static final String TAG = TimeProfileSettingsActivity.class.getCanonicalName();

    private static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";

    /**
     * Both fragments are looked up from the layout in initFragments, so either one can be null if
     * the layout lacks it.
     */
    private ListViewFragment listFragment;
    private DetailViewFragment detailFragment;
    private String groupId;
    /**
     * This field is written by the BACKGROUND-mode subscribers below and read by main-thread code
     * such as detailViewRequested and the save path.
     */
    private TimeProfileMapper.GroupTimeProfile currentProfile;
    /**
     * This is the baseline used with equals to decide whether leaving or saving needs any action.
     */
    private TimeProfileMapper.GroupTimeProfile savedProfile;
    /**
     * This field is assigned in onCreateOptionsMenu and is null until the menu has been inflated.
     */
    private MenuItem saveMenuItem;
    /**
     * This field holds only the save dialog, so onSaveFinished can dismiss it; the loading dialog
     * is local to onFlowComplete.
     */
    private ProgressDialog progressDialog;

    /**
     * The group id is the only extra; onCreate finishes the activity if no extras arrive.
     */
    public static Intent createIntent(Context context, String groupId) {
        Intent intent = new Intent(context, TimeProfileSettingsActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        return intent;
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_profile_settings);

        // After recreation the group id comes from the saved state; on a first launch it comes
        // from the launching intent's extras.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        if (savedInstanceState == null) {
            finish();
            return;
        }

        this.groupId = savedInstanceState.getString(EXTRA_GROUP_ID);

        // A group id that is not in the cache ends the activity.
        if (getCache().getGroup(groupId) == null) {
            finish();
        }

        // Marks the flow as active and sets the More tab of the home screen as the pending intent,
        // both of which FlowActivity handles.
        setFlowActive(true);

        setPendingIntent(TabbedHomeActivity.createIntentWithTab(this, getSession().getInstallationId(),
                TabbedHomeActivity.TabType.MORE.ordinal()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.profile_edit, menu);
        this.saveMenuItem = menu.findItem(R.id.action_save_profile);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_save_profile:
                onSaveClicked();
                return true;
            // The toolbar's up button goes through the same back handling as the system back key,
            // including the unsaved-changes prompt.
            case android.R.id.home:
                handleBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The group id is stored so that onCreate can read it again when the activity is
        // recreated.
        outState.putString(EXTRA_GROUP_ID, this.groupId);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The activity receives events only between onStart and onStop; events posted while it is
        // stopped do not reach it.
        EventBus.getDefault().register(this);

        // On the first start only, a new profile is built. saved and current point to the same
        // object, so equals holds and back finishes without a prompt. The fragments are set up and
        // then receive this profile.
        if (currentProfile == null) {
            currentProfile = TimeProfileMapper.newGroupProfile(groupId);
            savedProfile = currentProfile;
            TimeProfileMapper.TimeProfileViewState viewState = TimeProfileMapper.buildViewState(this, currentProfile);
            initFragments(viewState.label, viewState.title);
            EventBus.getDefault().post(new GroupProfileEvent(currentProfile));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void profileForDayCleared(ProfileTypeSelectEvent event) {
        // Selecting a day type clears that weekday by applying an empty period list to it.
        TimeProfileMapper.DayPeriods dayPeriods = new TimeProfileMapper.DayPeriods(event.profileType, new LinkedList<>());
        currentProfile = TimeProfileMapper.applyDayPeriods(currentProfile, dayPeriods);
        EventBus.getDefault().post(new GroupProfileEvent(currentProfile));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void profilePeriodAdded(PeriodEvent event) {
        // Each period edit computes the day's new periods and folds them into a new current
        // profile. The handler then posts both the whole profile and the updated day periods.
        TimeProfileMapper.DayPeriods dayPeriods = TimeProfileMapper.addPeriod(event.dayPeriods, event.period);
        currentProfile = TimeProfileMapper.applyDayPeriods(currentProfile, dayPeriods);
        EventBus.getDefault().post(new GroupProfileEvent(currentProfile));
        EventBus.getDefault().post(new DayPeriodsEvent(dayPeriods));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void profilePeriodRemoved(PeriodChangeEvent event) {
        // This works like the add handler, but removes the given period from the day before
        // applying it.
        TimeProfileMapper.DayPeriods dayPeriods = TimeProfileMapper.removePeriod(event.dayPeriods, event.period);
        currentProfile = TimeProfileMapper.applyDayPeriods(currentProfile, dayPeriods);
        EventBus.getDefault().post(new GroupProfileEvent(currentProfile));
        EventBus.getDefault().post(new DayPeriodsEvent(dayPeriods));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void profilePeriodUpdated(PeriodIndexEvent event) {
        // The period at event.index is replaced with the new one, and the result is applied and
        // posted as in the other edit handlers.
        TimeProfileMapper.DayPeriods dayPeriods = TimeProfileMapper.replacePeriod(event.dayPeriods, event.index, event.period);
        currentProfile = TimeProfileMapper.applyDayPeriods(currentProfile, dayPeriods);
        EventBus.getDefault().post(new GroupProfileEvent(currentProfile));
        EventBus.getDefault().post(new DayPeriodsEvent(dayPeriods));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void allDaysDeactivated(AllDaysDeactivatedEvent event) {
        // Clearing every day and activating every full day each produce a new current profile,
        // which is posted without a day-level event.
        currentProfile = TimeProfileMapper.clearPeriods(currentProfile);
        EventBus.getDefault().post(new GroupProfileEvent(currentProfile));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void allDaysActivated(AllDaysActivatedEvent event) {
        currentProfile = TimeProfileMapper.setFullDayActive(currentProfile);
        EventBus.getDefault().post(new GroupProfileEvent(currentProfile));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void detailViewRequested(ProfileTypeEvent event) {
        Weekday weekday = event.profileType;
        // The shown day's periods are read from the current profile at the moment the request
        // arrives.
        List<AccessAuthorizationPeriod> accessAuthorizationPeriods = currentProfile.profile.getPeriods().get(weekday);
        TimeProfileMapper.DayPeriods dayPeriods = new TimeProfileMapper.DayPeriods(weekday, accessAuthorizationPeriods);
        detailFragment.setProfile(dayPeriods);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(listFragment);
        transaction.show(detailFragment);
        // Adding the transaction to the back stack lets handleBackPressed pop back to the list
        // instead of leaving. The save action is hidden while the detail view is visible.
        transaction.addToBackStack("DetailView");
        transaction.commit();

        saveMenuItem.setVisible(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void copyProfileForDayRequested(ProfileTypeChangeEvent event) {
        CopyProfileDialog copyProfileDialog = CopyProfileDialog.newInstance(getString(R.string.copy_profile_dialog_title),
                event.profileType, (p, selectedDay) -> copyProfileToDays(event.profileType, p, selectedDay));
        copyProfileDialog.show(getSupportFragmentManager(), copyProfileDialog.getTag());
    }

    @Override
    public void onFlowComplete() {

        // Returns without loading when the current profile already has a group id.
        if (currentProfile.profile.getGroupId() != null) {
            return;
        }

        ContainerCache cache = getCache();
        AppSettings settings = getSession();
        ProfileRequests profileRequests = new ProfileRequests(settings, cache, getApp().getRequestQueue());

        // show progress dialog
        ProgressDialog progressDialog = showProgressDialog((d) -> {
        });

        // load profile
        Consumer<TimeProfileMapper.GroupTimeProfile> onProfileLoaded = profile -> onProfileLoaded(progressDialog, profile);
        // The callback always dismisses the progress dialog first. onProfileLoaded then either
        // replaces both profiles or closes the activity.
        TimeProfileMapper.loadProfile(this, groupId, onProfileLoaded, profileRequests);
    }

    private void copyProfileToDays(Weekday source, Set<Weekday> target, Weekday selectedDay) {

        // An empty selection leaves the profile unchanged and posts nothing.
        if (target.isEmpty()) {
            return;
        }

        List<AccessAuthorizationPeriod> dayPeriods = currentProfile.profile.getPeriods().get(source);

        // Every target receives the same source list through applyDayPeriods. A single
        // GroupProfileEvent is posted after all targets are done.
        for (Weekday weekday : target) {
            TimeProfileMapper.DayPeriods script = new TimeProfileMapper.DayPeriods(weekday, dayPeriods);
            currentProfile = TimeProfileMapper.applyDayPeriods(currentProfile, script);
        }

        EventBus.getDefault().post(new GroupProfileEvent(currentProfile));
    }

    private void onProfileLoaded(ProgressDialog progressDialog, TimeProfileMapper.GroupTimeProfile profile) {
        progressDialog.dismiss();

        // A null result is treated as not found: the error is shown and the activity closes.
        if (profile == null) {
            Log.e(TAG, "failed to get time profile list model or invalid pin");
            RestErrorHandler.handleHttpError(this, HttpURLConnection.HTTP_NOT_FOUND);
            finish();
            return;
        }

        // saved and current are built as separate objects so that later edits replace only
        // currentProfile, and the equals check can detect them.
        savedProfile = new TimeProfileMapper.GroupTimeProfile(profile);
        currentProfile = new TimeProfileMapper.GroupTimeProfile(profile);
        EventBus.getDefault().post(new GroupProfileEvent(profile));
    }

    /**
     * Only a positive answer saves; a negative one leaves the user in the editor.
     */
    private void onInvalidConfirmed(Boolean ok) {
        if (ok) {
            saveProfile();
        }
    }

    private void onSaveFinished(Boolean ok) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // On success the activity closes. On failure a bad-request error is shown and the edits
        // stay in place.
        if (ok) {
            finish();
        } else {
            RestErrorHandler.handleHttpError(this, HttpURLConnection.HTTP_BAD_REQUEST);
        }
    }

    private ProgressDialog showProgressDialog(DialogInterface.OnCancelListener onCancel) {
        // The dialog is indeterminate and not cancelable, so the user cannot dismiss it and it
        // stays until the code dismisses it.
        return ProgressDialog.show(this, "",
                getString(R.string.progress_dialog_text_submit_data), true, false, onCancel);
    }

    private void handleBackPressed() {

        // While the detail view is on the back stack, back returns to the list and restores the
        // save action instead of leaving.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            saveMenuItem.setVisible(true);
            return;
        }

        // An unchanged profile finishes at once. A changed one asks whether to save or discard,
        // and saving finishes only after a successful request. If either profile is missing, the
        // activity just finishes.
        if (savedProfile != null && currentProfile != null) {
            if (savedProfile.equals(currentProfile)) {
                finish();
            } else {
                SimpleTwoOptionDecisionDialogFragment.newInstance(
                        getString(R.string.profile_not_saved_title),
                        getString(R.string.profile_not_saved_text),
                        R.string.save, R.string.dismiss,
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
            return;
        }

        finish();
    }

    private void hideFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(fragment);
        // The hide is applied synchronously, so the detail view is already hidden when onStart
        // posts the first GroupProfileEvent.
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    private void initFragments(String label, String title) {
        setActionBarTitles(label, title);
        listFragment = (ListViewFragment) getSupportFragmentManager().findFragmentById(R.id.time_profile_list_view_fragment);
        detailFragment = (DetailViewFragment) getSupportFragmentManager().findFragmentById(R.id.time_profile_detail_view_fragment);

        // the detail view starts hidden when both fragments are present
        if (listFragment != null && detailFragment != null) {
            // The detail view starts hidden when both fragments are present.
            hideFragment(detailFragment);
        }
    }

    private void onSaveClicked() {

        // With no profiles, or with no change, save just closes the activity.
        if (currentProfile == null || savedProfile == null) {
            finish();
            return;
        }

        // return if no change was made
        if (savedProfile.equals(currentProfile)) {
            finish();
            return;
        }

        // display warning if all days have no periods defined
        if (Stream.of(currentProfile.profile.getPeriods().values()).allMatch(List::isEmpty)) {
            showInvalidConfigDialog(this::onInvalidConfirmed);
            return;
        }

        saveProfile();
    }

    private void saveProfile() {
        ProfileRequests profileRequests = new ProfileRequests(getSession(), getCache(), getApp().getRequestQueue());
        Consumer<Boolean> onSaveFinished = this::onSaveFinished;

        // The dialog is kept in a field so that onSaveFinished can dismiss it.
        progressDialog = showProgressDialog((d) -> {
        });
        TimeProfileMapper.saveProfile(currentProfile, profileRequests, onSaveFinished, this);
    }

    private void setActionBarTitles(String label, String title) {
        ActionBar supportActionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, in which case no
        // titles are set.
        if (supportActionBar != null) {
            supportActionBar.setTitle(label);
            supportActionBar.setSubtitle(title);
        }
    }

    private void showInvalidConfigDialog(Consumer<Boolean> onDialogCompleted) {

        // A positive answer passes true and a negative answer passes false to the given consumer,
        // which is onInvalidConfirmed on the save path.
        SimpleTwoOptionDecisionDialogFragment fragment = SimpleTwoOptionDecisionDialogFragment.newInstance(
                getString(R.string.hint),
                getString(R.string.auto_relock_invalid_configuration_message),
                R.string.ok, R.string.cancel,
                new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                    @Override
                    public void onPositive() {
                        onDialogCompleted.accept(true);
                    }

                    @Override
                    public void onNegative() {
                        onDialogCompleted.accept(false);
                    }
                });

        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }
}
