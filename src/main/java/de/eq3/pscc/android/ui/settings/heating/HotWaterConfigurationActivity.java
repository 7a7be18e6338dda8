/*
 * Lets the user view and change a home's hot-water group. When the home loader delivers a home,
 * the hot-water group of its indoor-climate home is stored and its on-time is shown in minutes.
 * Tapping the on-time row opens a wheel picker; the chosen index is turned back into minutes,
 * converted to seconds and sent through the group service. Tapping the profile row loads the
 * group's hot-water profile and opens its overview. Both actions wait until hotWaterGroup is set,
 * and they share the single progressDialog field that their success and error callbacks dismiss.
 */
package de.eq3.pscc.android.ui.settings.heating;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.api.dto.device.configuration.SetChangeOverDelay;
import de.eq3.pscc.android.api.dto.group.heating.GetProfile;
import de.eq3.pscc.android.api.dto.group.linked.configuration.SetOnTime;
import de.eq3.pscc.android.api.dto.group.profile.GetGroupProfileRequest;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.HotWaterGroup;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.data.model.profile.AbstractProfile;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ProfileService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.cloud.request.ProfileRequests;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SingleValuePickerWheelDialogFragment;
import de.eq3.pscc.android.ui.profile.climate.HotWaterProfileOverviewActivity;

import java.util.ArrayList;
import java.util.List;

public class HotWaterConfigurationActivity extends BaseHomeActivity implements SingleValuePickerWheelDialogFragment.ValueSelectedListener {

    private GroupService groupService = null;
    /**
     * Stays null until onHomeLoaded finds both an indoor-climate home and its hot-water group;
     * requestProfile and showOnTimePicker return early while it is null.
     */
    private HotWaterGroup hotWaterGroup;
    private ProfileService profileService = null;
    TextView onTimeLabel;
    /**
     * Dialog for whichever request is in flight, set by applyOnTime and requestProfile and cleared
     * only by dismissProgressDialog.
     */
    private ProgressDialog progressDialog;

    private ProgressDialog showSubmitProgressDialog(DialogInterface.OnCancelListener onCancelListener) {
        return ProgressDialog.show(
                this,
                "",
                getString(de.eq3.pscc.android.R.string.progress_dialog_text_submit_data),
                true,
                true,
                onCancelListener);
    }

    /**
     * Produces 48 values: 5, 10, …, 240. Index i stands for (i + 1) * 5 minutes, so index 2 is 15
     * minutes; the picker and onValueSelected both resolve indexes against this list, so any
     * change applies to both.
     */
    private List<Integer> buildOnTimeMinuteOptions() {
        List<Integer> options = new ArrayList<>();
        for (int i = 5; i <= 240; i += 5) {
            options.add(i);
        }
        return options;
    }

    /**
     * Null-checked and then cleared, so a second call, for example from both an error and a later
     * path, does nothing.
     */
    private void dismissProgressDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    private void onOnTimeLoadCancelled(DialogInterface dialog) {
        this.groupService.cancelRequests(SetChangeOverDelay.class);
    }

    /**
     * Dismisses the dialog but, unlike dismissProgressDialog, leaves the field set.
     */
    private void onOnTimeSetSuccess(Void response) {
        this.progressDialog.dismiss();
    }

    private void onProfileClicked(View view) {
        requestProfile();
    }

    private void onOnTimeClicked(View view) {
        showOnTimePicker();
    }

    /**
     * Closes the loading dialog first, then hands the group id, the profile's type and the profile
     * itself to the overview's intent factory.
     */
    private void openProfileOverview(AbstractProfile profile) {
        dismissProgressDialog();
        startActivity(HotWaterProfileOverviewActivity.createIntent(
                this,
                this.hotWaterGroup.getId(),
                profile.getType(),
                profile));
    }

    private void onProfileLoadCancelled(DialogInterface dialog) {
        this.profileService.cancelRequests(GetProfile.class);
    }

    /**
     * clickedDialogId is an index into dialogValues, not a minute count. For example, index 5
     * gives 30 minutes and 1800.0 seconds. The dialog is stored before the request is sent so the
     * callbacks can dismiss it.
     */
    private void applyOnTime(List<Integer> dialogValues, int clickedDialogId) {
        ProgressDialog dialog =
                showSubmitProgressDialog(dialog1 -> onOnTimeLoadCancelled(dialog1));
        this.progressDialog = dialog;

        int timeInMinutes = dialogValues.get(clickedDialogId);
        // The product is computed in int and then widened. The largest option is 240 * 60 = 14400,
        // so it cannot overflow.
        double timeInSeconds = timeInMinutes * 60; // 60 seconds in minute
        SetOnTime onTimeRequest = new SetOnTime(hotWaterGroup.getId(), timeInSeconds);

        this.groupService.setHotWaterOnTime(
                onTimeRequest,
                response -> onOnTimeSetSuccess(response), new ErrorCallback() {
                    // Both error overloads dismiss the dialog and pass the HTTP code, plus the
                    // error body when one exists, to RestErrorHandler.
                    @Override
                    public void onErrorResponse(int httpResponseCode) {
                        HotWaterConfigurationActivity.this.progressDialog.dismiss();
                        RestErrorHandler.handleHttpError(HotWaterConfigurationActivity.this, httpResponseCode);
                    }

                    @Override
                    public void onErrorResponse(int httpResponseCode, ErrorResponse errorResponse) {
                        HotWaterConfigurationActivity.this.progressDialog.dismiss();
                        RestErrorHandler.handleError(HotWaterConfigurationActivity.this, httpResponseCode, errorResponse);
                    }
                });
    }

    /**
     * A missing indoor-climate home leaves everything as it was, while a missing hot-water group
     * sets the field to null so both row actions stay inert.
     */
    private void onHomeLoaded(Home home) {
        HeatingHome heatingHome = HomeChannels.getFunctionalHome(home, FunctionCategory.INDOOR_CLIMATE, HeatingHome.class);
        if (heatingHome == null) {
            return;
        }

        hotWaterGroup = HomeChannels.getHotWaterGroup(this, heatingHome);
        if (hotWaterGroup == null) {
            return;
        }

        // The (int) cast is applied before the division, so the division is integer division and
        // truncates. For example, an on-time of 1830 seconds shows as 30 minutes.
        onTimeLabel.setText(getString(
                de.eq3.pscc.android.R.string.time_minutes,
                (int) this.hotWaterGroup.getOnTime() / 60));
    }

    /**
     * Does nothing until hotWaterGroup has been set by onHomeLoaded.
     */
    public void requestProfile() {
        if (this.hotWaterGroup == null) {
            return;
        }
        GetGroupProfileRequest request = new GetGroupProfileRequest(this.hotWaterGroup.getId());
        // The request is sent before the loading dialog is created; the success callback opens the
        // overview with the returned profile.
        profileService.getHotWaterProfile(request, response -> openProfileOverview(response), new ErrorCallback() {
            @Override
            public void onErrorResponse(int httpResponseCode) {
                dismissProgressDialog();
                RestErrorHandler.handleHttpError(HotWaterConfigurationActivity.this, httpResponseCode);
            }

            @Override
            public void onErrorResponse(int httpResponseCode, ErrorResponse errorResponse) {
                dismissProgressDialog();
                RestErrorHandler.handleError(HotWaterConfigurationActivity.this, httpResponseCode, errorResponse);
            }
        });

        // The dialog can be cancelled, and cancelling it cancels pending GetProfile requests on
        // the profile service.
        this.progressDialog = ProgressDialog.show(
                this,
                "",
                getString(de.eq3.pscc.android.R.string.progress_load_profile),
                true,
                true,
                dialog -> onProfileLoadCancelled(dialog));
    }

    public void showOnTimePicker() {
        if (this.hotWaterGroup != null) {
            List<Integer> dialogValues = buildOnTimeMinuteOptions();
            // indexOf returns -1 when the stored minutes are not one of the listed values, for
            // example 7 or 300, and that -1 is passed to the picker as is.
            int currentlySelected = dialogValues.indexOf((int) hotWaterGroup.getOnTime() / 60);
            String title =
                    getResources().getString(de.eq3.pscc.android.R.string.hot_water_on_time);
            String description =
                    getResources().getString(de.eq3.pscc.android.R.string.hot_water_on_time_description);
            String units = getString(de.eq3.pscc.android.R.string.minutes_short);
            // The lambda captures this exact list, so the chosen index is resolved against the
            // values that were shown.
            SingleValuePickerWheelDialogFragment.ValueSelectedListener listener = clickedDialogId ->
                    applyOnTime(dialogValues, clickedDialogId);
            SingleValuePickerWheelDialogFragment
                    .newInstanceWithDisplayedValues(currentlySelected, title, description, units, dialogValues, listener)
                    .show(getSupportFragmentManager(), null);
        }
    }

    /** Takes the index of a recreated on-time picker, which lost its listener. */
    @Override
    public void onValueSelected(int clickedDialogId) {
        // A rebuilt list matches the shown one because buildOnTimeMinuteOptions always yields the
        // same 48 values.
        applyOnTime(buildOnTimeMinuteOptions(), clickedDialogId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(de.eq3.pscc.android.R.layout.activity_hot_water_configuration);
        onTimeLabel = (TextView) findViewById(de.eq3.pscc.android.R.id.hotWaterOnTimeLabel);
        findViewById(de.eq3.pscc.android.R.id.hotWaterProfileView).setOnClickListener(view -> onProfileClicked(view));
        findViewById(de.eq3.pscc.android.R.id.hotWaterOnTimeView).setOnClickListener(view -> onOnTimeClicked(view));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(de.eq3.pscc.android.R.string.sidemenu_hot_water);
        }

        // Both services are created here, before any click can reach them, and are not null
        // afterwards.
        this.groupService = new GroupApiClient(getApp().getSettings(), getCache(), getApp().getRequestQueue());
        this.profileService = new ProfileRequests(getApp().getSettings(), getCache(), getApp().getRequestQueue());

        // Each home the loader delivers runs onHomeLoaded again, which refreshes hotWaterGroup and
        // the label.
        LoaderManager.getInstance(this).initLoader(0, null, new HomeLoader(this) {
            @Override
            public void deliver(Home home, Origin origin) {
                HotWaterConfigurationActivity.this.onHomeLoaded(home);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        // The pending requests that match the given request class are cancelled when the screen
        // stops.
        super.onStop();
        if (this.groupService != null) {
            this.groupService.cancelRequests(SetOnTime.class);
        }
        if (this.profileService != null) {
            this.profileService.cancelRequests(SetOnTime.class);
        }
    }
}
