/*
 * Lets the user pick one outdoor climate source, either internet weather or a device climate
 * channel, and applies it to every humidity warning rule in the home at once. onCreate builds the
 * rows with HumidityWarningUtils.buildRows, already marked from the current rules, and keeps OK
 * disabled until the user taps a row. onSubmit sends either a delete request for internet weather,
 * which needs a weather location, or a set request with device and channel. Both requests carry
 * the ids of all rules. A progress dialog covers the request, success closes the screen, errors
 * dismiss the dialog and report, and pending requests are cancelled on pause.
 */
package de.eq3.pscc.android.ui.settings.heating.humidity_warning;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.rest.common.ErrorCode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.rule.DeleteOutdoorClimateSensor;
import de.eq3.pscc.android.api.dto.group.rule.SetOutdoorClimateSensor;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.HumidityWarningRuleGroup;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.ui.settings.heating.humidity_warning.HumidityWarningUtils.SensorRow;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OutdoorSensorSelectionActivity extends BaseHomeActivity implements HumiditySensorSelectionAdapter.SensorSelectionListener {

    /**
     * Keys shared by createIntent and onCreate to pass the group id, title and description.
     */
    private static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION";

    private GroupApiClient apiService;
    TextView descriptionView;
    RecyclerView channelGroupList;
    Button okButton;
    private ProgressDialog progressDialog;
    private List<SensorRow> sensorItems;
    private HumiditySensorSelectionAdapter adapter;
    private SensorRow selectedSensor;

    /**
     * Used when the internet weather row is chosen: it removes the outdoor climate sensor from
     * every given rule group.
     */
    private void deleteSensor(Set<String> groups) {
        DeleteOutdoorClimateSensor request = new DeleteOutdoorClimateSensor(groups);

        apiService.deleteOutdoorClimateSensor(request, unused -> onDeleteSuccess(unused), new ErrorCallback() {
            @Override
            public void onErrorResponse(int statusCode) {
                RestErrorHandler.handleHttpError(OutdoorSensorSelectionActivity.this, statusCode);
                OutdoorSensorSelectionActivity.this.dismissProgress();
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                RestErrorHandler.handleError(OutdoorSensorSelectionActivity.this, statusCode, errorResponse);
                OutdoorSensorSelectionActivity.this.dismissProgress();
            }
        });

        // The dialog appears after the request is queued. Cancelling it only dismisses the dialog,
        // and the request keeps running.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.progress_dialog_text_submit_data), true, true, DialogInterface::dismiss);
    }

    /**
     * Gathers the rule ids so that one request updates all rules together. With no rules the set
     * is empty and is passed on as it is.
     */
    private Set<String> collectGroupIds(List<HumidityWarningRuleGroup> humidityWarningRuleGroups) {
        Set<String> groups = new HashSet<>();
        for (HumidityWarningRuleGroup humidityWarningRuleGroup : humidityWarningRuleGroups) {
            groups.add(humidityWarningRuleGroup.getId());
        }
        return groups;
    }

    /**
     * Both success and error paths call this. Clearing the field makes a second call harmless.
     */
    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    private void onDeleteSuccess(Void result) {
        returnToCaller();
    }

    private void onOkClicked(View view) {
        onSubmit();
    }

    private void onSetSuccess(Void result) {
        returnToCaller();
    }

    /**
     * The title goes to the action bar and the description to the text above the list.
     */
    public static Intent createIntent(Context context, String groupId, String title, String description) {
        Intent intent = new Intent(context, OutdoorSensorSelectionActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_DESCRIPTION, description);
        return intent;
    }

    private void setSensor(String deviceId, int channelIndex, Set<String> groups) {
        ChannelIdentifier channelIdentifier = new ChannelIdentifier(deviceId, channelIndex);
        SetOutdoorClimateSensor request = new SetOutdoorClimateSensor(channelIdentifier, groups);
        apiService.setOutdoorClimateSensor(request, unused -> onSetSuccess(unused), new ErrorCallback() {
            @Override
            public void onErrorResponse(int statusCode) {
                // The progress dialog is dismissed before the error is handled, so a hint dialog
                // is not covered by it.
                OutdoorSensorSelectionActivity.this.dismissProgress();
                RestErrorHandler.handleHttpError(OutdoorSensorSelectionActivity.this, statusCode);
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                OutdoorSensorSelectionActivity.this.dismissProgress();
                // An invalid assignment target gets its own hint about an unassignable device
                // instead of the generic error handling.
                if (errorResponse != null && ErrorCode.INVALID_ASSIGNMENT_TARGET == errorResponse.getErrorCode()) {
                    SimpleHintDialogFragment.create(getString(R.string.hint), getString(R.string.humidity_warning_hint_unassignable_dev))
                            .show(getSupportFragmentManager(), null);
                } else {
                    RestErrorHandler.handleError(OutdoorSensorSelectionActivity.this, statusCode, errorResponse);
                }
            }
        });

        progressDialog = ProgressDialog.show(this, "", getString(R.string.progress_dialog_text_submit_data), true, true, DialogInterface::dismiss);
    }

    private void returnToCaller() {
        dismissProgress();
        finish();
    }

    @Override
    public boolean isSelected(SensorRow sensorRow) {
        return sensorRow.isSelected();
    }

    /**
     * Does nothing until the user has tapped a row. Rows marked selected while the list is built
     * do not set selectedSensor.
     */
    public void onSubmit() {
        if (selectedSensor != null) {
            List<HumidityWarningRuleGroup> rules = HumidityWarningUtils.getHumidityWarningRules(getCache());
            Set<String> groups = collectGroupIds(rules);
            // A null device id marks the internet weather row built by buildWeatherRows.
            if (selectedSensor.getDeviceId() == null) {
                // Without a complete location, a hint asks the user to set one and no request is
                // sent.
                if (!HumidityWarningUtils.hasWeatherLocation(getCache())) {
                    SimpleHintDialogFragment dialog = SimpleHintDialogFragment.create(getString(R.string.hint), getString(R.string.guided_tour_set_wather_location));
                    dialog.show(getSupportFragmentManager(), dialog.getTag());
                } else {
                    deleteSensor(groups);
                }
            } else {
                setSensor(selectedSensor.getDeviceId(), selectedSensor.getChannelIndex(), groups);
            }
        }
    }

    @Override
    public void onSelectionChanged(boolean isSelected, HumidityWarningUtils.SensorRow sensorRow) {
        for (HumidityWarningUtils.SensorRow sensorRow1 : this.sensorItems) {
            sensorRow1.setSelected(false);
        }

        sensorRow.setSelected(true);
        okButton.setEnabled(true);
        selectedSensor = sensorRow;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_wind_protection_sensor_selection);

        descriptionView = findViewById(R.id.outdoor_sensor_selection_description_text_view);
        channelGroupList = findViewById(R.id.channel_group_list);
        okButton = findViewById(R.id.okButton);

        findViewById(R.id.okButton).setOnClickListener(view -> onOkClicked(view));

        // The extras below are read from the saved state when it holds them, and otherwise from the
        // launch intent.
        if (bundle == null || !bundle.containsKey(EXTRA_TITLE)) {
            bundle = getIntent().getExtras();
        }

        bundle.getString(EXTRA_GROUP_ID);

        apiService = new GroupApiClient(getApp().getSettings(), getCache(), getApp().getRequestQueue());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(bundle.getString(EXTRA_TITLE));
        }

        descriptionView.setText(bundle.getString(EXTRA_DESCRIPTION));
        okButton.setEnabled(false);
        // The rows are built once, so cache changes made while the screen is open are not shown.
        this.sensorItems = HumidityWarningUtils.buildRows(this, getCache());
        adapter = new HumiditySensorSelectionAdapter(this, this.sensorItems, this);
        channelGroupList.setLayoutManager(new LinearLayoutManager(this));
        channelGroupList.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending set and delete requests are cancelled when the screen leaves the foreground.
        apiService.cancelRequests(SetOutdoorClimateSensor.class);
        apiService.cancelRequests(DeleteOutdoorClimateSensor.class);
    }

    @Override
    public boolean isSelectable(SensorRow sensorRow) {
        return true;
    }
}
