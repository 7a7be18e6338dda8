/*
 * Shows the details of one access authorization profile group. Four cells open editors for clients
 * and sensors, actuators, the PIN and the time profile, and a warning reflects which voice
 * assistant clients are assigned and whether a PIN is set. The group id comes from the launch
 * intent or from saved state. onFlowComplete asks for a checked PIN, fetches the assignable
 * clients, channels and group limits, and stores them in fields. The chooser methods then copy
 * those fields into extras on one shared intent for
 * AccessAuthorizationDetailFragmentHolderActivity.
 */
package de.eq3.pscc.android.ui.settings.access_control.access_authorization;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.ClientType;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.linked.ListAssignableChannelsRequest;
import de.eq3.pscc.android.api.dto.group.linkedProfile.ListAssignablesRequest;
import de.eq3.pscc.android.api.dto.group.linkedProfile.ListAssignablesResponse;
import de.eq3.pscc.android.data.model.AbstractClient;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.client.C2CClient;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.groups.AccessAuthorizationProfileGroup;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.base.FlowActivity;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.TimeProfileSettingsActivity;
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AccessAuthorizationDetailActivity extends FlowActivity {

    private static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";

    private String groupId;
    /**
     * The limits stay 0 and the sets stay empty until applyAssignables runs, so a chooser opened
     * before the fetch succeeds receives those defaults.
     */
    private int clientsGroupLimit;
    private int sensorGroupLimit;
    private int actuatorGroupLimit;
    private Set<String> assignableClientIds = new HashSet<>();
    private Set<ChannelIdentifier> assignableSensorChannels = new HashSet<>();
    private Set<ChannelIdentifier> assignableActuatorChannels = new HashSet<>();
    /**
     * Created in onFlowComplete, and null before that.
     */
    private GroupService groupApi;
    private ProgressDialog progressDialog;
    /**
     * A single Intent reused by every chooser method. Extras put by an earlier call stay on it,
     * and calls only overwrite keys they set again.
     */
    Intent intent;

    /**
     * @return null, if group not exist or is not Type of ACCESS_AUTHORIZATION_PROFILE
     */
    private AccessAuthorizationProfileGroup getAuthorizationProfileGroup(String groupId) {
        if (groupId == null)
            return null;
        Group group = getCache().getGroup(groupId);
        if (group == null || group.getType() != GroupType.ACCESS_AUTHORIZATION_PROFILE)
            return null;
        return (AccessAuthorizationProfileGroup) group;
    }

    protected void dismissProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Returns true if any cached C2C client in the set has exactly the given service identifier.
     * Ids with no cached client and clients of other types are skipped, and an empty set gives
     * false.
     */
    private boolean hasClientOfService(Set<String> clientIds, String serviceIdentifier) {
        boolean result = false;
        for (String clientId : clientIds) {
            AbstractClient client = getCache().getClient(clientId);
            if (client != null && client.getClientType() == ClientType.C2C) {
                C2CClient c2cClient = (C2CClient) client;
                if (c2cClient.getC2cServiceIdentifier().equals(serviceIdentifier))
                    result = true;
            }
        }
        return result;
    }

    /**
     * Replaces all six fields with the server's answer, then closes the progress dialog. The
     * choosers read these fields later.
     */
    private void applyAssignables(ListAssignablesResponse r) {
        assignableActuatorChannels = r.getAssignableActuatorChannels();
        assignableSensorChannels = r.getAssignableSensorChannels();
        assignableClientIds = r.getAssignableClientIds();
        clientsGroupLimit = r.getClientsGroupLimit();
        sensorGroupLimit = r.getSensorGroupLimit();
        actuatorGroupLimit = r.getActuatorGroupLimit();

        progressDialog.dismiss();
    }

    /**
     * Runs when the user cancels the progress dialog.
     */
    private void onProgressCancelled(DialogInterface dialog) {
        this.groupApi.cancelRequests(ListAssignableChannelsRequest.class);
    }

    /**
     * Runs only after a PIN has been obtained. Its success stores the assignables, and its failure
     * goes to the shared errorCallback.
     */
    private void fetchAssignables(ListAssignablesRequest listAssignablesRequest, ErrorCallback errorCallback, String pin) {
        groupApi.listAssignables(pin, listAssignablesRequest, response -> applyAssignables(response), errorCallback);
    }

    private void onClientsAndSensorClick(View v) {
        openClientAndSensorChooser();
    }

    private void onActuatorClick(View v) {
        openActuatorChooser();
    }

    private void onPinClick(View v) {
        openPinSettings();
    }

    private void onProfileClick(View v) {
        openTimeProfileSettings();
    }

    /**
     * The set is copied into an ArrayList because parcelable extras must be passed as an
     * ArrayList.
     */
    public void openActuatorChooser() {
        ArrayList<ChannelIdentifier> actuatorChannels = new ArrayList<>(assignableActuatorChannels);
        // EXTRA_SELECTED tells the holder activity which step to open.
        intent.putExtra("EXTRA_SELECTED", AccessAuthorizationDetailFragmentHolderActivity.Step.CHOOSE_ACTUATOR);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra("EXTRA_ACTUATOR_GROUP_LIMIT", actuatorGroupLimit);
        intent.putParcelableArrayListExtra("EXTRA_ASSIGNABLE_ACTUATOR_CHANNEL_IDS", actuatorChannels);
        startActivity(intent);
    }

    /**
     * These key names are the same strings the client and sensor fragment reads back, so a rename
     * on either side must be made on both.
     */
    public void openClientAndSensorChooser() {
        ArrayList<ChannelIdentifier> sensorChannels = new ArrayList<>(assignableSensorChannels);
        ArrayList<String> clientIds = new ArrayList<>(assignableClientIds);
        intent.putExtra("EXTRA_SELECTED", AccessAuthorizationDetailFragmentHolderActivity.Step.CHOOSE_CLIENT_AND_SENSOR);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra("EXTRA_ASSIGNABLE_CLIENT_IDS", clientIds);
        intent.putParcelableArrayListExtra("EXTRA_ASSIGNABLE_SENSOR_CHANNEL_IDS", sensorChannels);
        intent.putExtra("EXTRA_CLIENTS_GROUP_LIMIT", clientsGroupLimit);
        intent.putExtra("EXTRA_SENSOR_GROUP_LIMIT", sensorGroupLimit);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_authorization_detail_view);

        // Setup Clients & Sensors selector
        findViewById(R.id.access_authorization_clients_and_sensor_cell).setOnClickListener(view -> {
            onClientsAndSensorClick(view);
        });

        // Setup Actuator
        findViewById(R.id.access_authorization_actuator_cell).setOnClickListener(view -> {
            onActuatorClick(view);
        });

        // Setup PIN
        findViewById(R.id.access_authorization_pin_cell).setOnClickListener(view -> {
            onPinClick(view);
        });

        // Setup Profiles
        findViewById(R.id.access_authorization_profile_cell).setOnClickListener(view -> {
            onProfileClick(view);
        });

        // On first creation the group id comes from the launching intent. After recreation it
        // comes from the saved state written in onSaveInstanceState.
        if (null == savedInstanceState) {
            Intent intent = this.getIntent();
            if (null != intent) {
                groupId = intent.getStringExtra(EXTRA_GROUP_ID);
            }
        } else {
            groupId = savedInstanceState.getString(EXTRA_GROUP_ID);
        }

        // Created once here and then reused by openActuatorChooser, openClientAndSensorChooser and
        // openPinSettings.
        this.intent = new Intent(this, AccessAuthorizationDetailFragmentHolderActivity.class);
        this.setFlowActive(true);
        // The pending intent targets the MORE tab of the tabbed home for the current installation.
        this.setPendingIntent(TabbedHomeActivity.createIntentWithTab(this, getSession().getInstallationId(), TabbedHomeActivity.TabType.MORE.ordinal()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle home button
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_GROUP_ID, groupId);
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs on every start, so the title and the warning reflect cache changes made in an
        // editor once the user returns. A missing group gives an empty title.
        Group group = getCache().getGroup(groupId);

        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (null != supportActionBar) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            String title = group != null ? group.getLabel() : "";
            supportActionBar.setTitle(title);
            supportActionBar.setSubtitle(R.string.details);
        }

        // show a warning depending on the assigned voice assistants and the PIN
        LinearLayout warning = (LinearLayout) findViewById(R.id.access_authorization_warning);
        TextView warningTextView = (TextView) findViewById(R.id.access_authorization_warning_text_view);

        AccessAuthorizationProfileGroup g = (AccessAuthorizationProfileGroup) getAuthorizationProfileGroup(groupId);
        // With no matching profile group there is nothing to check, so the warning is hidden.
        if (g == null) {
            warning.setVisibility(View.GONE);
            return;
        }
        Set<String> clientIds = g.getClientIds();

        // The service identifiers come from string resources and are compared with equals against
        // each C2C client.
        boolean hasAlexa = hasClientOfService(clientIds, getString(R.string.c2c_service_identifier_alexa));
        boolean hasGoogle = hasClientOfService(clientIds, getString(R.string.c2c_service_identifier_google_assistant));
        boolean hasPin = g.isAuthorizationPinAssigned();

        // Only mode 1 is handled specially here. Any other mode shows the text resource that
        // getWarningResId returns for it.
        int mode = AuthorizationWarnings.computeMode(hasAlexa, hasGoogle, hasPin);
        // mode 1 needs no warning
        if (mode != 1) {
            warning.setVisibility(View.VISIBLE);
            warningTextView.setText(AuthorizationWarnings.getWarningResId(mode).intValue());
        } else {
            warning.setVisibility(View.GONE);
        }
    }

    public void openPinSettings() {
        intent.putExtra("EXTRA_SELECTED", AccessAuthorizationDetailFragmentHolderActivity.Step.PIN);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        startActivity(intent);
    }

    public void openTimeProfileSettings() {
        startActivity(TimeProfileSettingsActivity.createIntent(this, groupId));
    }

    /**
     * Creates the API client before anything else, because both the fetch and the progress-cancel
     * handler use groupApi.
     */
    @Override
    public void onFlowComplete() {
        this.groupApi = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());

        // The two true arguments make the dialog indeterminate and cancelable, and cancelling it
        // triggers onProgressCancelled.
        progressDialog = ProgressDialog.show(
                                this,
                                "",
                                getString(R.string.progress_dialog_text_submit_data),
                                true,
                                true,
                                dialog -> onProgressCancelled(dialog)
                ); // true = cancelable

        ListAssignablesRequest listAssignablesRequest = new ListAssignablesRequest(groupId);
        // Both error variants close the progress dialog first, then hand the error either to the
        // generic HTTP handler or to the PIN handler.
        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onErrorResponse(int statusCode) {
                dismissProgress();
                RestErrorHandler.handleHttpError(AccessAuthorizationDetailActivity.this, statusCode);
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                dismissProgress();
                RestErrorHandler.handlePinError(AccessAuthorizationDetailActivity.this, statusCode, errorResponse);
            }
        };

        // Assignables are fetched only after a PIN is obtained. If none is obtained,
        // launchIntent runs and the progress dialog closes without any request.
        AccessAuthorizationHelper.requestCheckedPin(this, pin -> fetchAssignables(listAssignablesRequest, errorCallback, pin), new AccessAuthorizationHelper.ApiFailureListener() {
            @Override
            public void onFailure() {
                launchIntent();
                dismissProgress();
            }
        });
    }
}
