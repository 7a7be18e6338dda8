/*
 * Lists the security sensor channels grouped by zone and lets the user mark which of them form the
 * external zone; every unmarked listed channel is sent as internal when the screen is left.
 * onCreate starts a home loader whose delivery calls loadZones, which builds a flat list of zone
 * headers and sorted channels once and preselects the channels of the current external zone. The
 * adapter reads and changes the selection through isChannelSelected and onChannelToggled, which
 * also set hasChanges. Back and up both go through saveOrFinish, which either finishes or submits
 * the EXTERNAL/INTERNAL map and finishes when the request ends. If a zone is active or an
 * activation is running, a confirmation dialog asks to deactivate first, and declining closes the
 * screen.
 */
package de.eq3.pscc.android.ui.settings.security;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureAccelerationSensorState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMotionDetection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePresenceDetection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSabotage;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindowState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.home.security.SetZonesDeviceChannelAssignment;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.data.model.groups.SecurityZone;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.comparators.FunctionalChannelDeviceComparator;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.HomeService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.HomeApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.adapters.SelectableChannelAdapter;
import de.eq3.pscc.android.ui.home.security.SecurityZoneActivator;
import de.eq3.pscc.android.ui.home.security.SecurityZoneUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class SecurityZoneSelectionActivity extends BaseHomeActivity implements SelectableChannelAdapter.ChannelSelectionListener {

    /**
     * Holds MetaGroup headers and FunctionalChannel rows mixed, in display order: each zone header
     * is followed directly by its sorted channels.
     */
    private final ArrayList<Object> listItems = new ArrayList<>();
    RecyclerView recyclerView;
    private SelectableChannelAdapter adapter;
    private RoomGroupComparator metaGroupComparator;
    private HomeService deviceService;
    /**
     * Kept in a field so onStop destroys the same loader that onCreate started.
     */
    private int loaderId;
    private ProgressDialog progressDialog;
    /**
     * Channels shown as checked; on submit, a group channel whose FunctionalChannel is in this set
     * goes to EXTERNAL.
     */
    private Set<FunctionalChannel> selectedChannels = new HashSet<>();
    /**
     * Set by any toggle and cleared only after a successful submit; it decides whether leaving
     * sends a request.
     */
    private boolean hasChanges = false;

    /**
     * Indeterminate and cancelable, so the user can cancel the running request through
     * cancelListener.
     */
    private ProgressDialog showProgressDialog(DialogInterface.OnCancelListener cancelListener) {
        return ProgressDialog.show(this, "", getString(R.string.progress_dialog_text_submit_data), true, true, cancelListener);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity only closes after pending edits are submitted or
        // when there are none.
        saveOrFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_zone_selection);
        recyclerView = (RecyclerView) findViewById(R.id.list_view);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        metaGroupComparator = new RoomGroupComparator(getSession().getLsGroupOrdering());

        deviceService = new HomeApiClient(getSession(), getCache(), getApp().getRequestQueue());

        loaderId = new Random().nextInt();
        // The loader delivers the home; loadZones builds the list only on the first delivery that
        // has a security home.
        LoaderManager.getInstance(this).initLoader(loaderId, null, new HomeLoader(this) {
            @Override
            public void deliver(Home home, Origin source) {
                loadZones(home);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            saveOrFinish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * With pending edits the activity stays open, and the request callbacks call finish.
     */
    private void saveOrFinish() {
        if (hasChanges) {
            submitAssignment();
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops home deliveries and cancels any running zone assignment request once the activity
        // is no longer visible.
        getLoaderManager().destroyLoader(loaderId);
        if (deviceService != null) {
            deviceService.cancelRequests(SetZonesDeviceChannelAssignment.class);
        }
    }

    /**
     * Cancel handler of the submit progress dialog; it cancels the request but does not finish the
     * activity.
     */
    private void cancelAssignment(DialogInterface dialog) {
        deviceService.cancelRequests(SetZonesDeviceChannelAssignment.class);
    }

    /**
     * Confirming deactivates all zones behind a progress dialog. Success closes the screen, while
     * failure only dismisses the dialog and leaves the list editable. Cancelling the confirmation
     * closes the screen without editing.
     */
    private void showDeactivationDialog() {
        ConfirmAutomaticSecurityZoneDeactivationDialogFragment dialog =
                ConfirmAutomaticSecurityZoneDeactivationDialogFragment.newInstance();
        dialog.setListener(new ConfirmAutomaticSecurityZoneDeactivationDialogFragment.ConfirmationListener() {
            @Override
            public void onConfirmed() {
                SecurityZoneActivator activator = new SecurityZoneActivator(getSession(),
                        SecurityZoneSelectionActivity.this, getApp().getRequestQueue());
                activator.deactivateZones(new SecurityZoneActivator.DeactivationCallback(SecurityZoneSelectionActivity.this) {
                    @Override
                    public void onDeactivated() {
                        progressDialog.dismiss();
                        SecurityZoneSelectionActivity.this.finish();
                    }

                    @Override
                    public void onDeactivationFailed() {
                        progressDialog.dismiss();
                    }
                });
                // Cancelling the progress dialog stops the running deactivation request.
                progressDialog = showProgressDialog(dialog -> {
                    activator.cancelActivation();
                });
            }

            @Override
            public void onCancelled() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Puts each channel of every security group into EXTERNAL if its channel is selected,
     * otherwise into INTERNAL. Example: a group with channels A and B where only A is checked
     * gives EXTERNAL {A} and INTERNAL {B}. Channels of devices missing from the cache go into
     * neither set. Without a security home in the cache it returns without a request, and the
     * activity stays open.
     */
    private void submitAssignment() {
        SecurityHome home = HomeChannels.getFunctionalHome(getCache().getHome(),
                FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);

        if (home == null) {
            return;
        }

        Set<ChannelIdentifier> externalChannels = new HashSet<>();
        Set<ChannelIdentifier> internalChannels = new HashSet<>();

        for (String groupId : home.getFunctionalGroups()) {
            Group group = getCache().getGroup(groupId);

            if (group == null || group.getChannels().size() == 0) {
                continue;
            }

            for (ChannelIdentifier channelIdentifier : group.getChannels()) {
                Device device = getCache().getDevice(channelIdentifier.getDeviceId());
                if (device == null) {
                    continue;
                }
                FunctionalChannel channel = device.getFunctionalChannels().get(channelIdentifier.getChannelIndex());
                if (selectedChannels.contains(channel)) {
                    externalChannels.add(channelIdentifier);
                } else {
                    internalChannels.add(channelIdentifier);
                }
            }
        }

        Map<String, Set<ChannelIdentifier>> assignedChannels = new HashMap<>();
        // These keys name the two zones in the request body.
        assignedChannels.put("EXTERNAL", externalChannels);
        assignedChannels.put("INTERNAL", internalChannels);

        // Shown before the request starts, so every callback below finds progressDialog set when
        // it dismisses it.
        progressDialog = showProgressDialog(dialog -> {
            cancelAssignment(dialog);
        });

        SetZonesDeviceChannelAssignment requestContent = new SetZonesDeviceChannelAssignment(assignedChannels);
        deviceService.setZonesDeviceChannelAssignment(requestContent,
                new ResponseCallback<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        progressDialog.dismiss();
                        // Cleared before finishing, so a later saveOrFinish would not submit
                        // again.
                        hasChanges = false;
                        finish();
                    }
                },
                new ErrorCallback() {
                    @Override
                    public void onErrorResponse(int status, ErrorResponse errorResponse) {
                        progressDialog.dismiss();
                        // On error the message is shown and the activity still closes, so the
                        // unsaved selection is lost.
                        RestErrorHandler.handleError(SecurityZoneSelectionActivity.this, status,
                                errorResponse);
                        finish();
                    }

                    @Override
                    public void onErrorResponse(int status) {
                        progressDialog.dismiss();
                        RestErrorHandler.handleHttpError(SecurityZoneSelectionActivity.this, status);
                        finish();
                    }
                });
    }

    /**
     * Runs on every loader delivery but builds only while adapter is null. A delivery without a
     * security home builds nothing, so a later delivery can still build the list.
     */
    private void loadZones(Home home) {
        SecurityHome securityHome = HomeChannels.getFunctionalHome(home, FunctionCategory.SECURITY_AND_ALARM,
                SecurityHome.class);

        if (adapter == null && securityHome != null) {
            adapter = new SelectableChannelAdapter(this, getCache());
            adapter.setChannelListener(this);

            // Sensor channels per meta group id; zones keeps the meta groups whose headers will be
            // listed.
            Map<String, List<FunctionalChannel>> zoneChannels = new HashMap<>();
            List<MetaGroup> zones = new ArrayList<>();
            for (String groupId : securityHome.getFunctionalGroups()) {
                Group group = getCache().getGroup(groupId);

                if (group == null || group.getChannels().size() == 0) {
                    continue;
                }

                // Groups without a meta group have no zone header and are left out of the list.
                if (group.getMetaGroupId() == null) {
                    continue;
                }

                MetaGroup zone = getCache().getMetaGroup(group.getMetaGroupId());
                if (zone != null) {
                    zones.add(zone);
                }
                List<FunctionalChannel> channels = new ArrayList<>();
                for (ChannelIdentifier channelIdentifier : group.getChannels()) {
                    Device device = getCache().getDevice(channelIdentifier.getDeviceId());
                    if (device == null) {
                        continue;
                    }
                    FunctionalChannel channel = device.getFunctionalChannels().get(channelIdentifier.getChannelIndex());
                    // add all sensors which can be assigned to a zone
                    if ((channel instanceof IFeatureWindowState)
                            || (channel instanceof IFeatureSabotage)
                            || (channel instanceof IFeatureMotionDetection)
                            || (channel instanceof IFeaturePresenceDetection)
                            || (channel instanceof IFeatureLockState)
                            || (channel instanceof IFeatureAccelerationSensorState)
                            ) {
                        // Stores the owning device's type on the channel before it is listed.
                        channel.setDeviceType(device.getType());
                        channels.add(channel);
                    }
                }
                zoneChannels.put(group.getMetaGroupId(), channels);
            }

            FunctionalChannelDeviceComparator channelComparator = new FunctionalChannelDeviceComparator(this, getCache());

            // Zones follow the session's group ordering, and channels within a zone follow the
            // device comparator. Zones without sensor channels are skipped, so a header never
            // appears without rows. Example: zones [Z2, Z1] where Z1 has [c3, c1] and Z2 has none
            // give [Z1, c1, c3].
            Collections.sort(zones, metaGroupComparator);
            for (MetaGroup group : zones) {
                List<FunctionalChannel> channels = zoneChannels.get(group.getId());
                if (channels == null || channels.size() <= 0) {
                    continue;
                }

                Collections.sort(channels, channelComparator);

                listItems.add(group);
                listItems.addAll(channels);
            }

            // Preselects exactly the channels that are currently assigned to the external zone.
            SecurityZone externalZone = SecurityZoneUtils.getExternalZone(this);
            if (externalZone != null) {
                for (ChannelIdentifier channelIdentifier : externalZone.getChannels()) {
                    Device device = getCache().getDevice(channelIdentifier.getDeviceId());
                    if (device == null) {
                        continue;
                    }
                    selectedChannels.add(device.getFunctionalChannels().get(channelIdentifier.getChannelIndex()));
                }
            }

            // Items are set before the adapter is attached to the view.
            adapter.setItems(listItems);

            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);

            SecurityZone internalZone = SecurityZoneUtils.getInternalZone(this);
            // Editing is only allowed with no zone active and no activation running. The dialog is
            // posted through a Handler, so it opens after this loader callback returns rather than
            // inside it.
            if (securityHome.isActivationInProgress() ||
                ((externalZone != null) && externalZone.isActive()) ||
                ((internalZone != null) && internalZone.isActive())) {
                new Handler().postDelayed(() -> showDeactivationDialog(), 0);
            }
        }
    }

    @Override
    public boolean isChannelSelectable(FunctionalChannel channel) {
        // Every listed channel can be toggled.
        return true;
    }

    @Override
    public void onChannelToggled(FunctionalChannel channel) {
        String deviceId = channel.getDeviceId();
        Device device = getCache().getDevice(deviceId);
        // Index 0 of the device's functional channels is used as its first channel.
        FunctionalChannel channel0 = device.getFunctionalChannels().get(0);

        // the device's first channel is toggled together with the selected channel
        if (selectedChannels.contains(channel)) {
            selectedChannels.remove(channel);
            // channel0 is removed even if another channel of the same device is still checked.
            // Example: checking channels 1 and 2 gives {1, 0, 2}, and then unchecking 1 leaves
            // {2}.
            selectedChannels.remove(channel0);
        } else {
            selectedChannels.add(channel);
            selectedChannels.add(channel0);
        }
        // Any toggle counts as a change, even one that undoes an earlier toggle.
        hasChanges = true;
    }

    @Override
    public boolean isChannelSelected(FunctionalChannel channel) {
        // The adapter asks this for each row when it draws the row's checked state.
        return selectedChannels.contains(channel);
    }
}
