/*
 * Shows the indoor-climate settings screen. Once the home loader delivers a home with an
 * indoor-climate home, it shows the optimum start/stop state and shows or hides the cooling,
 * humidity-warning, silent-mode and heating-failure rows based on cached devices and heating
 * groups, then fills their summaries. The eco, cooling, humidity-warning and silent-mode rows open
 * their own screens, while the optimum start/stop and heating-failure rows open on/off radio
 * dialogs. A choice sends a request: optimum start/stop goes through the home service, and the
 * heating-failure alert is created or deleted as a rule group through a newly built group service.
 * Meanwhile one shared progress dialog stays up until the success or error callback. The
 * heating-failure state is not stored; it is derived each time from the cached home's rule groups.
 */
package de.eq3.pscc.android.ui.settings.heating;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureClimate;
import de.eq3.pscc.android.api.dto.group.DeleteGroup;
import de.eq3.pscc.android.api.dto.group.rule.CreateHeatingFailureAlertRuleGroup;
import de.eq3.pscc.android.api.dto.group.rule.CreateRuleGroupResponse;
import de.eq3.pscc.android.api.dto.home.heating.SetEcoDuration;
import de.eq3.pscc.android.api.dto.home.heating.SetEcoTemperature;
import de.eq3.pscc.android.api.dto.home.heating.SetNonAbsenceGroups;
import de.eq3.pscc.android.api.dto.home.heating.SetOptimumStartStopEnabled;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.HeatingFailureAlertRuleGroup;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.HomeService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.cloud.request.HomeApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnDialogActionListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;
import de.eq3.pscc.android.ui.settings.heating.cooling.CoolingConfigurationActivity;
import de.eq3.pscc.android.ui.settings.heating.eco_mode.EcoConfigurationActivity;
import de.eq3.pscc.android.ui.settings.heating.humidity_warning.HumidityWarningConfigurationActivity;

import java.util.List;

public class IndoorClimateConfigurationActivity extends BaseHomeActivity {

    /**
     * Created in onCreate; handles the optimum start/stop request and is cancelled by request
     * class in onStop.
     */
    private HomeService homeService = null;
    /**
     * Null until the first heating-failure toggle builds a client, which is why onStop checks it
     * before cancelling.
     */
    private GroupService groupService = null;
    LinearLayout ossLayout;
    TextView ossStatusText;
    LinearLayout coolingLayout;
    TextView silentModeValueText;
    /**
     * Shared by all submit requests. dismissProgressDialog dereferences it without a null check,
     * so it must be set whenever one of its callers runs.
     */
    private ProgressDialog progressDialog;
    LinearLayout humidityWarningLayout;
    LinearLayout silentModeLayout;
    LinearLayout heatingFailureLayout;
    TextView heatingFailureValueText;

    /**
     * Reads the cache on each call, so after a create or delete the label shows whatever rule
     * groups the cache holds at that moment.
     */
    private void updateHeatingFailureStatus() {
        boolean isEnabled = isHeatingFailureAlertEnabled();
        this.heatingFailureValueText.setText(isEnabled ? de.eq3.pscc.android.R.string.on : de.eq3.pscc.android.R.string.off);
    }

    /**
     * Each flag becomes true if any cached heating group has that capability. With no heating
     * groups all three rows are hidden.
     */
    private void updateLayoutVisibility() {
        boolean isIndoorClimateAvailable = false;
        boolean isSilentModeAvailable = false;
        boolean isHeatingFailureAvailable = false;
        for (HeatingGroup group : getCache().getHeatingGroups()) {
            if (GroupChannels.hasFeatureChannels(this, group, IFeatureClimate.class)) {
                isIndoorClimateAvailable = true;
            }
            if (group.isValveSilentModeSupported()) {
                isSilentModeAvailable = true;
            }
            if (group.isHeatingFailureSupported()) {
                isHeatingFailureAvailable = true;
            }
        }
        if (isIndoorClimateAvailable) {
            this.humidityWarningLayout.setVisibility(View.VISIBLE);
        } else {
            this.humidityWarningLayout.setVisibility(View.GONE);
        }
        if (isSilentModeAvailable) {
            this.silentModeLayout.setVisibility(View.VISIBLE);
        } else {
            this.silentModeLayout.setVisibility(View.GONE);
        }
        if (isHeatingFailureAvailable) {
            this.heatingFailureLayout.setVisibility(View.VISIBLE);
        } else {
            this.heatingFailureLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Always makes the row visible; it is only called once an indoor-climate home exists.
     */
    private void updateOssStatus(HeatingHome heatingHome) {
        this.ossLayout.setVisibility(View.VISIBLE);
        this.ossStatusText.setText(heatingHome.isOptimumStartStopEnabled() ? de.eq3.pscc.android.R.string.on : de.eq3.pscc.android.R.string.off);
    }

    /**
     * Counts the cached heating groups that have silent mode enabled against all of them. For
     * example, two of five gives "2 / 5", and no groups gives "0 / 0". The text is built directly
     * rather than from a string resource.
     */
    private void updateSilentModeSummary() {
        List<HeatingGroup> groups = getCache().getHeatingGroups();
        int totalNumber = groups.size();
        int numberOfGroupsWithSilentMode = 0;
        for (HeatingGroup group : groups) {
            if (group.isValveSilentModeEnabled()) {
                numberOfGroupsWithSilentMode++;
            }
        }
        String summaryText = numberOfGroupsWithSilentMode + " / " + totalNumber;
        this.silentModeValueText.setText(summaryText);
    }

    /**
     * When the delivered home has no indoor-climate home, nothing is updated and the rows keep
     * their layout defaults.
     */
    private void onHomeLoaded(Home home) {
        HeatingHome heatingHome = HomeChannels.getFunctionalHome(home, FunctionCategory.INDOOR_CLIMATE, HeatingHome.class);
        if (heatingHome != null) {
            updateOssStatus(heatingHome);

            boolean isCoolingAvailable = isCoolingAvailable(heatingHome);
            this.coolingLayout.setVisibility(isCoolingAvailable ? View.VISIBLE : View.GONE);

            updateLayoutVisibility();
            updateSilentModeSummary();
            updateHeatingFailureStatus();
        }
    }

    /**
     * Unlike homeService, which uses the app settings, this client is built from the session, and
     * a new one replaces the field on every toggle.
     */
    private void enableHeatingFailureAlert() {
        this.groupService = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());
        CreateHeatingFailureAlertRuleGroup heatingFailureAlertRuleGroup = new CreateHeatingFailureAlertRuleGroup();
        ResponseCallback<CreateRuleGroupResponse> responseListener =
                response -> onAlertCreated(response);
        ErrorCallback errorListener = createErrorListener();
        // The cancel listener is empty, so cancelling only hides the dialog and the request goes
        // on.
        this.progressDialog = showSubmitProgressDialog(dialog -> {
        });
        this.progressDialog.show();
        this.groupService.createHeatingFailureAlertRuleGroup(heatingFailureAlertRuleGroup, responseListener, errorListener);
    }

    /**
     * Returns a new callback on each call. Both overloads clear the progress dialog and then pass
     * the HTTP code, plus the error body when there is one, to RestErrorHandler.
     */
    private ErrorCallback createErrorListener() {
        return new ErrorCallback() {
            @Override
            public void onErrorResponse(int httpResponseCode) {
                dismissProgressDialog();
                RestErrorHandler.handleHttpError(IndoorClimateConfigurationActivity.this, httpResponseCode);
            }

            @Override
            public void onErrorResponse(int httpResponseCode, ErrorResponse errorResponse) {
                dismissProgressDialog();
                RestErrorHandler.handleError(IndoorClimateConfigurationActivity.this, httpResponseCode, errorResponse);
            }
        };
    }

    private ProgressDialog showSubmitProgressDialog(DialogInterface.OnCancelListener cancelListener) {
        return ProgressDialog.show(
                this,
                "",
                getString(de.eq3.pscc.android.R.string.progress_dialog_text_submit_data),
                true,
                true,
                cancelListener);
    }

    /**
     * When the cache holds no heating-failure rule group, no request is sent and no dialog is
     * shown.
     */
    private void disableHeatingFailureAlert() {
        Group heatingFailureAlertRuleGroup = findHeatingFailureRuleGroup();
        if (heatingFailureAlertRuleGroup != null) {
            this.groupService = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());
            DeleteGroup deleteGroupRequest = new DeleteGroup(heatingFailureAlertRuleGroup);
            ResponseCallback<Void> responseListener =
                    response -> onAlertDeleted(response);
            ErrorCallback errorListener = createErrorListener();
            // As with enabling, the empty cancel listener leaves the delete request running.
            this.progressDialog = showSubmitProgressDialog(dialog -> {
            });
            this.progressDialog.show();
            this.groupService.deleteGroup(deleteGroupRequest, responseListener, errorListener);
        }
    }

    /**
     * Walks the cached home's rule-group ids and returns the first cached group of the
     * heating-failure type. It returns null when there is none, including when an id resolves to
     * some other group type.
     */
    private Group findHeatingFailureRuleGroup() {
        Group heatingFailureRuleGroup = null;
        for (String groupId : getCache().getHome().getRuleGroups()) {
            Group group = getCache().getGroup(groupId);
            if (group instanceof HeatingFailureAlertRuleGroup) {
                heatingFailureRuleGroup = group;
                break;
            }
        }
        return heatingFailureRuleGroup;
    }

    /**
     * Precondition: progressDialog is set. The field is cleared afterwards so a finished request
     * leaves no dialog behind.
     */
    private void dismissProgressDialog() {
        this.progressDialog.dismiss();
        this.progressDialog = null;
    }

    /**
     * If cooling is already enabled on the home, that decides it. Otherwise the cached devices are
     * scanned for any of the seven listed terminal-block or wall-thermostat types, and the first
     * match ends the loop.
     */
    private boolean isCoolingAvailable(HeatingHome heatingHome) {
        boolean isCoolingAvailable = heatingHome.isCoolingEnabled();
        // Cooling is also available when cooling capable devices are present in the installation.
        if (!isCoolingAvailable) {
            for (Device device : getCache().getDevices()) {
                if (device.getType() == DeviceType.FLOOR_TERMINAL_BLOCK_10
                        || device.getType() == DeviceType.FLOOR_TERMINAL_BLOCK_6
                        || device.getType() == DeviceType.FLOOR_TERMINAL_BLOCK_12
                        || device.getType() == DeviceType.WIRED_FLOOR_TERMINAL_BLOCK_6
                        || device.getType() == DeviceType.WIRED_FLOOR_TERMINAL_BLOCK_10
                        || device.getType() == DeviceType.BRAND_WALL_MOUNTED_THERMOSTAT
                        || device.getType() == DeviceType.WIRED_FLOOR_TERMINAL_BLOCK_12) {
                    isCoolingAvailable = true;
                    break;
                }
            }
        }
        return isCoolingAvailable;
    }

    private boolean isHeatingFailureAlertEnabled() {
        // For example, with no matching rule group this is false, so the label reads "off" and the
        // dialog preselects index 1.
        return findHeatingFailureRuleGroup() != null;
    }

    /**
     * Re-derives the label from the cache; it changes only if the cache already reflects the new
     * rule group.
     */
    private void onAlertCreated(CreateRuleGroupResponse response) {
        dismissProgressDialog();
        updateHeatingFailureStatus();
    }

    /**
     * As after creating, the label follows the cache, so it shows "off" only once the rule group
     * is gone from it.
     */
    private void onAlertDeleted(Void response) {
        dismissProgressDialog();
        updateHeatingFailureStatus();
    }

    private void onHeatingFailureClicked(View view) {
        showHeatingFailureDialog();
    }

    private void onSilentModeClicked(View view) {
        openSilentModeConfiguration();
    }

    private void onOssClicked(View view) {
        showOssDialog();
    }

    private void onHumidityWarningClicked(View view) {
        openHumidityWarningConfiguration();
    }

    private void onCoolingClicked(View view) {
        openCoolingConfiguration();
    }

    private void onEcoClicked(View view) {
        openEcoConfiguration();
    }

    /**
     * isEnabled comes from the heating-failure dialog and chooses between creating and deleting
     * the alert rule group.
     */
    private void onHeatingFailureToggled(boolean isEnabled) {
        if (isEnabled) {
            // Enable heating failure alert.
            enableHeatingFailureAlert();
        } else {
            // Disable heating failure alert.
            disableHeatingFailureAlert();
        }
    }

    public void openCoolingConfiguration() {
        startActivity(CoolingConfigurationActivity.createIntent(this));
    }

    public void openEcoConfiguration() {
        startActivity(EcoConfigurationActivity.createIntent(this));
    }

    /**
     * The items are ordered "on", then "off", so the preselected index is 0 when an alert rule
     * group exists and 1 otherwise.
     */
    public void showHeatingFailureDialog() {
        String[] heatingFailureItems = new String[] {
                this.getString(de.eq3.pscc.android.R.string.on),
                this.getString(de.eq3.pscc.android.R.string.off) };
        SimpleRadioButtonDialogFragment<String> dialog =
                HeatingFailureDialogs.createHeatingFailureDialog(
                this,
                isEnabled -> onHeatingFailureToggled(isEnabled),
                isHeatingFailureAlertEnabled() ? 0 : 1,
                heatingFailureItems);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    /**
     * Reads the home from the cache rather than from the last loader delivery; when there is no
     * indoor-climate home, no dialog is shown.
     */
    public void showOssDialog() {
        HeatingHome heatingHome = HomeChannels.getFunctionalHome(
                getCache().getHome(),
                FunctionCategory.INDOOR_CLIMATE,
                HeatingHome.class);
        if (heatingHome != null) {
            // The preselection is 0 when optimum start/stop is enabled and 1 when it is not, which
            // matches the on/off order of the items.
            SimpleRadioButtonDialogFragment dialog =
                    SimpleRadioButtonDialogFragment.newInstance(de.eq3.pscc.android.R.string.title_activity_oss_enabled,
                            getString(de.eq3.pscc.android.R.string.optimum_start_stop_enable_detailtext),
                            de.eq3.pscc.android.R.string.confirm,
                            de.eq3.pscc.android.R.string.cancel,
                            !heatingHome.isOptimumStartStopEnabled() ? 1 : 0,
                            new String[] {
                                    getString(de.eq3.pscc.android.R.string.on),
                                    getString(de.eq3.pscc.android.R.string.off) });
            dialog.setActionListener(new OnDialogActionListener() {

                // Cancelling the submit dialog cancels pending SetOptimumStartStopEnabled requests
                // on the home service.
                private void onSubmitCancelled(DialogInterface dialog) {
                    IndoorClimateConfigurationActivity.this.homeService.cancelRequests(SetOptimumStartStopEnabled.class);
                }

                // Only dismisses the dialog; the field and ossStatusText are left as they were.
                private void onSubmitSuccess(Void response) {
                    IndoorClimateConfigurationActivity.this.progressDialog.dismiss();
                }

                // Choosing the negative button sends nothing.
                @Override
                public void onNegativeAction() {
                }

                @Override
                public void onPositiveAction(int clickedDialogItemId, Object paramObject) {
                    // Item 0 ("on") maps to true, and item 1 ("off") maps to false.
                    SetOptimumStartStopEnabled postData =
                            new SetOptimumStartStopEnabled(clickedDialogItemId == 0);
                    IndoorClimateConfigurationActivity indoorClimateConfigurationActivity =
                            IndoorClimateConfigurationActivity.this;
                    indoorClimateConfigurationActivity.progressDialog = indoorClimateConfigurationActivity.showSubmitProgressDialog(
                            dialog -> onSubmitCancelled(dialog));
                    IndoorClimateConfigurationActivity.this.progressDialog.show();
                    ResponseCallback<Void> responseListener =
                            response -> onSubmitSuccess(response);
                    ErrorCallback errorListener = createErrorListener();
                    IndoorClimateConfigurationActivity.this.homeService.setOptimumStartStopEnabled(
                            postData,
                            responseListener,
                            errorListener);
                }
            });
            dialog.show(getSupportFragmentManager(), dialog.getTag());
        }
    }

    public void openSilentModeConfiguration() {
        startActivity(SelectRoomForSilentModeActivity.createIntent(this));
    }

    public void openHumidityWarningConfiguration() {
        startActivity(HumidityWarningConfigurationActivity.createIntent(this));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(de.eq3.pscc.android.R.layout.activity_indoor_climate_configuration);
        this.ossLayout = (LinearLayout) findViewById(de.eq3.pscc.android.R.id.ossConfigurationLayoutEnabled);
        this.ossStatusText =
                (TextView) findViewById(de.eq3.pscc.android.R.id.ossConfigurationTextViewEnabled);
        this.coolingLayout = (LinearLayout) findViewById(de.eq3.pscc.android.R.id.coolingConfigurationLayout);
        this.silentModeValueText =
                (TextView) findViewById(de.eq3.pscc.android.R.id.silentModeConfigurationValueTextView);
        this.humidityWarningLayout =
                (LinearLayout) findViewById(de.eq3.pscc.android.R.id.humidityWarningConfiguration);
        this.silentModeLayout =
                (LinearLayout) findViewById(de.eq3.pscc.android.R.id.silentModeConfiguration);
        this.heatingFailureLayout =
                (LinearLayout) findViewById(de.eq3.pscc.android.R.id.heatingFailureAlertLayout);
        this.heatingFailureValueText =
                (TextView) findViewById(de.eq3.pscc.android.R.id.heatingFailureAlertValueTextView);
        // Each row's click is routed to a handler that opens a dialog or starts another screen.
        findViewById(de.eq3.pscc.android.R.id.heatingFailureAlertButton).setOnClickListener(this::onHeatingFailureClicked);
        findViewById(de.eq3.pscc.android.R.id.silentModeConfiguration).setOnClickListener(this::onSilentModeClicked);
        findViewById(de.eq3.pscc.android.R.id.ossConfigurationLayoutEnabled).setOnClickListener(this::onOssClicked);
        findViewById(de.eq3.pscc.android.R.id.humidityWarningConfiguration).setOnClickListener(this::onHumidityWarningClicked);
        findViewById(de.eq3.pscc.android.R.id.coolingConfigurationLayout).setOnClickListener(this::onCoolingClicked);
        findViewById(de.eq3.pscc.android.R.id.ecoConfigurationLayout).setOnClickListener(this::onEcoClicked);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Only the home service is built here; the group service is built when a heating-failure
        // toggle needs it.
        this.homeService = new HomeApiClient(getApp().getSettings(), getCache(), getApp().getRequestQueue());
        // Each home the loader delivers runs onHomeLoaded again, which refreshes the visibility
        // and all the summaries.
        LoaderManager.getInstance(this).initLoader(0, null, new HomeLoader(this) {
            @Override
            public void deliver(Home home, Origin origin) {
                IndoorClimateConfigurationActivity.this.onHomeLoaded(home);
            }
        });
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
    protected void onStop() {
        // The home service's pending eco and non-absence requests are cancelled by request class,
        // as are any pending heating-failure create or delete requests on the group service once
        // one exists.
        super.onStop();
        if (this.homeService != null) {
            this.homeService.cancelRequests(SetEcoDuration.class);
            this.homeService.cancelRequests(SetNonAbsenceGroups.class);
            this.homeService.cancelRequests(SetEcoTemperature.class);
        }
        if (this.groupService != null) {
            this.groupService.cancelRequests(CreateHeatingFailureAlertRuleGroup.class);
            this.groupService.cancelRequests(DeleteGroup.class);
        }
    }
}
