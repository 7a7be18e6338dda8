/*
 * Lets the user choose which push notifications to receive and which sound the alarm notifications
 * play. On creation the activity builds a sound list from three sources: a system-sound entry,
 * bundled raw mp3 files and the device's RingtoneManager entries. It then asks the push service
 * for the current intrusion alarm sound and shows that name. Picking a sound in the radio dialog
 * previews it, and confirming sends it to the server for both intrusion and safety alarms. After
 * the server accepts, the sound is stored in the session and, on newer Android versions, in the
 * notification channels. The other dialog gathers on/off flags per notification type and sends
 * them as one settings map.
 */
package de.eq3.pscc.android.ui.settings.notifications;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.push.notification.NotificationType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.client.GetPushNotificationSettings;
import de.eq3.pscc.android.api.dto.client.GetPushNotificationSounds;
import de.eq3.pscc.android.api.dto.client.PushNotificationSounds;
import de.eq3.pscc.android.api.dto.client.SetPushNotificationSettings;
import de.eq3.pscc.android.api.dto.client.SetPushNotificationSounds;
import de.eq3.pscc.android.data.engine.fcm.NotificationChannelsService;
import de.eq3.pscc.android.data.engine.fcm.PushNotificationHandler;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ClientApi;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.ClientRestApi;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnDialogActionListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;
import de.eq3.pscc.android.ui.settings.ConfigurePushNotificationsDialog;
import de.eq3.pscc.android.ui.settings.heating.humidity_warning.HumidityWarningUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class NotificationsSettingsActivity extends BaseHomeActivity {

    ScrollView scrollView;
    TextView settingsLabel;
    TextView soundSettingsBox;
    TextView soundSettingsLabel;
    ProgressBar progressBar;

    /**
     * Parallel arrays of equal length, filled by buildSoundList: entry i of soundNames is the
     * label shown in the dialog and entry i of soundUris is the sound it plays; index 0 is always
     * the system sound.
     */
    private String[] soundNames;
    private String[] soundUris;
    /**
     * The ringtone currently being previewed, kept so it can be stopped before another starts or
     * when the dialog closes.
     */
    private Ringtone ringtone;

    /**
     * Display name of the chosen sound, matched by text against soundNames; null until the server
     * answers or the user confirms a choice.
     */
    private String selectedSound;

    /**
     * Starts true and is set true again whenever the sound dialog closes, so the first selection
     * callback after opening the dialog plays nothing.
     */
    private boolean skipNextPreview = true;
    private ClientApi pushService;

    public static Intent newIntent(Context context) {
        return new Intent(context, NotificationsSettingsActivity.class);
    }

    /**
     * Resolves the resource value with references followed; for a raw file resource the string is
     * its file path, which is what the mp3 check in buildSoundList tests.
     */
    private String getResourceString(int resourceId) {
        TypedValue typed_value = new TypedValue();
        getResources().getValue(resourceId, typed_value, true);
        return typed_value.string.toString();
    }

    /**
     * Linear search by exact text; a null or unknown name, such as a server value that matches no
     * label, yields 0, the system sound entry, rather than -1.
     */
    private int indexOfSound(String soundName) {
        int foundIndex = 0;
        for (int i = 0; i < soundNames.length; i++) {
            if (soundNames[i].equals(soundName)) {
                foundIndex = i;
                break;
            }
        }
        return foundIndex;
    }

    /**
     * Does nothing when there is no client id or push service, so the sound summary then stays
     * blank.
     */
    private void loadSoundSettings() {
        String clientId = getSession().getClientId();
        if (clientId != null && pushService != null) {
            GetPushNotificationSounds requestMessage = new GetPushNotificationSounds(clientId);
            ResponseCallback<PushNotificationSounds> responseCallback = pushNotificationSounds -> onSoundsLoaded(pushNotificationSounds);
            // Both error paths hide the progress bar before handing the failure to
            // RestErrorHandler, so the settings view is shown again even on failure.
            final ErrorCallback errorCallback = new ErrorCallback() {
                @Override
                public void onErrorResponse(int statusCode) {
                    showProgress(false);
                    RestErrorHandler.handleHttpError(NotificationsSettingsActivity.this, statusCode);
                }

                @Override
                public void onErrorResponse(int errorCode, ErrorResponse errorResponse) {
                    showProgress(false);
                    RestErrorHandler.handleError(NotificationsSettingsActivity.this, errorCode, errorResponse);
                }
            };

            pushService.getPushNotificationSounds(requestMessage, responseCallback, errorCallback);
        }
    }

    /**
     * Fills soundNames and soundUris with the system entry at index 0, then the raw mp3 resources,
     * then the device ringtones. The arrays are sized by a first counting pass, so both passes
     * must use the same filter or the second pass writes past the array end.
     */
    private void buildSoundList() {
        RingtoneManager manager = new RingtoneManager(this);
        manager.setType(RingtoneManager.TYPE_ALL);

        Cursor cursor = manager.getCursor();

        Field fields[] = R.raw.class.getFields();

        // Starts at 1 to reserve slot 0 for the system sound, so after the loop it is one more
        // than the number of mp3 resources. For example, three mp3 files give 4, and raw entries
        // then occupy indexes 1 to 3.
        int actualCount = 1;
        for (int i = 0; i < fields.length; i++) {
            int resourceId = 0;
            try {
                // Resource ids are static int fields, so the object argument to getInt is not used
                // for the lookup.
                resourceId = fields[i].getInt(fields[i]);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (getResourceString(resourceId).contains("mp3") && resourceId != 0) {
                actualCount++;
            }
        }

        int count = actualCount + cursor.getCount();

        soundNames = new String[count];
        soundUris = new String[count];
        int[] ids = new int[count];

        soundNames[0] = getString(R.string.system_sound);
        // This placeholder is never parsed: previewSound takes the system default notification URI
        // for index 0 instead.
        soundUris[0] = "Default";
        ids[0] = 0;

        int index = 0;

        for (int i = 0; i < fields.length; i++) {
            int resourceId = 0;
            try {
                resourceId = fields[i].getInt(fields[i]);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (getResourceString(resourceId).contains("mp3") && resourceId != 0) {
                // Builds a label from the field name. For example, a field named soft_bell becomes
                // "soft bell" and then "Soft bell".
                String name = fields[i].getName().replace("_", " ");
                soundNames[++index] = name.substring(0, 1).toUpperCase() + name.substring(1);
                soundUris[index] = "android.resource://" + getApplicationContext().getPackageName() + "/" + resourceId;
                // The index was pre-incremented above, so the first mp3 lands at 1 and gets id 0.
                ids[index] = index - 1;
            }
        }

        // The cursor starts before its first row, so moveToNext moves to row 0 first. That row
        // goes to slot actualCount, right after the last mp3 entry, and later rows follow in
        // order.
        while (!cursor.isAfterLast() && cursor.moveToNext()) {
            int position = cursor.getPosition() + actualCount;

            // Columns are read by position: 0 is the row id, 1 the title and 2 the base URI, and
            // the playable URI is the base URI plus "/" plus the id.
            soundNames[position] = cursor.getString(1);
            String id = cursor.getString(0);
            String uri = cursor.getString(2);
            soundUris[position] = uri + "/" + id;
            ids[position] = cursor.getInt(0);
        }
    }

    private void onSoundsLoaded(PushNotificationSounds sounds) {
        // Only the intrusion alarm entry is read; saveAlarmSound always writes the same value for
        // the safety alarm, so one value covers both.
        selectedSound = sounds.getPushNotificationSounds().get(NotificationType.INTRUSION_ALARM);
        updateSoundSummary();
        showProgress(false);
    }

    /**
     * Called with the dialog's current selection index. Any earlier preview is stopped first so
     * that at most one ringtone plays at a time.
     */
    private void previewSound(int index) {
        if (skipNextPreview) {
            skipNextPreview = false;
            return;
        }

        Uri notification = null;

        if (index == 0) {
            notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        } else {
            notification = Uri.parse(soundUris[index]);
        }

        if (notification != null) {
            if (ringtone != null) {
                ringtone.stop();
            }
            ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
            ringtone.play();
        }
    }

    /**
     * Builds the full map of notification flags from the dialog values. GENERIC_TEXT is always
     * sent as enabled, since the dialog has no switch for it.
     */
    private void saveSettings(String clientId, boolean clientAdded, boolean lowBattery, boolean maintenance, boolean securityActivation, boolean intrusionAlarm, boolean humidityWarning, boolean accessViolation, boolean automationAlert, boolean openDoor) {

        Map<NotificationType, Boolean> pushNotificationSettings = new HashMap<>();
        pushNotificationSettings.put(NotificationType.CLIENT_ADDED, clientAdded);
        pushNotificationSettings.put(NotificationType.GENERIC_TEXT, true);
        pushNotificationSettings.put(NotificationType.LOW_BATTERY, lowBattery);
        pushNotificationSettings.put(NotificationType.MAINTENANCE, maintenance);
        pushNotificationSettings.put(NotificationType.SECURITY_ACTIVATION, securityActivation);
        pushNotificationSettings.put(NotificationType.INTRUSION_ALARM, intrusionAlarm);
        pushNotificationSettings.put(NotificationType.HUMIDITY_WARNING, humidityWarning);
        pushNotificationSettings.put(NotificationType.ACCESS_VIOLATION, accessViolation);
        pushNotificationSettings.put(NotificationType.AUTOMATION, automationAlert);
        pushNotificationSettings.put(NotificationType.OPEN_DOOR_NOTIFICATION, openDoor);

        if (pushService != null) {
            SetPushNotificationSettings requestMessage = new SetPushNotificationSettings(clientId, pushNotificationSettings);
            // The success response carries nothing to apply, so it is ignored; failures are shown
            // through ActivityErrorListener.
            ResponseCallback<Void> responseCallback = voidResponse -> {
            };
            ErrorCallback errorCallback = new ActivityErrorListener(this);
            pushService.setPushNotificationSettings(requestMessage, responseCallback, errorCallback);
        }
    }

    private void onSoundSettingsClick(View view) {
        showSoundDialog();
    }

    private void onSettingsClick(View view) {
        showNotificationDialog();
    }

    /**
     * Runs only after the server accepted the new sound, so local state is updated to match what
     * the server stored. Both alarm types get the same sound.
     */
    private void onSoundSaved(NotificationType intrusionAlarm, String soundName, NotificationType safetyAlarm, Void response) {
        saveChannelSound(intrusionAlarm, soundName);
        saveChannelSound(safetyAlarm, soundName);
        // From API 26 on, notification channels own their sound, so the session map alone would
        // not change what is played.
        if (Build.VERSION.SDK_INT >= 26) {
            updateChannelSound(intrusionAlarm, soundName);
            updateChannelSound(safetyAlarm, soundName);
        }
    }

    private void saveChannelSound(NotificationType alarm, String soundName) {
        // Reads the session map, changes the one entry keyed by the enum name, and writes the
        // whole map back.
        Map<String, String> channelSounds = getSession().getNotificationCustomSoundMap();
        channelSounds.put(alarm.name(), soundName);
        getSession().setNotificationCustomSoundMap(channelSounds);
    }

    private void saveAlarmSound(String soundName) {
        Map<NotificationType, String> channelSounds = new HashMap<>();
        NotificationType intrusionAlarm = NotificationType.INTRUSION_ALARM;
        NotificationType safetyAlarm = NotificationType.SAFETY_ALARM;
        // The localized system-sound label is sent as "default" instead; any other label is sent
        // unchanged.
        if (soundName.equals(getString(R.string.system_sound))) {
            soundName = "default";
        }
        channelSounds.put(intrusionAlarm, soundName);
        channelSounds.put(safetyAlarm, soundName);
        String clientId = getSession().getClientId();

        if (clientId != null && pushService != null) {
            SetPushNotificationSounds requestMessage = new SetPushNotificationSounds(clientId, channelSounds);
            // The lambda needs an effectively final copy because soundName may be reassigned
            // above.
            final String finalSoundName = soundName;
            ResponseCallback<Void> responseCallback = voidResponse -> onSoundSaved(intrusionAlarm, finalSoundName, safetyAlarm, voidResponse);
            ErrorCallback errorCallback = new ActivityErrorListener(this);
            pushService.setPushNotificationSounds(requestMessage, responseCallback, errorCallback);
        }
    }

    private void showProgress(boolean showProgress) {
        if (showProgress) {
            progressBar.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The channel is left untouched when the sound name cannot be turned into a URI.
     */
    private void updateChannelSound(NotificationType alarm, String sound) {
        Uri soundUri = PushNotificationHandler.getSoundFromSystem(sound, this);
        if (soundUri != null) {
            NotificationChannelsService.updateSoundForChannel(alarm, soundUri, this);
        }
    }

    private void updateSoundSummary() {
        // Also runs from onResume, before the server has answered, when selectedSound is still
        // null, so the box keeps its empty text.
        if (selectedSound != null) {
            // Shows the name of the sound at its position in the list.
            soundSettingsBox.setText(soundNames[indexOfSound(selectedSound)]);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);

        scrollView = (ScrollView) findViewById(R.id.globalConfigurationScrollView);
        final LinearLayout notiSettingsLayout = (LinearLayout) findViewById(R.id.notificationSettingsLayout);
        settingsLabel = (TextView) findViewById(R.id.notificationSettingsLabel);
        final LinearLayout soundSettingsLayout = (LinearLayout) findViewById(R.id.notificationSoundSettingsLayout);
        soundSettingsBox = (TextView) findViewById(R.id.notificationSoundSettingsBox);
        soundSettingsLabel = (TextView) findViewById(R.id.notificationSoundSettingsLabel);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // Whole rows are made clickable, not just the text boxes inside them.
        findViewById(R.id.notificationSoundSettingsLayout).setOnClickListener(this::onSoundSettingsClick);
        findViewById(R.id.notificationSettingsLayout).setOnClickListener(this::onSettingsClick);

        soundSettingsBox.setText("");
        settingsLabel.setText(R.string.notification_settings_label);
        soundSettingsLabel.setText(R.string.alarm_sound_settings_label);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.notification_settings_label);
        }

        // The push service must exist before loadSoundSettings runs, because that method skips the
        // request when pushService is null.
        pushService = new ClientRestApi(getSession(), getCache(), getApp().getRequestQueue());

        // The list must be built before the sound request is sent, because onSoundsLoaded indexes
        // soundNames.
        buildSoundList();
        loadSoundSettings();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar up arrow simply closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateSoundSummary();
    }

    @Override
    public void onStop() {
        // Cancels pending requests of the two settings request classes when the screen is no
        // longer visible.
        if (pushService != null) {
            pushService.cancelRequests(GetPushNotificationSettings.class);
            pushService.cancelRequests(SetPushNotificationSettings.class);
        }
        super.onStop();
    }

    public void showSoundDialog() {
        // A sound that is unknown or not yet loaded preselects index 0, the system sound.
        int selectedIndex = indexOfSound(selectedSound);
        SimpleRadioButtonDialogFragment alarmSoundDialog = SimpleRadioButtonDialogFragment.newInstance(R.string.alarm_sound_settings_label, getString(R.string.alarm_sound_settings_description), R.string.confirm, R.string.cancel, selectedIndex, soundNames);
        alarmSoundDialog.setSelectionListener(this::previewSound);
        alarmSoundDialog.setActionListener(new OnDialogActionListener() {
            @Override
            public void onNegativeAction() {
                if (ringtone != null) {
                    ringtone.stop();
                }
                // Cancel leaves selectedSound and the server value unchanged; it only stops the
                // preview and rearms the skip flag.
                skipNextPreview = true;
            }

            @Override
            public void onPositiveAction(int index, Object value) {
                if (ringtone != null) {
                    ringtone.stop();
                }
                // The server call is asynchronous, while the summary updates at once, before the
                // server has confirmed the change.
                saveAlarmSound(soundNames[index]);
                selectedSound = soundNames[index];
                updateSoundSummary();
                skipNextPreview = true;
            }
        });
        alarmSoundDialog.show(getSupportFragmentManager(), alarmSoundDialog.getTag());
    }

    public void showNotificationDialog() {
        // The three flags tell the dialog which notification groups apply to this home: an active
        // security home, at least one humidity warning rule, and at least one access authorization
        // group.
        SecurityHome securityHome = HomeChannels.getFunctionalHome(getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
        boolean securityActivationActive = securityHome != null && securityHome.isActive();
        int humidityWarningRules = HumidityWarningUtils.getHumidityWarningRules(getCache()).size();
        boolean humidityWarningActive = humidityWarningRules > 0;
        int accessAuthorizationGroups = GroupChannels.getAccessAuthorizationGroups(getCache()).size();
        boolean accessViolationActive = accessAuthorizationGroups > 0;
        String clientId = getSession().getClientId();
        ConfigurePushNotificationsDialog pushNotificationsDialog = ConfigurePushNotificationsDialog.newInstance(clientId, securityActivationActive, humidityWarningActive, accessViolationActive);
        // The client id is taken when the dialog opens, and the confirmed values are passed
        // straight to saveSettings in the same order.
        pushNotificationsDialog.setConfirmListener((clientAdded, lowBattery, maintenance, securityActivation, intrusionAlarm, humidityWarning, accessViolation, automationAlert, openDoor) -> saveSettings(clientId, clientAdded, lowBattery, maintenance, securityActivation, intrusionAlarm, humidityWarning, accessViolation, automationAlert, openDoor));
        pushNotificationsDialog.show(getSupportFragmentManager(), pushNotificationsDialog.getTag());
    }
}
