/*
 * Shows and edits the settings of one alarm switching group of sirens: on time, acoustic signal,
 * optical signal and acoustic feedback. onCreate reads the group id and type, binds the cached
 * group into text fields, shows them in the rows, and then starts a loader that rebinds when it
 * delivers. Each row opens a dialog fragment whose listener callback, implemented here, looks up
 * the group id in the security home by group type, shows a cancelable progress dialog and sends a
 * DTO through the GroupService. Success and error callbacks dismiss the shared progressDialog
 * field. Pending requests are cancelled by DTO class when the progress dialog is cancelled or the
 * activity stops.
 */
package de.eq3.pscc.android.ui.settings.security;

import androidx.loader.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.common.AlarmSignal;
import de.eq3.cbcs.platform.api.dto.model.common.OpticalSignal;
import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.linked.configuration.SetOnTime;
import de.eq3.pscc.android.api.dto.group.switching.alarm.SetAcousticFeedbackEnabled;
import de.eq3.pscc.android.api.dto.group.switching.alarm.SetSignalAcoustic;
import de.eq3.pscc.android.api.dto.group.switching.alarm.SetSignalOptical;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.AlarmSwitchingGroup;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.loaders.GroupLoader;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;

import java.util.Random;

/**
 * Activity for security/alarm switching group settings.
 */
public class SirenGroupSettingsActivity extends BaseHomeActivity implements AlarmOnTimeDialogFragment.AlarmOnTimeListener, SirenSignalOpticalFragment.OpticalSignalListener, SirenSignalAcousticFragment.AcousticSignalListener {

    /**
     * Group id read from the saved state or the intent extras and used for the first cache lookup
     * and the loader. The dialog and request paths do not read it; they look the id up again in
     * the security home by groupType.
     */
    private String groupId;
    /**
     * Group type string such as "SIREN", "SIREN_OUTDOOR" or "SIREN_SAFETY". It is the key into the
     * home's security switching group map, it picks the subtitle, and "SIREN_SAFETY" hides the
     * acoustic feedback row.
     */
    private String groupType;
    /**
     * Created in onCreate only after the extras check passes, so it stays null if the activity
     * finishes early; onStop checks for that.
     */
    private GroupService requestSender;
    /**
     * Holds only the most recently shown progress dialog. Callbacks read this field when they run,
     * so a response to an earlier request dismisses whichever dialog is current at that moment.
     */
    private ProgressDialog progressDialog;

    private String groupTypeTitle = ""; // e.g. "Alarm siren indoor group"
    /**
     * These display strings are filled by bindGroup and written to the views by updateViews. They
     * start empty, so updateViews shows blanks if no group has been bound yet.
     */
    private String onTimeText = "";
    private String acousticSignalText = "";
    private String opticalSignalText = "";
    private String acousticFeedbackText = "";

    /**
     * Row containers and their value labels, looked up in onCreate. Rows get click listeners and
     * visibility changes; labels get the bound texts.
     */
    ViewGroup onTimeRow;
    TextView onTimeValue;
    ViewGroup acousticSignalRow;
    TextView acousticSignalValue;
    ViewGroup opticalSignalRow;
    TextView opticalSignalValue;
    ViewGroup acousticFeedbackRow;
    TextView acousticFeedbackValue;

    /**
     * Create an intent to start this activity
     *
     * @param context   context
     * @param groupId   group id
     * @param groupType siren type
     * @return intent
     */
    public static Intent createIntent(Context context, String groupId, String groupType) {
        // The extra keys must match those read in onCreate and written in onSaveInstanceState,
        // because onCreate reads either bundle with the same keys.
        Intent intent = new Intent(context, SirenGroupSettingsActivity.class);
        intent.putExtra("EXTRA_GROUP_ID", groupId);
        intent.putExtra("EXTRA_GROUP_TYPE", groupType);
        return intent;
    }

    /**
     * Load group and update view when complete
     *
     * @param groupId group id
     */
    private void loadGroup(String groupId) {

        // Each call picks a new random loader id. LoaderManager.initLoader reuses an existing
        // loader only for an id it already holds, so a new id gives a new loader on every call.
        final int requestId = new Random().nextInt();
        GroupLoader<Group> groupLoader = new GroupLoader<Group>(this, groupId) {
            @Override
            public void deliver(Group group, Origin origin) {
                // Deliveries of any other Group subclass are ignored. Only the value texts are
                // refreshed here; row visibility and the subtitle are set only through
                // setupActionBar in onCreate.
                if (group instanceof AlarmSwitchingGroup) {
                    AlarmSwitchingGroup alarmSwitchingGroup = (AlarmSwitchingGroup) group;
                    bindGroup(alarmSwitchingGroup);
                    updateViews();
                }
            }
        };
        LoaderManager.getInstance(this).initLoader(requestId, null, groupLoader);
    }

    /**
     * Update view texts
     */
    private void updateViews() {
        // All four labels must have been looked up before this runs; onCreate does the lookups
        // before any bind.
        onTimeValue.setText(onTimeText);
        acousticSignalValue.setText(acousticSignalText);
        opticalSignalValue.setText(opticalSignalText);
        acousticFeedbackValue.setText(acousticFeedbackText);
    }

    /**
     * Bind group to view texts
     *
     * @param group group
     */
    private void bindGroup(AlarmSwitchingGroup group) {
        // Only computes strings; nothing on screen changes until updateViews runs. For example, an
        // on time of 300 with acoustic feedback enabled gives the 5-minute text and the "on"
        // string.
        groupTypeTitle = getGroupTypeTitle(groupType);
        onTimeText = formatOnTime(group.getOnTime());
        acousticSignalText = getAcousticSignalTitle(group.getSignalAcoustic());
        opticalSignalText = getOpticalSignalTitle(group.getSignalOptical());
        acousticFeedbackText = getOnOffText(group.isAcousticFeedbackEnabled());
    }

    /**
     * Create error callback/handler
     *
     * @return error callback/handler
     */
    private ErrorCallback createErrorCallback() {
        // Both overloads dismiss the progress dialog before handing the status to
        // RestErrorHandler, so the dialog must be assigned before the request is sent, as every
        // caller here does.
        return new ErrorCallback() {
            @Override
            public void onErrorResponse(int statusCode) {
                progressDialog.dismiss();
                RestErrorHandler.handleHttpError(SirenGroupSettingsActivity.this, statusCode);
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                progressDialog.dismiss();
                RestErrorHandler.handleError(SirenGroupSettingsActivity.this, statusCode, errorResponse);
            }
        };
    }

    /**
     * Show progress dialog with given cancel "listener"
     *
     * @param onCancelListener cancel "listener"
     * @return dialog
     */
    private ProgressDialog showProgressDialog(DialogInterface.OnCancelListener onCancelListener) {
        // The dialog is indeterminate and cancelable, with an empty title. Cancelling calls the
        // given listener, and each caller uses it to pass the request's DTO class to
        // cancelRequests.
        return ProgressDialog.show(this, "", getString(R.string.progress_dialog_text_submit_data), true, true, onCancelListener);
    }

    /**
     * Get "On" or "Off" text for given setting
     *
     * @param value boolean value of setting
     * @return "On" or "Off"
     */
    private String getOnOffText(boolean value) {
        return getString(value ? R.string.on : R.string.off);
    }

    /**
     * Get acoustic signal title. May depend on enum value.
     *
     * @param signal signal enum value
     * @return signal title
     */
    private String getAcousticSignalTitle(AlarmSignal signal) {
        // Constants not listed keep the empty string. The signal must not be null, because a
        // switch on a null enum throws NullPointerException.
        String result = "";
        switch (signal) {
            case FREQUENCY_RISING:
            case FREQUENCY_FALLING:
            case FREQUENCY_HIGHON_LONGOFF:
            case FREQUENCY_HIGHON_OFF:
            case FREQUENCY_ALTERNATING_LOW_HIGH:
            case FREQUENCY_ALTERNATING_LOW_MID_HIGH:
            case FREQUENCY_LOWON_LONGOFF_HIGHON_LONGOFF:
            case FREQUENCY_LOWON_OFF_HIGHON_OFF:
            case FREQUENCY_RISING_AND_FALLING:
                // Each tone is titled "#" plus its ordinal, its zero-based position in the enum
                // declaration, so reordering or inserting AlarmSignal constants changes the
                // numbers shown. The disable constant gets the localized "off" text instead.
                result = "#" + signal.ordinal();
                break;
            case DISABLE_ACOUSTIC_SIGNAL:
                result = getString(R.string.off);
                break;
        }
        return result;
    }

    /**
     * Get optical signal title. May depend on enum value.
     *
     * @param signal signal enum value
     * @return signal title
     */
    private String getOpticalSignalTitle(OpticalSignal signal) {
        // Uses the same scheme as the acoustic titles: ordinal-based numbers for the blink
        // patterns, the "off" text for the disable constant and empty for anything else. A null
        // signal is not accepted.
        String result = "";
        switch (signal) {
            case BLINKING_ALTERNATELY_REPEATING:
            case BLINKING_BOTH_REPEATING:
            case DOUBLE_FLASHING_REPEATING:
            case FLASHING_BOTH_REPEATING:
                result = "#" + signal.ordinal();
                break;
            case DISABLE_OPTICAL_SIGNAL:
                result = getString(R.string.off);
                break;
        }
        return result;
    }

    /**
     * Format siren on time
     *
     * @param onTime on time in seconds
     * @return formatted on time (in minutes)
     */
    private String formatOnTime(double onTime) {
        // Divides the seconds by 60 and truncates toward zero. For example, 150 seconds gives 2.5,
        // shown as 2 minutes, and 59 seconds shows as 0.
        int minutes = (int) (onTime / 60);
        return getString(R.string.time_minutes, minutes);
    }

    /**
     * Get siren type title by given group/siren type
     *
     * @param groupType group/siren type string
     * @return siren type title
     */
    private String getGroupTypeTitle(String groupType) {
        // A null or unrecognised type yields an empty subtitle rather than an error.
        if (groupType != null) {
            switch (groupType) {
                case "SIREN":
                    return getString(R.string.alarm_siren_group_indoor);
                case "SIREN_OUTDOOR":
                    return getString(R.string.alarm_siren_group_outdoor);
                case "SIREN_SAFETY":
                    return getString(R.string.alarm_siren_group_safety);
                default:
                    return "";
            }
        }
        return "";
    }

    /**
     * Update group type specific row visibility (e.g. a safety group has no acoustic feedback)
     *
     * @param group group
     */
    private void updateVisibility(AlarmSwitchingGroup group) {

        // Starts visible and is hidden below when no siren device is found or the group is a
        // safety group.
        int acoustic_feedback_row = View.VISIBLE;
        // Counts indoor and outdoor siren devices among the group's devices. Whatever the variable
        // names say, each count only tells whether that siren type is present.
        int acousticSize = GroupChannels.getDevicesOfType(this, group, DeviceType.ALARM_SIREN_INDOOR).size();
        boolean is_indoor = acousticSize > 0;
        int opticalSize = GroupChannels.getDevicesOfType(this, group, DeviceType.ALARM_SIREN_OUTDOOR).size();
        boolean is_outdoor = opticalSize > 0;
        boolean is_safety = "SIREN_SAFETY".equals(groupType);

        // Both signal rows follow one rule: they are visible when the group has at least one
        // indoor or one outdoor siren device. For example, an outdoor-only group has is_indoor
        // false and is_outdoor true, so both rows show.
        boolean optVisibility = !(!is_indoor && !is_outdoor);
        boolean accVisibility = !(!is_indoor && !is_outdoor);

        // For example, type "SIREN_SAFETY" with one indoor siren shows both signal rows but hides
        // acoustic feedback. A group with neither device type hides all three rows.
        if ((!is_indoor && !is_outdoor) || is_safety) {
            acoustic_feedback_row = View.GONE;
        }

        acousticFeedbackRow.setVisibility(acoustic_feedback_row);
        acousticSignalRow.setVisibility(accVisibility ? View.VISIBLE : View.GONE);
        opticalSignalRow.setVisibility(optVisibility ? View.VISIBLE : View.GONE);

    }

    /**
     * Setup action bar
     *
     * @param group group
     */
    private void setupActionBar(AlarmSwitchingGroup group) {
        // getSupportActionBar returns null when the theme has no action bar. Then title setup is
        // skipped, but visibility and texts are still applied.
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.sidemenu_alarm_configuration);
            // Reads groupTypeTitle, so bindGroup must have run first.
            actionBar.setSubtitle(groupTypeTitle);
        }
        updateVisibility(group);
        updateViews();
    }

    //region event callbacks

    private void dismissProgress(Void t) {
        // The signature matches ResponseCallback<Void>, so it can serve as a method reference for
        // a success callback.
        progressDialog.dismiss();
    }

    //endregion

    //region cancel "listeners"

    private void cancelAcousticFeedbackRequest(final DialogInterface dialog) {
        // Each cancel method has the DialogInterface.OnCancelListener shape and is passed to
        // showProgressDialog. The dialog argument is unused; cancellation goes by DTO class only.
        requestSender.cancelRequests(SetAcousticFeedbackEnabled.class);
    }

    private void cancelOnTimeRequest(final DialogInterface dialog) {
        requestSender.cancelRequests(SetOnTime.class);
    }

    /**
     * This method and cancelAcousticSignalRequest name the same class, once by import and once
     * fully qualified, so cancelling a test or a confirm passes the identical class.
     */
    private void cancelAcousticSignalConfirm(final DialogInterface dialog) {
        requestSender.cancelRequests(SetSignalAcoustic.class);
    }

    private void cancelAcousticSignalRequest(final DialogInterface dialog) {
        requestSender.cancelRequests(de.eq3.pscc.android.api.dto.group.switching.alarm.SetSignalAcoustic.class);
    }

    /**
     * Like the acoustic pair, this method and cancelOpticalSignalConfirm both pass
     * SetSignalOptical.
     */
    private void cancelOpticalSignalRequest(final DialogInterface dialog) {
        requestSender.cancelRequests(SetSignalOptical.class);
    }

    private void cancelOpticalSignalConfirm(final DialogInterface dialog) {
        requestSender.cancelRequests(de.eq3.pscc.android.api.dto.group.switching.alarm.SetSignalOptical.class);
    }

    //endregion

    //region show/display dialog

    public void showOnTimeDialog() {
        // The group is found through the security home's group-type map, not the groupId field. If
        // the home, the id or the cached group is missing, no dialog is shown and the tap does
        // nothing.
        SecurityHome home = HomeChannels.getFunctionalHome(getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
        if (home == null) {
            return;
        }
        String groupId = home.getSecuritySwitchingGroups().get(groupType);
        if (groupId == null) {
            return;
        }
        AlarmSwitchingGroup group = (AlarmSwitchingGroup) getCache().getGroup(groupId);
        if (group == null) {
            return;
        }
        // Passes the current on time so the dialog can preselect it; the chosen value comes back
        // through onTimeSelected.
        AlarmOnTimeDialogFragment dialogFragment = AlarmOnTimeDialogFragment.newInstance(group.getOnTime());
        dialogFragment.setListener(this);
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
    }

    public void showAcousticSignalDialog() {
        // Unlike the on-time dialog, this one always opens. When the home, id, group or its signal
        // is missing, the disabled signal is preselected. The result arrives in
        // onAcousticSignalTested or onAcousticSignalConfirmed.
        AlarmSignal detaultSelected = AlarmSignal.DISABLE_ACOUSTIC_SIGNAL;
        SecurityHome home = HomeChannels.getFunctionalHome(getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
        if (home != null) {
            String groupId = home.getSecuritySwitchingGroups().get(groupType);
            if (groupId != null) {
                AlarmSwitchingGroup group = (AlarmSwitchingGroup) getCache().getGroup(groupId);
                if (group != null && group.getSignalAcoustic() != null) {
                    detaultSelected = group.getSignalAcoustic();
                }
            }
        }
        SirenSignalAcousticFragment dialog = SirenSignalAcousticFragment.newInstance(detaultSelected);
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    public void showOpticalSignalDialog() {
        // Uses the same fallback as the acoustic dialog: the disabled optical signal is
        // preselected when nothing is found. Results come back through onOpticalSignalTested or
        // onOpticalSignalConfirmed.
        OpticalSignal defaultSelected = OpticalSignal.DISABLE_OPTICAL_SIGNAL;
        SecurityHome home = HomeChannels.getFunctionalHome(getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
        if (home != null) {
            String groupId = home.getSecuritySwitchingGroups().get(groupType);
            if (groupId != null) {
                AlarmSwitchingGroup group = (AlarmSwitchingGroup) getCache().getGroup(groupId);
                if (group != null && group.getSignalOptical() != null) {
                    defaultSelected = group.getSignalOptical();
                }
            }
        }
        SirenSignalOpticalFragment dialog = SirenSignalOpticalFragment.newInstance(defaultSelected);
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    public void showAcousticFeedbackDialog() {

        SecurityHome home = HomeChannels.getFunctionalHome(getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
        if (home == null) {
            return;
        }
        String groupId = home.getSecuritySwitchingGroups().get(groupType);
        if (groupId == null) {
            return;
        }
        // Declared final because the lambda below captures it for setAcousticFeedback.
        final AlarmSwitchingGroup group = (AlarmSwitchingGroup) getCache().getGroup(groupId);
        if (group == null) {
            return;
        }

        // 0 = On, 1 = Off
        int selectedIndex = group.isAcousticFeedbackEnabled() ? 0 : 1;
        String[] items = new String[]{getString(R.string.on), getString(R.string.off)};

        SimpleRadioButtonDialogFragment frag = SimpleRadioButtonDialogFragment.newInstance(
                R.string.asir_acoustic_feedback,
                getString(R.string.asir_acoustic_feedback_description),
                R.string.confirm, R.string.cancel,
                selectedIndex, items);

        // The positive button hands back the chosen index. The item is passed on but not read.
        frag.setPositiveListener((index, item) -> setAcousticFeedback(group, index, item));
        frag.show(getSupportFragmentManager(), frag.getTag());
    }

    //endregion

    private void setAcousticFeedback(AlarmSwitchingGroup group, int selectedIndex, Object item) {
        // Maps the index back to a boolean. It must stay in step with the order of the items built
        // in showAcousticFeedbackDialog.
        boolean isEnabled = selectedIndex == 0; // 0 = On, 1 = Off
        SetAcousticFeedbackEnabled param = new SetAcousticFeedbackEnabled(group.getId(), isEnabled);
        // Assigned before sending so that the success and error callbacks have a dialog to
        // dismiss.
        progressDialog = showProgressDialog(this::cancelAcousticFeedbackRequest);

        ResponseCallback<Void> successListener = this::dismissProgress;

        requestSender.setAcousticFeedbackEnabled(param, successListener, createErrorCallback());

        progressDialog.show();
    }

    //region click handlers

    private void onAcousticFeedbackClick(View v) {
        showAcousticFeedbackDialog();
    }

    private void onOpticalSignalClick(View v) {
        showOpticalSignalDialog();
    }

    private void onAcousticSignalClick(View v) {
        showAcousticSignalDialog();
    }

    private void onOnTimeClick(View v) {
        showOnTimeDialog();
    }

    //endregion

    @Override
    public void onTimeSelected(double onTime) {
        // Looks up the group id the same way as the dialogs. If that fails, nothing is sent and no
        // progress dialog appears.
        SecurityHome home = HomeChannels.getFunctionalHome(getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
        if (home == null) {
            return;
        }
        String groupId = home.getSecuritySwitchingGroups().get(groupType);
        if (groupId == null) {
            return;
        }

        progressDialog = showProgressDialog(this::cancelOnTimeRequest);

        // The on time is passed on unchanged from the dialog; formatOnTime treats this value as
        // seconds.
        SetOnTime param = new SetOnTime(groupId, onTime);

        ResponseCallback<Void> successListener = new ResponseCallback<Void>() {
            @Override
            public void onResponse(Void result) {
                progressDialog.dismiss();
            }
        };

        requestSender.setOnTime(param, successListener, createErrorCallback());

        progressDialog.show();
    }

    @Override
    public void onAcousticSignalTested(AlarmSignal newSignal) {
        SecurityHome home = HomeChannels.getFunctionalHome(getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
        if (home == null) {
            return;
        }
        String groupId = home.getSecuritySwitchingGroups().get(groupType);
        if (groupId == null) {
            return;
        }

        progressDialog = showProgressDialog(this::cancelAcousticSignalRequest);
        SetSignalAcoustic setSignalAcoustic = new SetSignalAcoustic(groupId, newSignal);
        ResponseCallback<Void> successListener = new ResponseCallback<Void>() {
            @Override
            public void onResponse(Void response) {
                progressDialog.dismiss();
            }
        };
        // Testing and confirming a signal build the same SetSignalAcoustic DTO but go through
        // different sender methods: testSignalAcoustic here, and setSignalAcoustic on confirm.
        requestSender.testSignalAcoustic(setSignalAcoustic, successListener, createErrorCallback());

        progressDialog.show();
    }

    @Override
    public void onAcousticSignalConfirmed(AlarmSignal alarmSignal) {
        // Uses the same guard as the other callbacks: without a security home or a group id for
        // groupType, the confirmation is dropped silently.
        SecurityHome home = HomeChannels.getFunctionalHome(getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
        if (home == null) {
            return;
        }
        String groupId = home.getSecuritySwitchingGroups().get(groupType);
        if (groupId == null) {
            return;
        }

        progressDialog = showProgressDialog(this::cancelAcousticSignalConfirm);
        SetSignalAcoustic param = new SetSignalAcoustic(groupId, alarmSignal);

        ResponseCallback<Void> successListener = new ResponseCallback<Void>() {
            @Override
            public void onResponse(Void result) {
                progressDialog.dismiss();
            }
        };
        // Success only dismisses the dialog. The labels change only when bindGroup and updateViews
        // run again, as the loader's deliver does.
        requestSender.setSignalAcoustic(param, successListener, createErrorCallback());

        progressDialog.show();
    }

    @Override
    public void onOpticalSignalTested(OpticalSignal newSignal) {
        SecurityHome home = HomeChannels.getFunctionalHome(getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
        if (home == null) {
            return;
        }
        String groupId = home.getSecuritySwitchingGroups().get(groupType);
        if (groupId == null) {
            return;
        }

        progressDialog = showProgressDialog(this::cancelOpticalSignalRequest);

        SetSignalOptical setSignalOptical = new SetSignalOptical(groupId, newSignal);

        ResponseCallback<Void> successListener = new ResponseCallback<Void>() {
            @Override
            public void onResponse(Void response) {
                progressDialog.dismiss();
            }
        };
        // Optical signals follow the same split: testSignalOptical for a test, and
        // setSignalOptical on confirm.
        requestSender.testSignalOptical(setSignalOptical, successListener, createErrorCallback());

        progressDialog.show();
    }

    @Override
    public void onOpticalSignalConfirmed(OpticalSignal opticalSignal) {
        SecurityHome home = HomeChannels.getFunctionalHome(getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
        if (home == null) {
            return;
        }
        String groupId = home.getSecuritySwitchingGroups().get(groupType);
        if (groupId == null) {
            return;
        }

        progressDialog = showProgressDialog(this::cancelOpticalSignalConfirm);

        // The confirmed signal goes to setSignalOptical, and success again only dismisses the
        // dialog without rebinding.
        SetSignalOptical param = new SetSignalOptical(groupId, opticalSignal);

        ResponseCallback<Void> successListener = new ResponseCallback<Void>() {
            @Override
            public void onResponse(Void result) {
                progressDialog.dismiss();
            }
        };

        requestSender.setSignalOptical(param, successListener, createErrorCallback());

        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_siren_group_settings);

        onTimeRow = (ViewGroup) findViewById(R.id.siren_group_settings_siren_on_time);
        onTimeValue = (TextView) findViewById(R.id.siren_group_settings_siren_on_time_value);

        acousticSignalRow = (ViewGroup) findViewById(R.id.siren_group_settings_acoustic_signal);
        acousticSignalValue = (TextView) findViewById(R.id.siren_group_settings_acoustic_signal_value);
        opticalSignalRow = (ViewGroup) findViewById(R.id.siren_group_settings_optical_signal);
        opticalSignalValue = (TextView) findViewById(R.id.siren_group_settings_optical_signal_value);
        acousticFeedbackRow = (ViewGroup) findViewById(R.id.siren_group_settings_acoustic_feedback);
        acousticFeedbackValue = (TextView) findViewById(R.id.siren_group_settings_acoustic_feedback_value);
        acousticFeedbackRow.setOnClickListener(this::onAcousticFeedbackClick);
        opticalSignalRow.setOnClickListener(this::onOpticalSignalClick);
        acousticSignalRow.setOnClickListener(this::onAcousticSignalClick);
        onTimeRow.setOnClickListener(this::onOnTimeClick);

        // Saved state is preferred over the intent extras, and both use the same keys. If neither
        // exists, the activity finishes before any request client is created.
        Bundle envelope = savedInstanceState;
        if (envelope == null) {
            envelope = getIntent().getExtras();
        }
        if (envelope == null) {
            finish();
            return;
        }
        groupId = envelope.getString("EXTRA_GROUP_ID");
        groupType = envelope.getString("EXTRA_GROUP_TYPE");

        // Must exist before loadGroup or any dialog callback runs, because every request goes
        // through it.
        requestSender = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());

        // The views are looked up above because bindGroup and setupActionBar write into them.
        // bindGroup must run before setupActionBar because the subtitle reads groupTypeTitle. The
        // cached group, if any, is shown first, and loadGroup rebinds when the loader delivers.
        AlarmSwitchingGroup group = (AlarmSwitchingGroup) getCache().getGroup(groupId);
        if (group != null) {
            bindGroup(group);
            setupActionBar(group);
        }
        // Runs whether or not a cached group was found. Without one, the texts appear only when
        // the loader delivers, and the rows keep the visibility set in the layout.
        loadGroup(groupId);

    }

    /**
     * Handle the home (up) menu item
     *
     * @param item menu item
     * @return true if successfully handled
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up button is handled here; it finishes the activity. Other items go to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //region save instance state and stop

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written under the same keys as the intent extras so onCreate can read either bundle.
        outState.putString("EXTRA_GROUP_ID", groupId);
        outState.putString("EXTRA_GROUP_TYPE", groupType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        // requestSender is null when onCreate finished early for lack of extras. Otherwise pending
        // on-time, acoustic signal and optical signal requests are cancelled by DTO class.
        if (requestSender != null) {
            requestSender.cancelRequests(SetOnTime.class);
            requestSender.cancelRequests(de.eq3.pscc.android.api.dto.group.switching.alarm.SetSignalAcoustic.class);
            requestSender.cancelRequests(de.eq3.pscc.android.api.dto.group.switching.alarm.SetSignalOptical.class);
        }
        super.onStop();
    }

    //endregion
}
