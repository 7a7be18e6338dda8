/*
 * Lets the user edit which shutter or shading actuator channels belong to a linked shutter group
 * driven by a blind-group remote-control channel. onCreate finds the group and the remote channel
 * in the cache, using saved state or intent extras, and fills a selection set with the group's
 * shutter and shading channels. That one set object is passed by reference to both fragments, so
 * removals in the list fragment and additions from the chooser (through onChannelsSelected) edit
 * the same data. A back press, or the home button on the list, sends the selection to the server
 * and finishes after a successful response; the home button on the chooser returns to the list
 * without saving.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import de.eq3.pscc.android.api.dto.group.SetGroupChannels;
import de.eq3.pscc.android.api.dto.group.linked.CreateExtendedLinkedGroupForSensorRequest;
import de.eq3.pscc.android.api.dto.group.linked.ListAssignableChannelsRequest;
import de.eq3.pscc.android.api.dto.group.linked.ListAssignableChannelsResponse;
import de.eq3.pscc.android.api.dto.group.linked.SetGroupVisibilityRequest;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.BlindGroupRemoteControlChannel;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.devices.channels.ShadingChannel;
import de.eq3.pscc.android.data.model.devices.channels.ShutterChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedShutterGroup;
import de.eq3.pscc.android.feature.support.ChannelChecks;
import de.eq3.pscc.android.helper.ChannelGroupInfo;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;

import java.util.HashSet;
import java.util.Set;

public class HDRemoteActorsActivity extends BaseHomeActivity implements HDRemoteActorsFragment.Callbacks {

    /**
     * Null until it is resolved from the cache or created by the fragment and reported through
     * onGroupChanged; saving and adding actors both return early while it is null.
     */
    private ExtendedLinkedShutterGroup linkedGroup;
    /**
     * Set in onCreate only when the referenced channel exists and is a
     * BlindGroupRemoteControlChannel; otherwise it stays null.
     */
    private BlindGroupRemoteControlChannel remoteChannel;
    /**
     * Holds the progress dialog of whichever request was started last; each new request overwrites
     * it, and onPause dismisses it.
     */
    private ProgressDialog progressDialog5;
    /**
     * Lets the home button tell whether the chooser or the list is on screen.
     */
    private Fragment currentFragment;
    private GroupService requestSender;
    /**
     * Shared with every fragment this activity creates, so it must stay the same object; it is
     * cleared nowhere and only grows through onChannelsSelected.
     */
    private Set<FunctionalChannel> selectedChannels = new HashSet<>();


    /**
     * The dialog is indeterminate and cancelable. Cancelling runs the given listener, which passes
     * the matching request class to cancelRequests.
     */
    private ProgressDialog showProgressDialog(DialogInterface.OnCancelListener cancelListener) {
        return ProgressDialog.show(this, "",
            this.getString(de.eq3.pscc.android.R.string.progress_dialog_text_submit_data), true, true, cancelListener);
    }


    /**
     * Cancel listener for the assignable-channel load started in onAddActorsRequested.
     */
    private void cancelAssignableChannelsLoad(DialogInterface dialog) {
        requestSender.cancelRequests(ListAssignableChannelsRequest.class);
    }


    /**
     * Success path of the assignable-channel request: it closes the progress dialog and swaps the
     * list for the chooser, handing over the server's assignable and unassignable channels
     * together with the current selection set.
     */
    private void showChannelChooser(ListAssignableChannelsResponse channelOptions) {
        progressDialog5.dismiss();
        Fragment fragment =
            HDChooseRemoteActorsFragment.newInstance(channelOptions.getAssignableActuatorChannels(), channelOptions.getUnassignableActuatorChannels(), selectedChannels);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(de.eq3.pscc.android.R.id.hd_fragment_container, fragment);
        transaction.commit();
        currentFragment = fragment;
    }


    /**
     * Cancel listener for the save request started in saveChannelsAndExit.
     */
    private void cancelSetChannelsRequest(DialogInterface ignored) {
        requestSender.cancelRequests(SetGroupChannels.class);
    }


    /**
     * Runs after the save request succeeds, and the response argument is not read. remoteChannels
     * holds the chosen actuators plus the remote channel, so it equals linkedGroup.getChannels()
     * only when the membership is unchanged. If they differ and ChannelChecks reports an
     * unreachable controllable channel among the group's channels, the hint dialog is shown and
     * closing it leaves the screen; in every other case the screen is left right away.
     */
    private void confirmDiscardChanges(Set<ChannelIdentifier> remoteChannels, SimpleHintDialogFragment discardConfirmDialog,
            ListAssignableChannelsResponse ignored) {
        progressDialog5.dismiss();
        if (!remoteChannels.equals(linkedGroup.getChannels())) {
            if (ChannelChecks.hasUnreachableControllable(this, linkedGroup.getChannels())) {
                discardConfirmDialog.show(getSupportFragmentManager(), null);
                return;
            }
        }
        super.onBackPressed();
        finish();
    }


    /**
     * Builds the launch intent with the three keys that onCreate reads back. remoteChannelId must
     * be the decimal key of the channel in the remote device's functional channel map, because
     * onCreate parses it with Integer.valueOf.
     */
    public static Intent createIntent(Context callerContext, String linkedGroupId, String remoteDeviceId, String remoteChannelId) {
        Intent intentNavHelp = new Intent(callerContext, HDRemoteActorsActivity.class);
        intentNavHelp.putExtra("de.eq3.pscc.android.ui.settings.extra.LinkedGroupId", linkedGroupId);
        intentNavHelp.putExtra("de.eq3.pscc.android.ui.settings.extra.BlindGroupRemoteControlChannelDeviceId", remoteDeviceId);
        intentNavHelp.putExtra("de.eq3.pscc.android.ui.settings.extra.BlindGroupRemoteControlChannelGroupId", remoteChannelId);
        return intentNavHelp;
    }


    /**
     * Runs on every back press. Without a linked group it returns and the activity is not finished
     * here.
     */
    private void saveChannelsAndExit() {
        if (linkedGroup == null) {
            return;
        }

        // The request carries only the actuator identifiers. remoteChannels also adds the remote
        // channel so it can be compared with the group's full channel set. For example, selections
        // A:1 and B:1 with remote R:2 send {A:1, B:1} and compare {A:1, B:1, R:2}.
        Set<ChannelIdentifier> remoteChannels = new HashSet();
        Set<ChannelIdentifier> channels = new HashSet();
        for (FunctionalChannel channel : selectedChannels) {
            channels.add(channel.toChannelIdentifier());
        }

        remoteChannels.addAll(channels);
        if (remoteChannel != null) {
            remoteChannels.add(remoteChannel.toChannelIdentifier());
        }

        progressDialog5 = showProgressDialog(this::cancelSetChannelsRequest);
        // Built now but shown only from confirmDiscardChanges; both of its outcomes leave the
        // screen in the same way.
        SimpleHintDialogFragment discardConfirmDialog =
            SimpleHintDialogFragment.createWithListener(getString(de.eq3.pscc.android.R.string.hint), getString(de.eq3.pscc.android.R.string.switching_groups_sensors_keypress),
                de.eq3.pscc.android.R.string.ok, new SimpleHintDialogFragment.HintListener() {
                    @Override
                    public void onCancelled() {
                        // Calls the superclass directly, because this class's onBackPressed would
                        // start another save.
                        HDRemoteActorsActivity.super.onBackPressed();
                        HDRemoteActorsActivity.this.finish();
                    }


                    @Override
                    public void onGotIt() {
                        HDRemoteActorsActivity.super.onBackPressed();
                        HDRemoteActorsActivity.this.finish();
                    }
                });

        // The success callback is typed for a ListAssignableChannelsResponse, which
        // confirmDiscardChanges accepts but ignores.
        ResponseCallback<ListAssignableChannelsResponse> responseCallback = channelOptions ->
            confirmDiscardChanges(remoteChannels, discardConfirmDialog, channelOptions);


        // On failure the dialog is closed and the error is shown, but the activity stays open, so
        // the user can press back again to retry.
        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onErrorResponse(int code) {
                if (progressDialog5 != null) {
                    progressDialog5.dismiss();
                }
                RestErrorHandler.handleHttpError(HDRemoteActorsActivity.this, code);
            }


            @Override
            public void onErrorResponse(int code, ErrorResponse errorResponse) {
                if (progressDialog5 != null) {
                    progressDialog5.dismiss();
                }
                RestErrorHandler.handleError(HDRemoteActorsActivity.this, code, errorResponse);
            }
        };

        SetGroupChannels request = new SetGroupChannels(linkedGroup.getId(), channels);
        requestSender.setLinkedGroupActuatorChannels(request, responseCallback, errorCallback);
    }


    /**
     * Creates a new list fragment each time around the shared selection, so returning from the
     * chooser shows what was added there. The title uses the group label first, then the remote
     * index; with neither set, the title is left as it was.
     */
    private void showChannelsFragment() {

        HDRemoteActorsFragment fragment = HDRemoteActorsFragment.newInstance(linkedGroup, remoteChannel, selectedChannels);

        if (linkedGroup != null) {
            setTitle(linkedGroup.getLabel());
        } else if (remoteChannel != null) {
            setTitle(String.format(getString(de.eq3.pscc.android.R.string.remote_control_group), remoteChannel.getIndex()));
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(de.eq3.pscc.android.R.id.hd_fragment_container, fragment);
        transaction.commit();

        currentFragment = fragment;
    }


    @Override
    public void onGroupChanged(ExtendedLinkedShutterGroup group) {
        linkedGroup = group;
    }


    @Override
    public void onChannelsSelected(ChannelGroupInfo selection) {
        selectedChannels.addAll(selection.getChannels());
        showChannelsFragment();
    }


    @Override
    public void onAddActorsRequested() {
        if (linkedGroup == null) {
            return;
        }

        progressDialog5 = showProgressDialog(this::cancelAssignableChannelsLoad);

        ListAssignableChannelsRequest request = new ListAssignableChannelsRequest(linkedGroup.getId());

        requestSender.listAssignableChannels(request, response -> {
            showChannelChooser(response);
        }, new ErrorCallback() {
            @Override
            public void onErrorResponse(int code) {
                progressDialog5.dismiss();
                RestErrorHandler.handleHttpError(HDRemoteActorsActivity.this, code);
            }


            @Override
            public void onErrorResponse(int code, ErrorResponse errorResponse) {
                progressDialog5.dismiss();
                RestErrorHandler.handleError(HDRemoteActorsActivity.this, code, errorResponse);
            }
        });
    }


    @Override
    public void onBackPressed() {
        saveChannelsAndExit();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(de.eq3.pscc.android.R.layout.activity_hd_remote_actors);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Saved state comes before the extras because onSaveInstanceState copies the extras and
        // then replaces the group id with one that may have been created during the session.
        Bundle data = savedInstanceState;
        if (data == null) {
            data = getIntent().getExtras();
        }

        if (data != null) {
            Group group = getCache().getGroup(data.getString("de.eq3.pscc.android.ui.settings.extra.LinkedGroupId"));
            if (group instanceof ExtendedLinkedShutterGroup) {
                linkedGroup = (ExtendedLinkedShutterGroup) group;
            }

            String remoteDeviceId = data.getString("de.eq3.pscc.android.ui.settings.extra.BlindGroupRemoteControlChannelDeviceId");
            String remoteGroupId = data.getString("de.eq3.pscc.android.ui.settings.extra.BlindGroupRemoteControlChannelGroupId");

            Device remoteDevice = getCache().getDevice(remoteDeviceId);
            if (remoteDevice != null) {
                // The channel key must be a decimal string; a null or non-numeric value makes
                // Integer.valueOf throw.
                FunctionalChannel fc = remoteDevice.getFunctionalChannels().get(Integer.valueOf(remoteGroupId));
                if (fc instanceof BlindGroupRemoteControlChannel) {
                    remoteChannel = (BlindGroupRemoteControlChannel) fc;
                }
            }
        }

        // The selection starts from the group's members, keeping only shutter and shading
        // channels. This leaves out the remote channel and any channel whose device is not in the
        // cache.
        if (linkedGroup != null) {
            for (ChannelIdentifier channelIdentifier : linkedGroup.getChannels()) {
                Device device = getCache().getDevice(channelIdentifier.getDeviceId());
                if (device != null) {
                    FunctionalChannel channel = device.getFunctionalChannels().get(channelIdentifier.getChannelIndex());
                    if (channel instanceof ShutterChannel || channel instanceof ShadingChannel) {
                        selectedChannels.add(channel);
                    }
                }
            }
        }

        // Created before the first fragment is shown, since the fragment's callbacks use it.
        requestSender = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());

        showChannelsFragment();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home on the chooser goes back to the list without saving; anywhere else it acts like
        // back and saves.
        if (item.getItemId() == android.R.id.home) {
            if (this.currentFragment instanceof HDChooseRemoteActorsFragment) {
                showChannelsFragment();
            } else {
                this.onBackPressed();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The extras are copied first so that the remote device and channel keys survive, and then
        // the group id is overwritten with the current group.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            outState.putAll(extras);
        }
        if (linkedGroup != null) {
            outState.putString("de.eq3.pscc.android.ui.settings.extra.LinkedGroupId", String.valueOf(linkedGroup.getId()));
        }
    }


    @Override
    protected void onPause() {
        // The dialog is closed so that it does not outlive the visible activity; the requests are
        // cancelled later in onStop.
        super.onPause();
        if (progressDialog5 != null) {
            progressDialog5.dismiss();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();

        if (requestSender != null) {
            // Cancels through this activity's client each request class this screen issues,
            // including the two that originate in the fragment.
            requestSender.cancelRequests(SetGroupChannels.class);
            requestSender.cancelRequests(ListAssignableChannelsRequest.class);
            requestSender.cancelRequests(CreateExtendedLinkedGroupForSensorRequest.class);
            requestSender.cancelRequests(SetGroupVisibilityRequest.class);
        }
    }
}
