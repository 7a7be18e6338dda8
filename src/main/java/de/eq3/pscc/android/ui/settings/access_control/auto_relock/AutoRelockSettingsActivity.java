package de.eq3.pscc.android.ui.settings.access_control.auto_relock;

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

import com.android.volley.RequestQueue;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.cloud.request.ProfileRequests;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.DoorLockChannel;
import de.eq3.pscc.android.data.model.profile.access.AutoRelockPeriod;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.base.FlowActivity;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.AutoRelockProfiles.AutoRelockSettings;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.AutoRelockProfiles.DayPeriods;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.AllDaysActivatedEvent;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.AllDaysDeactivatedEvent;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.EnabledHolder;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.GroupHolder;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.ProfileHolder;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.ProfileModelCarrier;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.ProfileModelHolder;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.ProfileModelWrapper;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.ProfilePeriodHolder;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.ProfilePeriodPair;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.ProfilePeriodSeconds;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.ProfileResetEvent;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.ValueHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoRelockSettingsActivity extends FlowActivity {

    private static final String TAG = AutoRelockSettingsActivity.class.getCanonicalName();

    private static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";
    private static final String EXTRA_CHANNEL_INDEX = "EXTRA_CHANNEL_INDEX";

    // id of the device, we are working on
    private String deviceId;

    // label of the device, we are working on
    private String deviceLabel;

    // index of the channel, we are working on
    private int channelIndex;

    // our settings, we receive from the server (might be null, if not available)
    private AutoRelockSettings savedModel;

    // our current model, based on the actual user modifications, might be null on error (then we just finish)
    private AutoRelockSettings currentModel;


    // our current frame, for list view
    private ListViewFragment listFragment;

    // our current frame, for detail view
    private DetailViewFragment detailFragment;

    // save menu item holder
    private MenuItem saveMenuItem;

    // progress dialog during server actions
    private ProgressDialog progressDialog;


    /**
     * Creates a new activity intent for the given door lock channel
     *
     * @param ctx A context required for the intent creation
     * @param deviceId The id of the door lock whose auto relock settings we want to modify
     * @param channelIndex The index of the door lock channel whose auto relock settings we want to modify
     * @return The newly created activity intent
     */
    public static Intent createIntent(final Context ctx, final String deviceId, final int channelIndex) {
        Intent intent = new Intent(ctx, AutoRelockSettingsActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_CHANNEL_INDEX, channelIndex);
        return intent;
    }


    /**
     * Shows a new progress dialog with the given listener for cancel events
     *
     * @param onCancel A listener for cancel events (e.g. triggered via BACK key or touch)
     */
    private ProgressDialog showProgressDialog(final DialogInterface.OnCancelListener onCancel) {
        // The dialog is indeterminate and not cancelable, so it stays up until a load or save
        // callback dismisses it.
        return ProgressDialog.show(this, "",
                this.getString(R.string.progress_dialog_text_submit_data),
                true,
                false,
                onCancel);
    }


    /**
     * <p>Tries to exit the auto relock setup.
     *
     * <p>This tries to exit as far up as necessary and, if no subviews are active, displays a dialog
     *    asking the user to save his changes before leaving. If no changes to the original settings are
     *    detected, the setup is exited silently.
     */
    private void handleExit() {


        // subview is active -> back to list and navigate up!
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            setActionBarTitle(deviceLabel);

            // This re-shows the save item that detailViewRequested hid.
            saveMenuItem.setVisible(true);

            return;
        }


        // no subviews active but we don't have a model yet -> just leave
        if ((this.savedModel == null) || this.currentModel == null) {
            // This happens when the load is still running or has failed. There is nothing to
            // compare, so no prompt is shown.
            this.finish();
            return;
        }


        // The prompt appears only when the models differ. Edits that are reverted until the models
        // are equal again exit without asking.
        if (this.savedModel.equals(this.currentModel)) { //exit silently

            this.finish();

        } else { // ask user to save changes

            SimpleTwoOptionDecisionDialogFragment.newInstance(
                    this.getString(R.string.profile_not_saved_title),
                    this.getString(R.string.profile_not_saved_text),
                    R.string.save,
                    R.string.dismiss,
                    new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {

                        @Override
                        public void onPositive() {
                            // Saving does not finish here. onSaveResult finishes only if the save
                            // worked and otherwise leaves the activity open.
                            AutoRelockSettingsActivity.this.saveProfile();

                        }

                        @Override
                        public void onNegative() {
                            AutoRelockSettingsActivity.this.finish();
                        }
                    }).show(getSupportFragmentManager(), null);
        }
    }


    /**
     * Runs a single committed fragment transaction on the given fragment
     *
     * @param frag The fragment the transaction is applied to
     */
    private void showFragment(final Fragment frag) {
        FragmentTransaction trans = this.getSupportFragmentManager().beginTransaction();
        trans.hide(frag);
        trans.commitNowAllowingStateLoss();
    }

    /**
     * Initialize our list and detail view fragments
     */
    private void setupFragments(final String title) {

        this.setActionBarTitle(title);

        this.listFragment = (ListViewFragment) this.getSupportFragmentManager().findFragmentById(R.id.auto_relock_list_view_fragment);
        this.detailFragment = (DetailViewFragment) this.getSupportFragmentManager().findFragmentById(R.id.auto_relock_detail_view_fragment);

        if (this.listFragment == null || this.detailFragment == null) {
            return;
        }

        this.showFragment(this.detailFragment);
    }


    /**
     * Copies the profile of a given day to the selected list of weekdays
     *
     * @param source The source weekday, whose profile will be copied
     * @param targets The target weekdays, whose profiles will be modified
     */
    private void copyProfileToDays(final Weekday source, final Set targets, final Weekday selectedDay) {

        // An empty selection changes nothing, so the refresh post is skipped too.
        if (targets.isEmpty()) {
            return;
        }

        // The source periods are read once before the loop, so every target day gets the source
        // day as it stood before the copy.
        final List<AutoRelockPeriod> srcProfile = this.currentModel.profile.getPeriods().get(source);

        for (Weekday w : (Set<Weekday>)targets) {
            final DayPeriods dp = new DayPeriods(w, srcProfile);

            // update model
            this.currentModel = AutoRelockProfiles.withDayPeriods(this.currentModel, dp);
        }

        // update view
        EventBus.getDefault().post(new GroupHolder(this.currentModel));
    }


    /**
     * Callback for the model's load attempt from the server
     *
     * @param progressDialog Our progress dialog shown during the load attempt
     * @param newModel The result of the attempt to load the model
     */
    private void onModelLoaded(final ProgressDialog progressDialog, final AutoRelockSettings newModel) {

        if (newModel == null) {

            // finish activity
            Log.e(TAG, "failed to get auto relock model");
            progressDialog.dismiss();
            // Every failed load, whatever its cause, is reported as a 404, and then the activity
            // closes.
            RestErrorHandler.handleHttpError(AutoRelockSettingsActivity.this, 404);
            finish();

            return;
        }

        // update internal models
        this.savedModel = new AutoRelockSettings(newModel);
        this.currentModel = new AutoRelockSettings(newModel);

        // update view
        progressDialog.dismiss();
        EventBus.getDefault().post(new GroupHolder(newModel));
    }


    /**
     * Callback for our optional check before model save
     *
     * @param accepted Indicates, whether the user accepted the check
     */
    private void saveIfConfirmed(final Boolean accepted) {
        if (accepted) {
            saveProfile();
        }
    }


    /**
     * Callback for the aftermath of the model save attempt and cleanup
     *
     * @param worked The result of the model save attempt
     */
    private void onSaveResult(final Boolean worked) {

        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

        if (worked == null) {

        } else if (worked) {

            finish();

        } else {
            // A failed save is reported as a 400. The activity stays open with currentModel
            // unchanged, so the user can try again.
            RestErrorHandler.handleHttpError(AutoRelockSettingsActivity.this, 400);
        }
    }

    /**
     * <p>Tries to store the changes which were made to the settings.
     *
     * <p>This only stores the settings if we have them loaded and if they were really changed.
     */
    private void onSaveClicked() {

        // settings hasn't been loaded yet/saved, just finish we cannot do anything about it
        if (this.currentModel == null || this.savedModel == null) {

            // Without loaded settings there is nothing to save, so leaving is the only option.
            this.finish();

            return;
        }

        // Unchanged settings finish without any server request.
        if (this.savedModel.equals(currentModel)) {
            this.finish();

            return;
        }

        // if the settings are not valid, let the user decide on it
        boolean allDaysEmpty = Stream.of(this.currentModel.profile.getPeriods().values()).allMatch(List::isEmpty);
        // The confirmation is asked only when relocking is active and no day has a period. An
        // inactive profile with empty days is saved directly. Because allMatch is true for no
        // elements, a map without any days also counts as all empty.
        if (this.currentModel.active && allDaysEmpty) {

            // sanity-ask the user if he really wants what he coded
            this.showInvalidConfigDialog(confirmed -> saveIfConfirmed(confirmed));

        } else {

            this.saveProfile();
        }
    }

    /**
     * Saves the current profile to the server
     */
    private void saveProfile() {

        final ProfileRequests pRequests = new ProfileRequests(
                this.getSession(),
                this.getCache(),
                this.getApp().getRequestQueue()
        );

        final Consumer<Boolean> cbListener = worked -> onSaveResult(worked);

        // show progress dialog
        this.progressDialog = this.showProgressDialog(dialog -> {
        });

        // submit profile async
        AutoRelockProfiles.saveProfile(this.currentModel, pRequests, cbListener, this);
    }


    /**
     * Adjusts the action bar title according to the master part of the view
     *
     * @param title The title of the master part and the corresponding device (lock)
     */
    private void setActionBarTitle(final String title) {

        final ActionBar actionBar = this.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setSubtitle(R.string.dld_settings_auto_relock_title);
        }
    }


    /**
     * Shows a dialog, asking the user whether he really wants to use the config he entered.
     *
     * @param onConfirmed A callback for the user's decision
     */
    private void showInvalidConfigDialog(final Consumer<Boolean> onConfirmed) {

        final SimpleTwoOptionDecisionDialogFragment dlg = SimpleTwoOptionDecisionDialogFragment.newInstance(
                this.getString(R.string.hint),
                this.getString(R.string.auto_relock_invalid_configuration_message),
                R.string.ok,
                R.string.cancel,
                new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {

                    @Override
                    public void onPositive() {
                        onConfirmed.accept(true);
                    }

                    @Override
                    public void onNegative() {
                        onConfirmed.accept(false);
                    }
                }
        );

        dlg.show(this.getSupportFragmentManager(), dlg.getTag());
    }


    @Override
    public void launchIntent() {
        // A launch request only closes this activity.
        this.finish();
    }


    /**
     * Background handlers replace currentModel with the result from AutoRelockProfiles and then
     * post a GroupHolder, which redraws the views with the new model.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void allDaysActivated(AllDaysActivatedEvent event) {
        this.currentModel = AutoRelockProfiles.setAllDay(this.currentModel);
        EventBus.getDefault().post(new GroupHolder(this.currentModel));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void allDaysDeactivated(AllDaysDeactivatedEvent event) {
        this.currentModel = AutoRelockProfiles.clearPeriods(this.currentModel);
        EventBus.getDefault().post(new GroupHolder(this.currentModel));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void copyProfileForDayRequested(final ProfileModelHolder modelHolder) {

        final String title = this.getString(R.string.copy_profile_dialog_title);
        final Weekday sourceDay = modelHolder.profile;

        final CopyProfileDialog dialog = CopyProfileDialog.newInstance(
                title,
                modelHolder.profile,
                (selectedDays, day) -> copyProfileToDays(sourceDay, selectedDays, day)
        );

        dialog.show(this.getSupportFragmentManager(), dialog.getTag());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void detailViewRequested(final ProfileModelCarrier event) {

        // reset detail view model and switch to it
        final Weekday day = event.profile;
        // The detail view starts from the current edits of that day, not from the saved model.
        final List<AutoRelockPeriod> dayPeriods = this.currentModel.profile.getPeriods().get(day);
        final DayPeriods profile = new DayPeriods(day, dayPeriods);

        this.detailFragment.setDetailModel(profile);
        final FragmentTransaction trans = this.getSupportFragmentManager().beginTransaction();
        trans.hide(this.listFragment);
        trans.show(this.detailFragment);
        trans.addToBackStack("DetailView");
        trans.commit();

        // Save is hidden while a single day is being edited. handleExit shows it again on the way
        // back.
        this.saveMenuItem.setVisible(false);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void functionActiveStateChanged(final EnabledHolder settingEvent) {
        this.currentModel = AutoRelockProfiles.withActive(this.currentModel, settingEvent.enabled);
        EventBus.getDefault().post(new GroupHolder(this.currentModel));
    }


    @Override
    public void onBackPressed() {
        this.handleExit();
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_auto_relock_settings);

        // read content from hosting intent
        Bundle bundle = savedInstanceState;
        // Restored state takes precedence over the intent. onSaveInstanceState writes the same two
        // keys, so a recreated activity finds the same device and channel. Neither model is saved,
        // so after recreation currentModel is null, onFlowComplete loads again, and unsaved edits
        // are lost.
        if (bundle == null) {
            bundle = this.getIntent().getExtras();
        }

        // we cannot proceed without bundle
        if (bundle == null) {
            this.finish();
            return;
        }

        // try to get required data
        this.deviceId = bundle.getString(EXTRA_DEVICE_ID);
        // If the key is missing, Bundle.getInt returns 0, so channel 0 is used.
        this.channelIndex = bundle.getInt(EXTRA_CHANNEL_INDEX);

        // load data from cache
        final Device dev = getCache().getDevice(this.deviceId);

        // if the data cannot be loaded/extracted, leave the activity!
        if (dev == null) {
            this.finish();
            return;
        }

        // if we cannot initiate the profile settings, leave the activity!
        if (AutoRelockProfiles.createSettings(dev, getCache()) == null) {
            this.finish();
            return;
        }

        this.deviceLabel = dev.getLabel();

        // setup our basic fragments (both!)
        this.setupFragments(this.deviceLabel);


        this.setFlowActive(true);
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.profile_edit, menu);

        this.saveMenuItem = menu.findItem(R.id.action_save_profile);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem it) {

        switch (it.getItemId()) {

            case R.id.action_save_profile:

                this.onSaveClicked();

                return true;

            default:
                // ignore
        }

        // Home is checked after the switch. Any other item goes to the superclass.
        if (it.getItemId() == android.R.id.home) {

            this.handleExit();

            return true;
        }

        return super.onOptionsItemSelected(it);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(EXTRA_DEVICE_ID, this.deviceId);
        outState.putInt(EXTRA_CHANNEL_INDEX, this.channelIndex);
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Registration covers only onStart to onStop. Events posted while the activity is stopped
        // do not reach these handlers.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void profileForDayCleared(final ProfileModelWrapper model) {
        // A cleared day holds an empty list rather than null, so the all-empty check in
        // onSaveClicked counts it as empty.
        final DayPeriods profile = new DayPeriods(model.profile, new ArrayList<>());
        this.currentModel = AutoRelockProfiles.withDayPeriods(this.currentModel, profile);
        EventBus.getDefault().post(new GroupHolder(this.currentModel));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void profilePeriodAdded(ProfilePeriodHolder profilePeriod) {
        // The new day is built from the day carried by the event, not from currentModel, so the
        // event must hold that day's current periods.
        final DayPeriods profile = AutoRelockProfiles.addPeriod(profilePeriod.entry, profilePeriod.period);
        this.currentModel = AutoRelockProfiles.withDayPeriods(this.currentModel, profile);

        // Update model as well as active detail model on view
        EventBus.getDefault().post(new GroupHolder(this.currentModel));
        // The same DayPeriods is posted again so that the open detail view shows the changed day,
        // not only the list.
        EventBus.getDefault().post(new ProfileHolder(profile));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void profilePeriodRemoved(ProfilePeriodPair param) {
        final DayPeriods profile = AutoRelockProfiles.removePeriod(param.entry, param.period);
        this.currentModel = AutoRelockProfiles.withDayPeriods(this.currentModel, profile);

        // Update model as well as active detail model on view
        EventBus.getDefault().post(new GroupHolder(this.currentModel));
        EventBus.getDefault().post(new ProfileHolder(profile));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void profilePeriodUpdated(ProfilePeriodSeconds param) {
        final DayPeriods profile = AutoRelockProfiles.replacePeriod(param.entry, param.seconds, param.period);
        this.currentModel = AutoRelockProfiles.withDayPeriods(this.currentModel, profile);

        // Update model as well as active detail model on view
        EventBus.getDefault().post(new GroupHolder(this.currentModel));
        EventBus.getDefault().post(new ProfileHolder(profile));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void profileReset(ProfileResetEvent reset) {
        this.currentModel = AutoRelockProfiles.resetProfile(this.currentModel);
        EventBus.getDefault().post(new GroupHolder(this.currentModel));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void relockDelayChanged(ValueHolder updatedValue) {

        this.currentModel = AutoRelockProfiles.withDelayMinutes(this.currentModel, updatedValue.value);
        EventBus.getDefault().post(new GroupHolder(this.currentModel));
    }

    @Override
    public void onFlowComplete() {

        // we already have a model -> nothing to do here
        if (this.currentModel != null) {
            return;
        }

        // we cannot proceed without data, do nothing for now
        // (shouldn't happen since we did all the initializations in onCreate anyway)
        final ContainerCache cache = this.getCache();
        final Device device = cache.getDevice(this.deviceId);
        if (device == null) {
            return;
        }


        // get specific lock data from device
        final DoorLockChannel lock = (DoorLockChannel) device.getFunctionalChannels().get(this.channelIndex);


        // initialize our profile settings
        final AppSettings settings = this.getSession();
        final RequestQueue queue = this.getApp().getRequestQueue();
        final ProfileRequests profileRequests = new ProfileRequests(settings, cache, queue);

        // show progress dialog
        final ProgressDialog dlg = this.showProgressDialog(dialog -> {
        });

        AutoRelockProfiles.loadSettings(this, cache, device, lock, profileRequests,
                newModel -> onModelLoaded(dlg, newModel));
    }
}
