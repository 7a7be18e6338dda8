/*
 * Dialog fragment that lets the user switch each push notification type for one client on or off,
 * then hands the choices to a ConfigurationListener. onCreateDialog builds a ClientRestApi from
 * the hosting BaseHomeActivity. It reads its state from the saved instance or, on first creation,
 * from the arguments made by newInstance. If the settings were not yet retrieved, requestSettings
 * fetches them while a progress bar shows, and onSettingsLoaded copies each type into a boolean
 * field and onto the checkboxes. Otherwise the saved booleans are applied directly. Row clicks
 * flip the checkboxes, and Confirm reports the checkbox states, not the fields.
 */
package de.eq3.pscc.android.ui.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.cbcs.platform.api.dto.push.notification.NotificationType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.client.GetPushNotificationSettings;
import de.eq3.pscc.android.api.dto.client.PushNotificationSettings;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ClientApi;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.cloud.request.ClientRestApi;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Views, flags and listener live in instance fields shared by the lifecycle callbacks, the loader
 * and the click handlers.
 */
public class ConfigurePushNotificationsDialog extends AlertDialogFragment {

    /**
     * Identifies the client whose settings are fetched; requestSettings does nothing while it is
     * null.
     */
    private String clientId;
    /**
     * These nine flags hold the values last loaded from the service or restored from saved state.
     * Row clicks change only the checkboxes, so the flags stay as loaded until the next load or
     * restore.
     */
    private boolean securityModeChange;
    private boolean lowBattery;
    private boolean clientAdded;
    private boolean maintenance;
    /**
     * The three *Active flags come from the caller, never from the service, and only decide
     * whether the matching group of rows is shown.
     */
    private boolean securitySolutionActive;
    private boolean activationErrorAlarm;
    private boolean humidityWarningActive;
    private boolean humidityWarning;
    private boolean accessControlActive;
    private boolean accessControl;
    private boolean openDoor;
    private boolean automation;

    /**
     * Becomes true once settings have arrived; it is saved into the instance state so that a
     * recreated dialog restores the flags instead of fetching again.
     */
    private boolean informationRetrieved;

    /**
     * Created in onCreateDialog only when the host is a BaseHomeActivity; otherwise it stays null,
     * which disables both fetching and cancelling.
     */
    private ClientApi service;
    /**
     * May be null, in which case Confirm reports nothing.
     */
    private ConfigurationListener confirmListener;

    /**
     * These views are bound in setupDialog; showLoading, applyCheckedState, the toggles and
     * onConfirmClicked all need that binding done first.
     */
    CheckBox clientAddedCheckBox;
    CheckBox lowBatteryCheckBox;
    CheckBox maintenanceCheckBox;
    CheckBox securityModeCheckBox;
    CheckBox activationErrorCheckBox;
    CheckBox humidityCheckBox;
    CheckBox accessControlCheckBox;
    CheckBox automationCheckBox;
    CheckBox openDoorCheckBox;
    /**
     * Row and separator groups that applyCheckedState shows or hides together according to the
     * matching *Active flag.
     */
    List<View> securityViews;
    List<View> humidityViews;
    List<View> accessControlViews;
    ScrollView scrollView;
    ProgressBar progressBar;
    /**
     * Held apart from the other rows so that applyCheckedState can hide it when the cache has no
     * open-door rule group.
     */
    View openDoorRow;

    /**
     * Swaps the progress bar and the scrollable content; exactly one of the two is visible
     * afterwards.
     */
    private void showLoading(boolean b) {
        if (b){
            progressBar.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pushes the flag fields onto the checkboxes and sets group visibility. The open-door row is
     * only ever hidden here, never shown, so once hidden it stays gone for this inflated view.
     */
    private void applyCheckedState() {
        clientAddedCheckBox.setChecked(clientAdded);
        maintenanceCheckBox.setChecked(maintenance);
        lowBatteryCheckBox.setChecked(lowBattery);
        securityModeCheckBox.setChecked(securityModeChange);
        activationErrorCheckBox.setChecked(activationErrorAlarm);
        humidityCheckBox.setChecked(humidityWarning);
        accessControlCheckBox.setChecked(accessControl);
        automationCheckBox.setChecked(automation);
        openDoorCheckBox.setChecked(openDoor);

        for (View v: securityViews){
            v.setVisibility(securitySolutionActive?View.VISIBLE:View.GONE);
        }
        for (View v: humidityViews){
            v.setVisibility(humidityWarningActive?View.VISIBLE:View.GONE);
        }
        for (View v: accessControlViews){
            v.setVisibility(accessControlActive?View.VISIBLE:View.GONE);
        }

        // An empty list of OPEN_DOOR_NOTIFICATION_RULE_GROUP groups in the cache hides the row; a
        // non-empty list leaves its visibility as inflated.
        if (HomeChannels.getRuleGroupsOfType(getCache(), GroupType.OPEN_DOOR_NOTIFICATION_RULE_GROUP).size() == 0){
            openDoorRow.setVisibility(View.GONE);
        }

    }

    /**
     * Receives the nine checkbox states in the fixed order used by onConfirmClicked; humidity and
     * accessControl are the humidity-warning and access-violation checkboxes.
     */
    public interface ConfigurationListener{
        void onConfigurationConfirmed( boolean clientAdded, boolean lowBattery, boolean maintenance, boolean securityModeChange, boolean activationErrorAlarm, boolean humidity, boolean accessControl, boolean automation, boolean openDoor );
    }

    /**
     * The arguments carry only the client id and the three feature flags.
     * EXTRA_INFORMATION_RETRIEVED is absent, so it reads as false and the first creation fetches
     * the settings.
     */
    public static ConfigurePushNotificationsDialog newInstance(String clientId, boolean securitySolutionActive, boolean humidityWarningActive, boolean accessControlActive) {
        Bundle args = new Bundle();
        args.putString(EXTRA_CLIENT_ID, clientId);
        args.putBoolean(EXTRA_SECURITY_SOLUTION_ACTIVE, securitySolutionActive);
        args.putBoolean(EXTRA_HUMIDITY_WARNING_ACTIVE, humidityWarningActive);
        args.putBoolean(EXTRA_ACCESS_CONTROL_ACTIVE, accessControlActive);
        ConfigurePushNotificationsDialog fragment = new ConfigurePushNotificationsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These keys are shared by the arguments bundle and the saved instance state, because
     * onCreateDialog reads either one with the same keys.
     */
    private static final String EXTRA_CLIENT_ID = "EXTRA_CLIENT_ID";

    private static final String EXTRA_SECURITY_MODE_CHANGE = "EXTRA_SECURITY_MODE_CHANGE";
    private static final String EXTRA_LOWBAT = "EXTRA_LOWBAT";
    private static final String EXTRA_CLIENTADDED = "EXTRA_CLIENTADDED";
    private static final String EXTRA_MAINTENANCE__ = "EXTRA_MAINTENANCE__";
    private static final String EXTRA_ACTIVATION_ERROR_AND_ALARM = "EXTRA_ACTIVATION_ERROR_AND_ALARM";
    private static final String EXTRA_HUMIDITY_WARNING = "EXTRA_HUMIDITY_WARNING";
    private static final String EXTRA_ACCESS_CONTROL = "EXTRA_ACCESS_CONTROL";
    private static final String EXTRA_AUTOMATION = "EXTRA_AUTOMATION";
    private static final String EXTRA_OPEN_DOOR = "EXTRA_OPEN_DOOR";

    private static final String EXTRA_SECURITY_SOLUTION_ACTIVE = "EXTRA_SECURITY_SOLUTION_ACTIVE";
    private static final String EXTRA_HUMIDITY_WARNING_ACTIVE = "EXTRA_HUMIDITY_WARNING_ACTIVE";
    private static final String EXTRA_ACCESS_CONTROL_ACTIVE = "EXTRA_ACCESS_CONTROL_ACTIVE";
    private static final String EXTRA_INFORMATION_RETRIEVED = "EXTRA_INFORMATION_RETRIEVED";



    /**
     * Defaults to enabled: a null map, a missing key or a null value all give true. Example: for a
     * map holding only LOW_BATTERY=false, LOW_BATTERY reads false and CLIENT_ADDED reads true.
     */
    private boolean isNotificationEnabled(Map<NotificationType,Boolean> types, NotificationType type){
        boolean enabled = true;
        if (types != null){
            Boolean result = types.get(type);
            if (result != null) {
                enabled = result;
            }
        }
        return enabled;
    }

    /**
     * Success path of requestSettings. Field names and notification types do not match one to one:
     * activationErrorAlarm takes INTRUSION_ALARM, securityModeChange takes SECURITY_ACTIVATION and
     * accessControl takes ACCESS_VIOLATION.
     */
    private void onSettingsLoaded(PushNotificationSettings settings){
        Map<NotificationType,Boolean> types = settings.getPushNotificationTypes();
        this.clientAdded = isNotificationEnabled(types, NotificationType.CLIENT_ADDED);
        this.lowBattery = isNotificationEnabled(types, NotificationType.LOW_BATTERY);
        this.maintenance = isNotificationEnabled(types, NotificationType.MAINTENANCE);
        this.activationErrorAlarm = isNotificationEnabled(types, NotificationType.INTRUSION_ALARM);
        this.securityModeChange = isNotificationEnabled(types, NotificationType.SECURITY_ACTIVATION);
        this.humidityWarning = isNotificationEnabled(types, NotificationType.HUMIDITY_WARNING);
        this.accessControl = isNotificationEnabled(types, NotificationType.ACCESS_VIOLATION);
        this.automation = isNotificationEnabled(types, NotificationType.AUTOMATION);
        this.openDoor = isNotificationEnabled(types, NotificationType.OPEN_DOOR_NOTIFICATION);

        // Set before the views are updated, so a save that follows restores these flags without
        // another request.
        this.informationRetrieved = true;

        applyCheckedState();
        showLoading(false);
    }

    /**
     * Each row handler only flips its own checkbox; none of them touches the flag fields or calls
     * the service.
     */
    private void onLowBatteryClicked(View v) {
        toggleLowBattery();
    }

    private void onMaintenanceClicked(View v) {
        toggleMaintenance();
    }

    private void onClientAddedClicked(View v) {
        toggleClientAdded();
    }

    private void onSecurityModeClicked(View v) {
        toggleSecurityMode();
    }

    private void onActivationErrorClicked(View v) {
        toggleActivationError();
    }

    private void onHumidityClicked(View v) {
        toggleHumidity();
    }

    private void onAccessControlClicked(View v) {
        toggleAccessControl();
    }

    private void onAutomationClicked(View v) {
        toggleAutomation();
    }

    private void onOpenDoorClicked(View v) {
        toggleOpenDoor();
    }

    /**
     * Reads the checkboxes rather than the flag fields, so the toggles made in the dialog are what
     * the listener receives; with no listener the choices are dropped.
     */
    private void onConfirmClicked(DialogInterface dialog, int which) {
        if (confirmListener != null) {
            confirmListener.onConfigurationConfirmed(
                    clientAddedCheckBox.isChecked(), lowBatteryCheckBox.isChecked(), maintenanceCheckBox.isChecked(),
                    securityModeCheckBox.isChecked(), activationErrorCheckBox.isChecked(),
                    humidityCheckBox.isChecked(),
                    accessControlCheckBox.isChecked(),
                    automationCheckBox.isChecked(),
                    openDoorCheckBox.isChecked());
        }
    }


    /**
     * Does nothing unless both clientId and service are set, and in that case leaves the loading
     * state unchanged. Both error overloads hide the progress bar before passing the error to
     * RestErrorHandler, so the content shows again with the checkboxes in whatever state they
     * already had.
     */
    private void requestSettings(){
        if (clientId != null && service != null) {
            showLoading(true);
            GetPushNotificationSettings parameter = new GetPushNotificationSettings(clientId);
            service.getPushNotificationSettings(parameter, response -> onSettingsLoaded(response), new ErrorCallback() {
                @Override
                public void onErrorResponse(int errorType) {
                    showLoading(false);
                    RestErrorHandler.handleHttpError(getActivity(), errorType);
                }

                @Override
                public void onErrorResponse(int errorCode, ErrorResponse errorResponse) {
                    showLoading(false);
                    RestErrorHandler.handleError(getActivity(), errorCode, errorResponse);
                }
            });
        }
    }

    /**
     * Binds every view field and click listener. The state-dependent steps in onCreateDialog use
     * these fields, so this binding has to happen before them.
     */
    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        View view = inflateLayout(R.layout.dialog_fragment_config_pushnotifications);

        clientAddedCheckBox = (CheckBox) view.findViewById(R.id.config_pushis_item_clientadded_checkbox);
        lowBatteryCheckBox = (CheckBox) view.findViewById(R.id.config_pushis_item_lowbat_checkbox);
        maintenanceCheckBox = (CheckBox) view.findViewById(R.id.config_pushis_item_maintenance_checkbox);
        securityModeCheckBox = (CheckBox) view.findViewById(R.id.config_pushis_item_security_mode_change_checkbox);
        activationErrorCheckBox = (CheckBox) view.findViewById(R.id.config_pushis_item_activation_error_and_alarm_checkbox);
        humidityCheckBox = (CheckBox) view.findViewById(R.id.config_pushis_item_humidity_warning_checkbox);
        accessControlCheckBox = (CheckBox) view.findViewById(R.id.config_pushis_item_access_control_checkbox);
        automationCheckBox = (CheckBox) view.findViewById(R.id.config_pushis_item_automation_checkbox);
        openDoorCheckBox = (CheckBox) view.findViewById(R.id.config_pushis_item_open_door_checkbox);

        scrollView = (ScrollView) view.findViewById(R.id.config_pushnotifications_content);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);

        securityViews = new ArrayList<>();
        securityViews.add(view.findViewById(R.id.config_pushis_security_separator_1));
        securityViews.add(view.findViewById(R.id.config_pushis_security_separator_2));
        securityViews.add(view.findViewById(R.id.config_pushis_item_activation_error_and_alarm));
        securityViews.add(view.findViewById(R.id.config_pushis_item_security_mode_change));

        humidityViews = new ArrayList<>();
        humidityViews.add(view.findViewById(R.id.config_pushis_humidity_separator));
        humidityViews.add(view.findViewById(R.id.config_pushis_item_humidity_warning));

        accessControlViews = new ArrayList<>();
        accessControlViews.add(view.findViewById(R.id.config_pushis_access_control_separator));
        accessControlViews.add(view.findViewById(R.id.config_pushis_item_access_control));

        // Click listeners sit on the whole rows, not on the checkboxes, and each one flips the
        // matching checkbox.
        view.findViewById(R.id.config_pushis_item_lowbat).setOnClickListener(this::onLowBatteryClicked);
        view.findViewById(R.id.config_pushis_item_maintenance).setOnClickListener(this::onMaintenanceClicked);
        view.findViewById(R.id.config_pushis_item_clientadded).setOnClickListener(this::onClientAddedClicked);
        view.findViewById(R.id.config_pushis_item_security_mode_change).setOnClickListener(this::onSecurityModeClicked);
        view.findViewById(R.id.config_pushis_item_activation_error_and_alarm).setOnClickListener(this::onActivationErrorClicked);
        view.findViewById(R.id.config_pushis_item_humidity_warning).setOnClickListener(this::onHumidityClicked);
        view.findViewById(R.id.config_pushis_item_access_control).setOnClickListener(this::onAccessControlClicked);
        view.findViewById(R.id.config_pushis_item_automation).setOnClickListener(this::onAutomationClicked);
        openDoorRow = view.findViewById(R.id.config_pushis_item_open_door);
        openDoorRow.setOnClickListener(this::onOpenDoorClicked);

        builder.setView(view);
        builder.setTitle(R.string.push_notifications_configuration_title);
        builder.setCancelable(false);
        // Confirm delivers the checkbox states through onConfirmClicked; Cancel has no listener
        // and reports nothing.
        builder.setPositiveButton(R.string.confirm, this::onConfirmClicked);
        builder.setNegativeButton(R.string.cancel, null);

    }

    public void toggleAccessControl() {
        accessControlCheckBox.setChecked(!accessControlCheckBox.isChecked());
    }

    /**
     * Everything after super runs only when the host is a BaseHomeActivity, because the service
     * needs its session, cache and request queue. Under any other host the dialog shows with no
     * service and default state.
     */
    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (getActivity() instanceof BaseHomeActivity) {
            BaseHomeActivity activity = (BaseHomeActivity) getActivity();
            this.service = new ClientRestApi(activity.getSession(), activity.getCache(), activity.getApp().getRequestQueue());

            // state comes from the saved instance, else from the arguments
            Bundle bundleState = savedInstanceState ;
            if (bundleState == null){
                bundleState = getArguments();
            }
            // A missing bundle leaves every field at its default and starts no request.
            if (bundleState != null) {
                clientId = bundleState.getString(EXTRA_CLIENT_ID);
                securitySolutionActive = bundleState.getBoolean(EXTRA_SECURITY_SOLUTION_ACTIVE);
                humidityWarningActive = bundleState.getBoolean(EXTRA_HUMIDITY_WARNING_ACTIVE);
                accessControlActive = bundleState.getBoolean(EXTRA_ACCESS_CONTROL_ACTIVE);

                // Arguments from newInstance lack this key, so the false default sends first
                // creation to requestSettings; a state saved after a successful load restores the
                // flags instead.
                informationRetrieved = bundleState.getBoolean(EXTRA_INFORMATION_RETRIEVED, false);
                if (informationRetrieved){
                    showLoading(false);
                    activationErrorAlarm = bundleState.getBoolean(EXTRA_ACTIVATION_ERROR_AND_ALARM);
                    clientAdded = bundleState.getBoolean(EXTRA_CLIENTADDED);
                    lowBattery = bundleState.getBoolean(EXTRA_LOWBAT);
                    maintenance = bundleState.getBoolean(EXTRA_MAINTENANCE__);
                    humidityWarning = bundleState.getBoolean(EXTRA_HUMIDITY_WARNING);
                    securityModeChange = bundleState.getBoolean(EXTRA_SECURITY_MODE_CHANGE);
                    accessControl = bundleState.getBoolean(EXTRA_ACCESS_CONTROL);
                    automation = bundleState.getBoolean(EXTRA_AUTOMATION);
                    openDoor = bundleState.getBoolean(EXTRA_OPEN_DOOR);
                    applyCheckedState();
                } else{
                    requestSettings();
                }
            }


        }



        return dialog;
    }


    /**
     * Cancels any pending GetPushNotificationSettings request on this service when the dialog
     * pauses. If that fetch had not finished, informationRetrieved is still false, so a recreated
     * dialog requests again.
     */
    @Override
    public void onPause() {
        if (service != null){
            service.cancelRequests(GetPushNotificationSettings.class);
        }
        super.onPause();
    }


    /**
     * Saves the flag fields rather than the checkboxes, together with the client id, the feature
     * flags and informationRetrieved, under the same keys onCreateDialog reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState){
        outState.putString(EXTRA_CLIENT_ID, clientId);
        outState.putBoolean(EXTRA_ACTIVATION_ERROR_AND_ALARM, activationErrorAlarm);
        outState.putBoolean(EXTRA_CLIENTADDED, clientAdded);
        outState.putBoolean(EXTRA_LOWBAT, lowBattery);
        outState.putBoolean(EXTRA_MAINTENANCE__, maintenance);
        outState.putBoolean(EXTRA_SECURITY_MODE_CHANGE, securityModeChange);
        outState.putBoolean(EXTRA_HUMIDITY_WARNING, humidityWarning);
        outState.putBoolean(EXTRA_ACCESS_CONTROL, accessControl);
        outState.putBoolean(EXTRA_AUTOMATION, automation);
        outState.putBoolean(EXTRA_OPEN_DOOR, openDoor);

        outState.putBoolean(EXTRA_SECURITY_SOLUTION_ACTIVE, securitySolutionActive);
        outState.putBoolean(EXTRA_HUMIDITY_WARNING_ACTIVE, humidityWarningActive);
        outState.putBoolean(EXTRA_ACCESS_CONTROL_ACTIVE, accessControlActive);
        outState.putBoolean(EXTRA_INFORMATION_RETRIEVED, informationRetrieved);

        super.onSaveInstanceState(outState);
    }

    public void toggleActivationError() {
        activationErrorCheckBox.setChecked(!activationErrorCheckBox.isChecked());
    }

    public void toggleAutomation(){
        automationCheckBox.setChecked(!automationCheckBox.isChecked());
    }

    public void toggleClientAdded() {
        clientAddedCheckBox.setChecked(!clientAddedCheckBox.isChecked());
    }

    public void toggleHumidity() {
        humidityCheckBox.setChecked(!humidityCheckBox.isChecked());
    }

    public void toggleLowBattery() {
        lowBatteryCheckBox.setChecked(!lowBatteryCheckBox.isChecked());
    }

    public void toggleMaintenance() {
        maintenanceCheckBox.setChecked(!maintenanceCheckBox.isChecked());
    }

    public void toggleOpenDoor() {
        openDoorCheckBox.setChecked(!openDoorCheckBox.isChecked());
    }

    public void toggleSecurityMode() {
        securityModeCheckBox.setChecked(!securityModeCheckBox.isChecked());
    }

    /**
     * The listener is not part of the saved state, so a recreated dialog has none until this is
     * called again.
     */
    public void setConfirmListener(ConfigurationListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
