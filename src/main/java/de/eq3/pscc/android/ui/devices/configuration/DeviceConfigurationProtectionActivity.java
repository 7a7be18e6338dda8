/*
 * Shows the pump or valve protection settings of one device channel and sends the value the user
 * picks to the server. onCreate reads the device id, channel index, protection type and optional
 * group id from the intent built by createIntent. It then starts a device loader and, when a group
 * was found, a group loader, and each delivery calls bindDevice to rebuild the adapter's entries.
 * A click on an entry reaches one of four dialog methods through onItemClick. The chosen value is
 * sent as a device request or, for pump settings with a group, as a group request, and all
 * submissions share one progress dialog field.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureValveProtection;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeaturePumpProtection;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.SetPumpProtectionDuration;
import de.eq3.pscc.android.api.dto.device.configuration.SetPumpProtectionSwitchingInterval;
import de.eq3.pscc.android.api.dto.device.configuration.SetValveProtectionDuration;
import de.eq3.pscc.android.api.dto.device.configuration.SetValveProtectionSwitchingInterval;
import de.eq3.pscc.android.api.dto.group.heating.SetPumpProtectionDurationForGroup;
import de.eq3.pscc.android.api.dto.group.heating.SetPumpProtectionSwitchingIntervalForGroup;
import de.eq3.pscc.android.loaders.DeviceLoader;
import de.eq3.pscc.android.loaders.GroupLoader;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.HeatingCoolingDemandPumpGroup;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.DeviceSettingsService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DeviceConfigurationProtectionActivity
        extends BaseHomeActivity
        implements DeviceConfigurationAdapter.ConfigurationListener {

    /**
     * Assigned in onCreate after setContentView, where the adapter is attached to it.
     */
    ListView configurationList;

    /**
     * Holds the entries built by bindDevice and reports clicks back to this activity through
     * onItemClick.
     */
    private DeviceConfigurationAdapter adapter;
    /**
     * Read from the intent in onCreate; used for the device loader and for every device-level
     * request, which reads it when the user confirms a value.
     */
    private String deviceId;
    /**
     * Stays null until bindDevice receives a loaded device, and each dialog method returns early
     * while it is null.
     */
    private Device device;
    /**
     * Parsed from a string extra in onCreate and used by bindDevice as a position in the device's
     * functional channel list.
     */
    private int channelIndex;
    /**
     * First looked up from the cache in onCreate, then overwritten by each bindDevice call, so
     * group loader deliveries update it.
     */
    private Group group;
    /**
     * Sends the device-level protection requests and cancels them by request class.
     */
    private DeviceSettingsService deviceCommands;
    /**
     * Sends the group-level pump protection requests and cancels them by request class.
     */
    private GroupApiClient protectionCommands;
    /**
     * Shared by every submission: each new request overwrites it, and the callbacks dismiss
     * whatever dialog it holds when they run.
     */
    private ProgressDialog progressDialog3;
    /**
     * Read first in onCreate; selects the subtitle, which entries bindDevice builds and which
     * request classes onStop cancels.
     */
    private ProtectionType protectionType;

    /**
     * Opens an indeterminate, cancelable progress dialog with an empty title; backing out of it
     * calls cancelListener, which the callers use to cancel the pending request by its class.
     */
    private ProgressDialog showSubmitProgress2(final DialogInterface.OnCancelListener cancelListener) {
        return ProgressDialog.show(this, "", getString(R.string.progress_dialog_text_submit_data), true, true, cancelListener);
    }

    /**
     * Builds the launch intent whose extras onCreate reads back under the same keys. The channel
     * index travels as text, e.g. 2 becomes "2" and is parsed back to 2, and the protection type
     * travels as its enum name for ProtectionType.valueOf. The group id is added only when a group
     * is given.
     */
    public static Intent createIntent(Context context, String deviceId, int channelIndex, Group group,
            ProtectionType protectionType) {
        Intent intent = new Intent(context, DeviceConfigurationProtectionActivity.class);
        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("EXTRA_CHANNEL_INDEX", String.valueOf(channelIndex));
        intent.putExtra("EXTRA_PROTECTION_TYPE", protectionType.name());
        if (group != null) {
            intent.putExtra("EXTRA_GROUP_ID", group.getId());
        }
        return intent;
    }

    /**
     * Opens one pump protection duration dialog per channel in the entry and wires the chosen
     * duration to a request; does nothing before a device has been bound.
     */
    private void showPumpDurationDialog(final ChannelGroup item) {
        if (device == null) {
            return;
        }

        for (final FunctionalChannel channel : item.getChannels()) {
            int channelDuration;
            Group group = item.getGroup();
            // For a HeatingCoolingDemandPumpGroup the dialog starts from the group's duration;
            // otherwise the channel must implement IFeaturePumpProtection, or the cast throws
            // ClassCastException.
            if (group instanceof HeatingCoolingDemandPumpGroup) {
                group = item.getGroup();
                channelDuration = ((HeatingCoolingDemandPumpGroup) item.getGroup()).getPumpProtectionDuration();

            } else {
                channelDuration = ((IFeaturePumpProtection) channel).getPumpProtectionDuration();
            }

            ProtectionDurationDialogFragment fragment =
                    ProtectionDurationDialogFragment.newInstance(channelDuration,
                            ProtectionType.PUMP,
                            R.string.duration_short);

            // Any non-null group, whatever its type, receives the group request; without a group
            // the value goes to this device's channel.
            if (group != null) {
                // The local group is assigned more than once, so it is not effectively final and
                // cannot be captured by the anonymous listener; this final copy can.
                final Group targetGroup = group;
                fragment.setOnDurationSelectedListener(new ProtectionDurationDialogFragment.OnDurationSelectedListener() {

                    @Override
                    public void onDurationSelected(int duration) {
                        // Group requests address the group by id only; no channel index is sent.
                        SetPumpProtectionDurationForGroup request =
                                new SetPumpProtectionDurationForGroup(targetGroup.getId(), duration);

                        // Opened before the request is sent, so the callbacks below have a dialog
                        // in the field to dismiss.
                        progressDialog3 = showSubmitProgress2(
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // Backing out of the progress dialog drops pending group
                                        // duration requests.
                                        protectionCommands.cancelRequests(SetPumpProtectionDurationForGroup.class);
                                    }
                                });

                        protectionCommands.setPumpProtectionDurationForGroup(
                                request,
                                new ResponseCallback<Void>() {

                                    @Override
                                    public void onResponse(Void v) {
                                        // Success only closes the progress dialog; the list is not
                                        // rebuilt here.
                                        progressDialog3.dismiss();
                                    }

                                },
                                new ErrorCallback() {

                                    @Override
                                    public void onErrorResponse(int status) {
                                        progressDialog3.dismiss();
                                        // Errors close the progress dialog before the error is
                                        // reported.
                                        RestErrorHandler.handleHttpError(DeviceConfigurationProtectionActivity.this, status);
                                    }

                                    // This variant carries the server's error body, which
                                    // RestErrorHandler.handleError receives together with the
                                    // status; the one-argument variant only has the HTTP status.
                                    @Override
                                    public void onErrorResponse(int status, ErrorResponse response) {
                                        progressDialog3.dismiss();
                                        RestErrorHandler.handleError(DeviceConfigurationProtectionActivity.this, status, response);
                                    }

                                });
                    }

                });

            } else {
                fragment.setOnDurationSelectedListener(new ProtectionDurationDialogFragment.OnDurationSelectedListener() {

                    @Override
                    public void onDurationSelected(int duration) {
                        // Device requests carry the device id from the intent and the index of the
                        // channel being iterated.
                        SetPumpProtectionDuration request = new SetPumpProtectionDuration(deviceId, channel.getIndex(), duration);
                        progressDialog3 =
                                showSubmitProgress2(
                                        new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                protectionCommands.cancelRequests(SetPumpProtectionDurationForGroup.class);
                                            }
                                        });

                        deviceCommands.setPumpProtectionDuration(
                                request,
                                new ResponseCallback<Void>() {

                                    @Override
                                    public void onResponse(Void v) {
                                        progressDialog3.dismiss();
                                    }

                                },
                                new ErrorCallback() {

                                    @Override
                                    public void onErrorResponse(int status) {
                                        progressDialog3.dismiss();
                                        RestErrorHandler.handleHttpError(DeviceConfigurationProtectionActivity.this, status);
                                    }

                                    @Override
                                    public void onErrorResponse(int status, ErrorResponse response) {
                                        progressDialog3.dismiss();
                                        RestErrorHandler.handleError(DeviceConfigurationProtectionActivity.this, status, response);
                                    }

                                });
                    }

                });
            }

            // Shown without a tag; an entry holding several channels would show one dialog per
            // channel.
            fragment.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Same flow as showPumpDurationDialog, applied to the pump switching interval; does nothing
     * before a device has been bound.
     */
    private void showPumpIntervalDialog(final ChannelGroup item) {
        if (device == null) {
            return;
        }

        for (final FunctionalChannel channel : item.getChannels()) {
            int channelInterval;
            Group group = item.getGroup();
            // The starting interval comes from a HeatingCoolingDemandPumpGroup when there is one,
            // else from the channel's IFeaturePumpProtection.
            if (group instanceof HeatingCoolingDemandPumpGroup) {
                group = item.getGroup();
                channelInterval = ((HeatingCoolingDemandPumpGroup) item.getGroup()).getPumpProtectionSwitchingInterval();

            } else {
                channelInterval = ((IFeaturePumpProtection) channel).getPumpProtectionSwitchingInterval();
            }

            SwitchingTimeDialogFragment fragment =
                    SwitchingTimeDialogFragment.newInstance(channelInterval,
                            ProtectionType.PUMP,
                            R.string.interval_short);

            if (group != null) {
                // Final copy for capture by the anonymous listener, as in showPumpDurationDialog.
                final Group targetGroup = group;
                fragment.setListener(new SwitchingTimeDialogFragment.OnIntervalSelectedListener() {

                    @Override
                    public void onIntervalSelected(int interval) {
                        SetPumpProtectionSwitchingIntervalForGroup request =
                                new SetPumpProtectionSwitchingIntervalForGroup(targetGroup.getId(), interval);

                        progressDialog3 = showSubmitProgress2(
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // Backing out of the progress dialog drops pending group
                                        // interval requests.
                                        protectionCommands.cancelRequests(SetPumpProtectionSwitchingIntervalForGroup.class);
                                    }
                                });
                        protectionCommands.setPumpProtectionSwitchingIntervalForGroup(
                                request,
                                new ResponseCallback<Void>() {

                                    @Override
                                    public void onResponse(Void v) {
                                        progressDialog3.dismiss();
                                    }

                                },
                                new ErrorCallback() {

                                    @Override
                                    public void onErrorResponse(int status) {
                                        progressDialog3.dismiss();
                                        RestErrorHandler.handleHttpError(DeviceConfigurationProtectionActivity.this, status);
                                    }

                                    @Override
                                    public void onErrorResponse(int status, ErrorResponse response) {
                                        progressDialog3.dismiss();
                                        RestErrorHandler.handleError(DeviceConfigurationProtectionActivity.this, status, response);
                                    }

                                });
                    }

                });

            } else {
                fragment.setListener(new SwitchingTimeDialogFragment.OnIntervalSelectedListener() {
                    @Override
                    public void onIntervalSelected(int interval) {
                        // Device-level request built from the intent's device id and this
                        // channel's index.
                        SetPumpProtectionSwitchingInterval request = new SetPumpProtectionSwitchingInterval(deviceId, channel.getIndex(), interval);
                        progressDialog3 = showSubmitProgress2(
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        deviceCommands.cancelRequests(SetPumpProtectionSwitchingInterval.class);
                                    }
                                });

                        deviceCommands.setPumpProtectionSwitchingInterval(
                                request,
                                new ResponseCallback<Void>() {
                                    @Override
                                    public void onResponse(Void v) {
                                        progressDialog3.dismiss();
                                    }

                                },
                                new ErrorCallback() {

                                    @Override
                                    public void onErrorResponse(int status) {
                                        progressDialog3.dismiss();
                                        RestErrorHandler.handleHttpError(DeviceConfigurationProtectionActivity.this, status);
                                    }

                                    @Override
                                    public void onErrorResponse(int status, ErrorResponse response) {
                                        progressDialog3.dismiss();
                                        RestErrorHandler.handleError(DeviceConfigurationProtectionActivity.this, status, response);
                                    }

                                });
                    }

                });
            }

            fragment.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Opens one valve protection duration dialog per channel; valve settings are only ever sent as
     * device requests, never to a group, and the channel must implement IFeatureValveProtection.
     */
    private void showValveDurationDialog(final ChannelGroup item) {
        if (device == null) {
            return;
        }

        for (final FunctionalChannel channel : item.getChannels()) {
            final FunctionalChannel channel1 = channel;
            ProtectionDurationDialogFragment fragment =
                    ProtectionDurationDialogFragment.newInstance(
                            ((IFeatureValveProtection) channel).getValveProtectionDuration(),
                            ProtectionType.VALVE,
                            R.string.duration_short);
            // The listener reads deviceId when the user confirms a value, not when the dialog is
            // built.
            fragment.setOnDurationSelectedListener(new ProtectionDurationDialogFragment.OnDurationSelectedListener() {
                @Override
                public void onDurationSelected(int duration) {
                    SetValveProtectionDuration request = new SetValveProtectionDuration(deviceId, channel1.getIndex(), duration);
                    progressDialog3 = showSubmitProgress2(
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    deviceCommands.cancelRequests(SetValveProtectionDuration.class);
                                }
                            });
                    deviceCommands.setValveProtectionDuration(
                            request,
                            new ResponseCallback<Void>() {
                                @Override
                                public void onResponse(Void v) {
                                    progressDialog3.dismiss();
                                }

                            },
                            new ErrorCallback() {

                                @Override
                                public void onErrorResponse(int status) {
                                    progressDialog3.dismiss();
                                    RestErrorHandler.handleHttpError(DeviceConfigurationProtectionActivity.this, status);
                                }

                                @Override
                                public void onErrorResponse(int status, ErrorResponse response) {
                                    progressDialog3.dismiss();
                                    RestErrorHandler.handleError(DeviceConfigurationProtectionActivity.this, status, response);
                                }

                            });
                }

            });

            fragment.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Valve interval counterpart of showValveDurationDialog, starting from the channel's current
     * switching interval and sending a device request.
     */
    private void showValveIntervalDialog(final ChannelGroup item) {
        if (device == null) {
            return;
        }

        for (final FunctionalChannel channel : item.getChannels()) {
            final FunctionalChannel channel1 = channel;
            SwitchingTimeDialogFragment fragment =
                    SwitchingTimeDialogFragment.newInstance(
                            ((IFeatureValveProtection) channel).getValveProtectionSwitchingInterval(),
                            ProtectionType.VALVE,
                            R.string.interval_short);
            fragment.setListener(new SwitchingTimeDialogFragment.OnIntervalSelectedListener() {

                @Override
                public void onIntervalSelected(int interval) {
                    SetValveProtectionSwitchingInterval request = new SetValveProtectionSwitchingInterval(deviceId, channel1.getIndex(), interval);
                    progressDialog3 = showSubmitProgress2(
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    deviceCommands.cancelRequests(SetValveProtectionSwitchingInterval.class);
                                }
                            });
                    deviceCommands.setValveProtectionSwitchingInterval(
                            request,
                            new ResponseCallback<Void>() {
                                @Override
                                public void onResponse(Void v) {
                                    progressDialog3.dismiss();
                                }

                            }, new ErrorCallback() {

                        @Override
                        public void onErrorResponse(int status) {
                            progressDialog3.dismiss();
                            RestErrorHandler.handleHttpError(DeviceConfigurationProtectionActivity.this, status);
                        }

                        @Override
                        public void onErrorResponse(int status, ErrorResponse response) {
                            progressDialog3.dismiss();
                            RestErrorHandler.handleError(DeviceConfigurationProtectionActivity.this, status, response);
                        }

                    });
                }

            });

            fragment.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Rebuilds the list for the loaded device. Both loaders call it, so it runs again on every
     * device or group delivery; a null device, e.g. a group delivery arriving before the device
     * loader has delivered, leaves the screen unchanged.
     */
    private void bindDevice(Device device, Group group) {
        if (device == null) {
            return;
        }

        // Storing the device is what lets the dialog methods run past their null check.
        this.device = device;
        this.group = group;

        // The title shows the device label only when an action bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(device.getLabel());
        }

        // Four entries are created, but only the two matching protectionType can be added; each
        // holds the one selected channel.
        List<ChannelGroup> items = new ArrayList<>();
        ChannelGroup pumpProtectionSwitchingInterval =
                new ChannelGroup(channelIndex, device, new HashSet<>(), ChannelGroup.OptionalFeatureType.IFeaturePumpProtectionSwitchingInterval);
        ChannelGroup pumpProtectionDuration =
                new ChannelGroup(channelIndex, device, new HashSet<>(), ChannelGroup.OptionalFeatureType.IFeaturePumpProtectionDuration);
        ChannelGroup valveProtectionSwitchingInterval =
                new ChannelGroup(channelIndex, device, new HashSet<>(), ChannelGroup.OptionalFeatureType.IFeatureValveProtectionSwitchingInterval);
        ChannelGroup valveProtectionDuration =
                new ChannelGroup(channelIndex, device, new HashSet<>(), ChannelGroup.OptionalFeatureType.IFeatureValveProtectionDuration);
        // channelIndex is used as a list position; an index outside the list throws
        // IndexOutOfBoundsException.
        FunctionalChannel channel = device.getFunctionalChannels().get(channelIndex);
        if (protectionType == ProtectionType.PUMP) {
            pumpProtectionSwitchingInterval.getChannels().add(channel);
            pumpProtectionDuration.getChannels().add(channel);

            int interval;
            // Only a HeatingCoolingDemandPumpGroup is attached to the pump entries, and its
            // interval replaces the channel's when deciding which entries to show.
            if (group instanceof HeatingCoolingDemandPumpGroup) {
                pumpProtectionSwitchingInterval.setGroup(group);
                pumpProtectionDuration.setGroup(group);
                interval = ((HeatingCoolingDemandPumpGroup) pumpProtectionSwitchingInterval.getGroup()).getPumpProtectionSwitchingInterval();

            } else {
                interval = ((IFeaturePumpProtection) channel).getPumpProtectionSwitchingInterval();
            }

            // The duration entry is only offered once a switching interval is set
            items.add(pumpProtectionSwitchingInterval);
            // With interval 0 the list has just the interval entry; with interval 10 it also gets
            // the duration entry.
            if (interval > 0) {
                items.add(pumpProtectionDuration);
            }

        } else {
            // Valve entries never get a group, and the channel must implement
            // IFeatureValveProtection for the cast below.
            valveProtectionSwitchingInterval.getChannels().add(channel);
            valveProtectionDuration.getChannels().add(channel);
            items.add(valveProtectionSwitchingInterval);
            // Same rule as for pumps, e.g. a valve interval of 0 gives a one-entry list.
            if (((IFeatureValveProtection) channel).getValveProtectionSwitchingInterval() > 0) {
                items.add(valveProtectionDuration);
            }
        }

        // Hands the new list to the adapter, and notifyDataSetChanged makes the ListView redraw
        // it.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enum.valueOf throws if the extra is missing or not a ProtectionType name, so the intent
        // should come from createIntent.
        protectionType = ProtectionType.valueOf(getIntent().getStringExtra("EXTRA_PROTECTION_TYPE"));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (protectionType == ProtectionType.PUMP) {
                getSupportActionBar().setSubtitle(R.string.pump_protection);

            } else {
                getSupportActionBar().setSubtitle(R.string.valve_protection);
            }
        }
        // The layout has to be set before findViewById below, or the list lookup returns null.
        setContentView(R.layout.activity_device_configuration_protection);

        configurationList = (ListView) findViewById(R.id.configurationProtectionList);

        // Both clients are built from the same app settings, cache and request queue.
        deviceCommands = new DeviceSettingsService(getApp().getSettings(), getCache(), getApp().getRequestQueue());
        protectionCommands = new GroupApiClient(getApp().getSettings(), getCache(), getApp().getRequestQueue());
        deviceId = getIntent().getStringExtra("EXTRA_DEVICE_ID");
        // Parses the text written by createIntent; a missing or non-numeric extra throws
        // NumberFormatException.
        channelIndex = Integer.valueOf(getIntent().getStringExtra("EXTRA_CHANNEL_INDEX"));
        // Looked up from the cache by the id createIntent stored; this initial value decides
        // whether the group loader is started below.
        group = getCache().getGroup(getIntent().getStringExtra("EXTRA_GROUP_ID"));

        adapter = new DeviceConfigurationAdapter(this, this);
        configurationList.setAdapter(adapter);
        adapter.setListener(this);
        // Loader 0 watches the device: an empty result closes the screen, and each delivery
        // rebuilds the list with the current group field.
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(0, null, new DeviceLoader<Device>(this, deviceId) {

            @Override
            public void onEmpty(Origin origin) {
                finish();
            }

            @Override
            public void deliver(Device device, Origin origin) {
                bindDevice(device, group);
            }

        });

        // Loader 1 watches the group only when the cache had one; each delivery rebinds with the
        // last device and the new group, and bindDevice ignores it until a device has arrived.
        if (group != null) {
            androidx.loader.app.LoaderManager.getInstance(this).initLoader(1, null, new GroupLoader<Group>(this, group.getId()) {

                @Override
                public void deliver(Group group, Origin origin) {
                    bindDevice(device, group);
                }

            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen rather than navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pending requests are cancelled by request class when the activity stops; the classes depend
     * on protectionType, and each client is checked for null first.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (deviceCommands != null) {
            if (protectionType == ProtectionType.PUMP) {
                deviceCommands.cancelRequests(SetPumpProtectionDuration.class);
                deviceCommands.cancelRequests(SetPumpProtectionSwitchingInterval.class);

            } else {
                deviceCommands.cancelRequests(SetValveProtectionDuration.class);
            }
        }
        if (protectionCommands != null && protectionType == ProtectionType.PUMP) {
            protectionCommands.cancelRequests(SetPumpProtectionSwitchingInterval.class);
            protectionCommands.cancelRequests(SetPumpProtectionDurationForGroup.class);
        }
    }

    @Override
    public void onDeviceGroupLongClick(Device device, View view, Integer channelId, String groupId) {
        // don't change anything
    }

    /**
     * Dispatches a clicked entry to the dialog for its feature type; any other type is ignored.
     */
    @Override
    public void onItemClick(ChannelGroup item) {
        switch (item.getType()) {
            case IFeatureValveProtectionSwitchingInterval:
                showValveIntervalDialog(item);
                break;

            case IFeatureValveProtectionDuration:
                showValveDurationDialog(item);
                break;

            case IFeaturePumpProtectionDuration:
                showPumpDurationDialog(item);
                break;

            case IFeaturePumpProtectionSwitchingInterval:
                showPumpIntervalDialog(item);
                break;
        }
    }

    /**
     * Chosen by the caller of createIntent and passed by name; PUMP entries can send group
     * requests, VALVE entries only device requests.
     */
    public enum ProtectionType {

        PUMP,
        VALVE

    }

}
