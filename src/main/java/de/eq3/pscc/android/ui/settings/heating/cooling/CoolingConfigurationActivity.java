/*
 * Shows the home's cooling settings and sends changes to three of them: cooling on or off, the
 * heating-or-cooling mode, and the chosen room list. A HomeLoader delivers the home to refreshUi.
 * refreshUi reads the indoor-climate functional home plus the cached groups and devices to set
 * texts, row visibility and the status icon. Tapping a row opens a dialog; the show methods first
 * check the cache and may show a hint instead. A confirmed choice goes to an apply method, which
 * opens a cancelable progress dialog and posts the request. All requests share the progressDialog
 * field, which their success and error callbacks dismiss, while each cancel handler cancels
 * requests of its own type.
 */
package de.eq3.pscc.android.ui.settings.heating.cooling;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.model.common.AbsenceMode;
import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.home.heating.SetCooling;
import de.eq3.pscc.android.api.dto.home.heating.SetCoolingEnabled;
import de.eq3.pscc.android.api.dto.home.heating.SetNonCoolingGroups;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.HomeService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.HomeApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnItemSelectedListener;

import java.util.HashSet;
import java.util.List;

public class CoolingConfigurationActivity extends BaseHomeActivity implements SelectRoomForCoolingDialog.OnRoomsSelectedListener {
    ImageView statusIcon;
    TextView enabledText;
    TextView roomCountText;
    /**
     * Row for the heating-or-cooling mode, visible only while the home's cooling flag is on.
     */
    LinearLayout activeLayout;
    /**
     * Row for switching cooling on or off. It is also shown when the cache holds certain floor
     * terminal blocks or wall thermostats, even with the flag off.
     */
    LinearLayout enabledLayout;
    ViewGroup roomListLayout;
    /**
     * Holds the dialog of the most recent request. Every success and error callback dismisses
     * whatever it holds at the time it runs.
     */
    private ProgressDialog progressDialog;
    private HomeService settingsApi = null;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, CoolingConfigurationActivity.class);

        return intent;
    }

    private ProgressDialog showProgressDialog(DialogInterface.OnCancelListener cancelListener) {
        return ProgressDialog.show(this, "",
                this.getString(R.string.progress_dialog_text_submit_data), true, true, cancelListener);
    }

    private boolean hasCoolingGroup() {
        // Returns true at the first cached heating group whose cooling value equals Boolean.TRUE.
        // It returns false when no group does or when the cache holds no heating groups.
        for (HeatingGroup coolingGroup : getCache().getHeatingGroups()) {
            if (Boolean.TRUE.equals(coolingGroup.isCooling())) {
                return true;
            }
        }

        return false;
    }

    /**
     * The cancel handlers each make cancelRequests calls for the DTO type of the request they
     * belong to.
     */
    private void onEnabledCancelled(DialogInterface dialog) {
        this.settingsApi.cancelRequests(SetCoolingEnabled.class);
    }

    private void onEnabledSuccess(Void v) {
        // Success only dismisses the progress dialog; the activity stays open.
        progressDialog.dismiss();
    }

    private void onCoolingCancelled(DialogInterface dialog) {
        this.settingsApi.cancelRequests(SetCooling.class);
    }

    private void onCoolingSuccess(Void v) {
        progressDialog.dismiss();
    }

    private void applyCooling(int item, String label) {
        // In the mode dialog, index 0 is heating and index 1 is cooling, so picking the second
        // entry sends true.
        final SetCooling dtoRequestCooling = new SetCooling(item==1);
        final ResponseCallback<Void> responseCallback = v -> onCoolingSuccess(v);
        final ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onErrorResponse(int statusCode) {
                // Each error callback dismisses the dialog first, then lets RestErrorHandler
                // report the status.
                progressDialog.dismiss();

                RestErrorHandler.handleHttpError(CoolingConfigurationActivity.this, statusCode);
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                progressDialog.dismiss();

                RestErrorHandler.handleError(CoolingConfigurationActivity.this, statusCode, errorResponse);
            }
        };

        // The dialog is assigned before the request is sent, so the callbacks can dismiss it.
        progressDialog = showProgressDialog(dialog -> onCoolingCancelled(dialog));

        this.settingsApi.setCooling(dtoRequestCooling, responseCallback, errorCallback);

        progressDialog.show();
    }

    private void applyCoolingEnabled(int item, String label) {
        // In the on/off dialog, index 0 is on, so the first entry sends true and the second sends
        // false.
        final SetCoolingEnabled dtoRequestCoolingEnabled = new SetCoolingEnabled(item==0);
        final ResponseCallback<Void> responseCallback = v -> onEnabledSuccess(v);
        final ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onErrorResponse(int statusCode) {
                progressDialog.dismiss();

                RestErrorHandler.handleHttpError(CoolingConfigurationActivity.this, statusCode);
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                progressDialog.dismiss();

                RestErrorHandler.handleError(CoolingConfigurationActivity.this, statusCode, errorResponse);
            }
        };

        progressDialog = showProgressDialog(dialog -> onEnabledCancelled(dialog));

        this.settingsApi.setCoolingEnabled(dtoRequestCoolingEnabled, responseCallback, errorCallback);

        progressDialog.show();
    }

    private void onRoomListClicked(View view) {
        this.showRoomSelectDialog();
    }

    /**
     * Each row click opens the dialog for its row; any checks happen inside the show methods.
     */
    private void onActiveClicked(View view) {
        this.showModeDialog();
    }

    private void onEnabledClicked(View view) {
        this.showCoolingEnabledDialog();
    }

    private void onNonCoolingSuccess(Void v) {
        progressDialog.dismiss();
    }

    private void onNonCoolingCancelled(DialogInterface dialog) {
        this.settingsApi.cancelRequests(SetNonCoolingGroups.class);
    }

    private void updateCoolingUi(HeatingHome heatingHome) {
        boolean coolingEnabledInHome = heatingHome.isCoolingEnabled();

        // When the home flag is off, the scan stops at the first cached device of one of the
        // listed types. Such a device still makes the on/off row visible.
        if (!coolingEnabledInHome) {
            for (Device d : getCache().getDevices()) {
                if (
                        d.getType() == DeviceType.FLOOR_TERMINAL_BLOCK_10 ||
                        d.getType() == DeviceType.FLOOR_TERMINAL_BLOCK_6 ||
                        d.getType() == DeviceType.FLOOR_TERMINAL_BLOCK_12 ||
                        d.getType() == DeviceType.WIRED_FLOOR_TERMINAL_BLOCK_6 ||
                        d.getType() == DeviceType.WIRED_FLOOR_TERMINAL_BLOCK_10 ||
                        d.getType() == DeviceType.WIRED_FLOOR_TERMINAL_BLOCK_12 ||
                        d.getType() == DeviceType.BRAND_WALL_MOUNTED_THERMOSTAT
                ) {
                    coolingEnabledInHome = true;

                    break;
                }
            }
        }

        // coolingEnabledInHome drives only this row. The text and the other rows use the home's
        // own flag.
        enabledLayout.setVisibility(coolingEnabledInHome?View.VISIBLE:View.GONE);

        enabledText.setText(heatingHome.isCoolingEnabled()?R.string.on:R.string.off);

        activeLayout.setVisibility(heatingHome.isCoolingEnabled()?View.VISIBLE:View.GONE);

        // Independent of the home flag: the icon shows cooling when any non-null group is
        // currently cooling, and heating otherwise.
        boolean coolingEnabled = false;

        for (HeatingGroup heatingGroup : getCache().getHeatingGroups()) {
            if (heatingGroup != null) {
                if (Boolean.TRUE.equals(heatingGroup.isCooling())) {
                    coolingEnabled = true;
                    break;
                }
            }
        }

        if (coolingEnabled) {
            statusIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.settings_cooling, getTheme()));
        } else {
            statusIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.settings_heating, getTheme()));
        }

        if (heatingHome.isCoolingEnabled()) {
            // Every cached heating group counts toward the total. A group counts as active only if
            // cooling is allowed for it and it is not ignored. With five groups, one ignored and
            // another not allowed, the text reads 3 / 5.
            int totalRooms = 0;
            int activeRooms = 0;

            roomListLayout.setVisibility(View.VISIBLE);

            for (HeatingGroup heatingGroup : getCache().getHeatingGroups()) {
                totalRooms++;

                if (!heatingGroup.isCoolingIgnored() && heatingGroup.isCoolingAllowed()) {
                    activeRooms++;
                }
            }

            roomCountText.setText(activeRooms + " / " + totalRooms);
        } else {
            roomListLayout.setVisibility(View.GONE);
        }

    }

    private void refreshUi(Home home) {
        HeatingHome heatingHome = HomeChannels.getFunctionalHome(home, FunctionCategory.INDOOR_CLIMATE, HeatingHome.class);

        // Without an indoor-climate functional home, the texts and icon are cleared and the mode
        // and room rows are hidden.
        if (heatingHome != null) {
            updateCoolingUi(heatingHome);
        } else {
            enabledText.setText("");
            activeLayout.setVisibility(View.GONE);

            statusIcon.setImageDrawable(null);

            roomCountText.setText("");

            roomListLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooling_configuration);

        this.enabledLayout = this.findViewById(R.id.coolingConfigurationLayoutEnabled);
        this.enabledText = this.findViewById(R.id.coolingConfigurationTextViewEnabled);
        this.statusIcon = this.findViewById(R.id.coolingConfigurationTextViewActive);
        this.activeLayout = this.findViewById(R.id.coolingConfigurationLayoutActive);
        this.roomCountText = this.findViewById(R.id.coolingRoomlistValueTextViewActive);
        this.roomListLayout = this.findViewById(R.id.coolingRoomlistLayoutActive);

        final View roomListLayout = this.findViewById(R.id.coolingRoomlistLayoutActive);

        roomListLayout.setOnClickListener(view -> onRoomListClicked(view));

        final View activeLayout = this.findViewById(R.id.coolingConfigurationLayoutActive);

        activeLayout.setOnClickListener(view -> onActiveClicked(view));

        final View enabledLayout = this.findViewById(R.id.coolingConfigurationLayoutEnabled);

        enabledLayout.setOnClickListener(view -> onEnabledClicked(view));

        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(R.string.cooling_mode);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Created once here and shared by all three requests and their cancel handlers.
        this.settingsApi = new HomeApiClient(getApp().getSettings(), getCache(), getApp().getRequestQueue());

        final LoaderManager loaderManager = LoaderManager.getInstance(this);

        // Loader id 0. deliver calls refreshUi for each home the loader delivers and does not use
        // the origin.
        loaderManager.initLoader(0, null, new HomeLoader(this) {
            @Override
            public void deliver(Home home, Origin origin) {
                refreshUi(home);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRoomsSelected(List<String> selectedGroupIds) {
        // The chosen ids are copied into a set, so duplicates collapse, and are sent as a
        // SetNonCoolingGroups request.
        final SetNonCoolingGroups dtoRequestNonCoolingGroups = new SetNonCoolingGroups(new HashSet<String>(selectedGroupIds));
        final ResponseCallback<Void> responseCallback = v -> onNonCoolingSuccess(v);
        final ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onErrorResponse(int statusCode) {
                progressDialog.dismiss();

                RestErrorHandler.handleHttpError(CoolingConfigurationActivity.this, statusCode);
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                progressDialog.dismiss();

                RestErrorHandler.handleError(CoolingConfigurationActivity.this, statusCode, errorResponse);
            }
        };

        // ProgressDialog.show displays the dialog itself. Cancelling it cancels pending
        // SetNonCoolingGroups requests.
        progressDialog = showProgressDialog(dialog -> onNonCoolingCancelled(dialog));

        this.settingsApi.setNonCoolingGroups(dtoRequestNonCoolingGroups, responseCallback, errorCallback);
    }

    public void showModeDialog() {
        Home home = getCache().getHome();

        HeatingHome heatingHome = HomeChannels.getFunctionalHome(home, FunctionCategory.INDOOR_CLIMATE, HeatingHome.class);

        if (heatingHome != null) {
            // Preselects cooling (index 1) when any group is cooling, and heating (index 0)
            // otherwise.
            int selectedHeatingCoolingIndex = hasCoolingGroup() ? 1 : 0;

            // Looks up the group whose id the home stores under HEATING_CHANGEOVER in its floor
            // heating group map.
            Group miobHelperGroup = getCache().getGroup(heatingHome.getFloorHeatingSpecificGroups().get(GroupType.HEATING_CHANGEOVER));

            // The checks run in order and only the first that applies is shown. First is a
            // changeover group with a generic input channel, then any absence mode other than
            // NOT_ABSENT. Only when neither holds can the mode be picked.
            if (GroupChannels.hasChannelOfTypes(this, miobHelperGroup, ChannelType.GENERIC_INPUT_CHANNEL) == true) {
                SimpleHintDialogFragment hintDialog = SimpleHintDialogFragment.create(getString(R.string.title_activity_cooling_heating), getString(R.string.heating_cooling_miob_advise));

                hintDialog.show(getSupportFragmentManager(), null);
            }
            else if (heatingHome.getAbsenceType() != AbsenceMode.NOT_ABSENT) {
                SimpleHintDialogFragment hintDialog = SimpleHintDialogFragment.create(getString(R.string.title_activity_cooling_heating), getString(R.string.heating_cooling_not_during_absence_advice));

                hintDialog.show(getSupportFragmentManager(), null);
            }
            else {
                SimpleRadioButtonDialogFragment<String> dialogFragment = SimpleRadioButtonDialogFragment.newInstance(R.string.title_activity_cooling_heating, null,
                        R.string.confirm, R.string.cancel, selectedHeatingCoolingIndex, new String[]{getString(R.string.heating), getString(R.string.cooling)});
                // Entries are heating then cooling, which matches the index test in applyCooling.
                dialogFragment.setPositiveListener((OnItemSelectedListener<String>) (item, label) -> applyCooling(item, label));

                dialogFragment.show(getSupportFragmentManager(), null);
            }
        }
    }

    public void showCoolingEnabledDialog() {
        Home home = getCache().getHome();

        HeatingHome heatingHome = HomeChannels.getFunctionalHome(home, FunctionCategory.INDOOR_CLIMATE, HeatingHome.class);

        if (heatingHome != null) {
            // Unlike showModeDialog, this scans the changeover group's channels directly and also
            // rejects switch channels.
            Group miobHelperGroup = getCache().getGroup(heatingHome.getFloorHeatingSpecificGroups().get(GroupType.HEATING_CHANGEOVER));

            boolean isCoolingPossible = true;

            // A missing group, device or channel is skipped, which leaves cooling possible.
            if (miobHelperGroup != null) {
                for (ChannelIdentifier channelIdentifier : miobHelperGroup.getChannels()) {
                    Device d = getCache().getDevice(channelIdentifier.getDeviceId());

                    if (d != null) {
                        FunctionalChannel functionalChannel = d.getFunctionalChannels().get(channelIdentifier.getChannelIndex());

                        if (functionalChannel != null) {
                            if (functionalChannel.getFunctionalChannelType() == ChannelType.GENERIC_INPUT_CHANNEL || functionalChannel.getFunctionalChannelType() == ChannelType.SWITCH_CHANNEL) {
                                isCoolingPossible = false;

                                break;
                            }
                        }
                    }
                }
            }

            // Hints take priority in this order: cooling not possible, then a group still cooling.
            // The on/off dialog appears only when both checks pass.
            if (isCoolingPossible == false) {
                SimpleHintDialogFragment hintDialog = SimpleHintDialogFragment.create(getString(R.string.title_activity_cooling_enabled), getString(R.string.heating_possible_miob_advise));

                hintDialog.show(getSupportFragmentManager(), null);
            } else if (hasCoolingGroup()) {
                SimpleHintDialogFragment hintDialog = SimpleHintDialogFragment.create(getString(R.string.title_activity_cooling_enabled), getString(R.string.cooling_disable_not_during_cooling_advise));

                hintDialog.show(getSupportFragmentManager(), null);
            }
            else {
                // Preselects on (index 0) when cooling is enabled and off (index 1) otherwise; the
                // entries match the index test in applyCoolingEnabled.
                SimpleRadioButtonDialogFragment<String> dialogFragment = SimpleRadioButtonDialogFragment.newInstance(R.string.title_activity_cooling_enabled, getString(R.string.colling_enable_detailtext),
                        R.string.confirm, R.string.cancel, !heatingHome.isCoolingEnabled()?1:0, new String[]{getString(R.string.on), getString(R.string.off)});

                dialogFragment.setPositiveListener((OnItemSelectedListener<String>) (item, label) -> applyCoolingEnabled(item, label));

                dialogFragment.show(getSupportFragmentManager(), null);
            }
        }
    }

    public void showRoomSelectDialog() {
        // No arguments are passed. This activity implements the dialog's OnRoomsSelectedListener
        // interface through onRoomsSelected.
        final SelectRoomForCoolingDialog dialogFragment = new SelectRoomForCoolingDialog();

        dialogFragment.show(getSupportFragmentManager(), null);
    }

}
