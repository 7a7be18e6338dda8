/*
 * Shows the shutter and shading channels of one switching group on a room page and sends level and
 * stop commands for them. onCreateView reads the group id that newInstance stored in the
 * arguments, wires the up, down, stop and "all" buttons, builds a per-device command service and a
 * group command service on the host's request queue, and starts a group loader whose deliveries
 * feed showGroupChannels. Row actions come back from the adapter through select, setLevel and
 * stop, while the buttons act on the whole group. Shutter level requests of both services are
 * cancelled in onStop.
 */
package de.eq3.pscc.android.ui.tabbed_room.pages;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IShadingChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IShutterChannel;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.control.SetPrimaryShadingLevel;
import de.eq3.pscc.android.api.dto.device.control.SetShutterLevel;
import de.eq3.pscc.android.api.dto.device.control.Stop;
import de.eq3.pscc.android.api.dto.group.switching.GroupStop;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupPrimaryShadingLevel;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupShutterLevel;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.SwitchingGroup;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.cloud.request.DeviceSettingsService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.comparators.DeviceComparator;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.loaders.GroupLoader;
import de.eq3.pscc.android.ui.room.shading_control.ShadingControlIntents;
import de.eq3.pscc.android.ui.room.adapters.ShadowDeviceListAdapter;
import de.eq3.pscc.android.ui.room.adapters.DeviceChannelItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * This fragment shows ShadingZone devices of a room in detail.
 */
public class ShadowPage extends TabbedRoomPageFragment implements ShadowDeviceListAdapter.ShadowDeviceListener {

    /**
     * Read from the arguments and null if absent. sendGroupShadingLevel and stopShade return
     * without sending when it is null.
     */
    private String groupId;

    /**
     * Sends commands to single device channels. It is used by setLevel and stop and stays null if
     * onCreateView returned early.
     */
    private DeviceCommandService shadeApi;
    /**
     * Sends commands to the whole group. It is used by the up, down and stop buttons.
     */
    private GroupService groupShadeApi;
    /**
     * Passed as the error callback of every request. Success responses are ignored throughout.
     */
    private ActivityErrorListener errorReporter;

    private ShadowDeviceListAdapter shadeAdapter;

    RecyclerView shadeList;
    ImageButton upButton;
    ImageButton downButton;
    Button stopButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle args = getArguments();
        if(args == null) {
            // Returning before the services are built leaves them null, so the command methods
            // that check them return without sending.
            return null;
        }
        groupId = args.getString("EXTRA_SHADING_GROUP_ID");

        View view = inflateLayout(R.layout.tabbed_room_page_shadow_layout, inflater, container);

        shadeList = (RecyclerView) view.findViewById(R.id.roomcontrol_shadow_list);
        upButton = (ImageButton)view.findViewById(R.id.frag_shadow_solution_button_up);
        upButton.setOnClickListener(this::onUpClick);
        downButton = (ImageButton)view.findViewById(R.id.frag_shadow_solution_button_down);
        downButton.setOnClickListener(this::onDownClick);
        stopButton = (Button)view.findViewById(R.id.frag_shadow_solution_button_stop);
        stopButton.setOnClickListener(this::onStopClick);
        View allButton = view.findViewById(R.id.frag_shadow_solution_all);
        allButton.setOnClickListener(this::onAllClick);

        AppSettings settings = getHostActivity().getSession();
        ContainerCache cache = getHostActivity().getCache();
        RequestQueue requestQueue = ((HMIPApplication)getHostActivity().getApp()).getRequestQueue();
        this.shadeApi = new DeviceSettingsService(settings, cache, requestQueue);
        this.groupShadeApi = new GroupApiClient(settings, cache, requestQueue);
        this.errorReporter = new ActivityErrorListener(getActivity());

        // Starts without items, and the first loader delivery fills it.
        shadeAdapter = new ShadowDeviceListAdapter(getActivity(), null);
        shadeAdapter.setListener(this);
        shadeList.setAdapter(shadeAdapter);
        shadeList.setHasFixedSize(true);
        shadeList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Start async loader
        final int loaderId = new Random().nextInt();

        GroupLoader groupLoader = new GroupLoader<SwitchingGroup>(getActivity(), groupId) {
            @Override
            public void deliver(SwitchingGroup group, Origin origin){
                // Every delivery rebuilds the list and resets the visibility of the buttons.
                showGroupChannels(group);
            }
        };

        LoaderManager.getInstance(this).initLoader(
                loaderId,
                null,
                groupLoader
        );
        return view;
    }

    @Override
    public void onDestroy() {
        if(shadeAdapter != null) {
            // Clears the listener so the adapter no longer calls back into this fragment.
            shadeAdapter.setListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        if(shadeApi != null) {
            // Only the SetShutterLevel and SetGroupShutterLevel request types are cancelled here.
            shadeApi.cancelRequests(SetShutterLevel.class);
        }
        if (groupShadeApi != null) {
            groupShadeApi.cancelRequests(SetGroupShutterLevel.class);
        }
        super.onStop();
    }

    public static ShadowPage newInstance(String groupId) {

        Bundle arguments = new Bundle();
        // This key must match the one read in onCreateView.
        arguments.putString("EXTRA_SHADING_GROUP_ID", groupId);

        ShadowPage fragment = new ShadowPage();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void onUpClick(View view) {
        moveUp();
    }

    private void onDownClick(View view) {
        moveDown();
    }

    private void onStopClick(View view) {
        stopShade();
    }
    private void onAllClick(View view) {
        openGroupShadingControl();
    }

    /**
     * moveUp passes 0.0 and moveDown passes 1.0. The request goes out with no success handling,
     * and errors go to errorReporter.
     */
    private void sendGroupShadingLevel(String groupId, double level) {
        if (this.groupId == null || groupShadeApi == null) {
            return;
        }

        final SetGroupPrimaryShadingLevel parameters = new SetGroupPrimaryShadingLevel(groupId, level);

        groupShadeApi.setGroupPrimaryShadingLevel(parameters, (result) -> {
        }, errorReporter);
    }

    private void showGroupChannels(SwitchingGroup group) {
        if (group == null) {
            // A null group empties the list but leaves the buttons as they were.
            shadeAdapter.setItems(new ArrayList<>(0));
        }
        else {
            LinkedList<DeviceChannelItem> shadeItems = new LinkedList<>();

            ContainerCache cache = this.getCache();
            List<Device> groupDevices = cache.getDevicesInGroup(group);
            // Sorting by label orders the rows by device label, and within each device all shutter
            // rows come before all shading rows.
            Collections.sort(groupDevices, DeviceComparator.labelComparator());

            for (Device shadeDevice : groupDevices) {
                List<FunctionalChannel> shutterChannels = shadeDevice.getFunctionalChannelByStateFeature(IFeatureShutterState.class);
                for (FunctionalChannel foundChannel : shutterChannels) {
                    // Only channels that are members of the group become rows. Example: a device
                    // with shutter channels 1 and 2, of which the group lists only channel 2, adds
                    // one row.
                    if (group.getChannels().contains(new ChannelIdentifier(foundChannel.getDeviceId(), foundChannel.getIndex()))) {
                        shadeItems.add(new DeviceChannelItem(shadeDevice, foundChannel));
                    }
                }

                List<FunctionalChannel> shadingChannels = shadeDevice.getFunctionalChannelByStateFeature(IFeaturePrimaryShadingState.class);
                for (FunctionalChannel foundChannel : shadingChannels) {
                    if (group.getChannels().contains(new ChannelIdentifier(foundChannel.getDeviceId(), foundChannel.getIndex()))) {
                        shadeItems.add(new DeviceChannelItem(shadeDevice, foundChannel));
                    }
                }
            }

            shadeAdapter.setItems(shadeItems);

            // A null processing flag counts as not processing. While the group is processing, only
            // the stop button is shown.
            if(Boolean.TRUE.equals(group.isProcessing())) {
                downButton.setVisibility(View.GONE);
                upButton.setVisibility(View.GONE);
                stopButton.setVisibility(View.VISIBLE);
            }
            else {
                downButton.setVisibility(View.VISIBLE);
                upButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void select(Device device, int channelIndex) {
        // Opens the control screen for one device channel. A null device does nothing.
        if (device != null) {
            HMIPApplication app = getHostActivity().getApp();
            Intent intent = ShadingControlIntents.createChannelIntent(app, device.getId(), channelIndex);
            startActivity(intent);
        }
    }

    public void moveDown() {
        // close shading
        sendGroupShadingLevel(groupId, 1.0);
    }

    public void openGroupShadingControl() {

        HMIPApplication app = getHostActivity().getApp();

        // If the group is not in the cache, the button does nothing.
        final SwitchingGroup group = (SwitchingGroup) getCache().getGroup(groupId);
        if (group != null) {
            Intent intent = ShadingControlIntents.createRoomGroupIntent(app, group);
            startActivity(intent);
        }
    }


    public void stopShade() {

        if (groupId == null || groupShadeApi == null) {
            return;
        }

        // Stops the whole group in one request.
        GroupStop parameters = new GroupStop(groupId);

        groupShadeApi.stopGroup(parameters, (result) -> {
        }, errorReporter);
    }

    public void moveUp() {
        // open shading
        sendGroupShadingLevel(groupId, 0.0);
    }

    @Override
    public void setLevel(Device device, int channelIndex, double level) {
        if (device == null) return;
        if (shadeApi == null) return;

        final ResponseCallback<Void> noopCallback = (result) -> {
        };

        // channelIndex is used as the position in the device's functional channel list. Both type
        // checks run on their own, so a channel that implements both interfaces gets two requests,
        // and one that implements neither gets none.
        FunctionalChannel channel = device.getFunctionalChannels().get(channelIndex);
        if (channel instanceof IShutterChannel) {
            SetShutterLevel shadingState = new SetShutterLevel(device.getId(), channelIndex, level);
            shadeApi.sendSetShutterLevel(shadingState, noopCallback, errorReporter);
        }
        if (channel instanceof IShadingChannel) {
            SetPrimaryShadingLevel shadingState = new SetPrimaryShadingLevel(device.getId(), channelIndex, level);
            shadeApi.sendSetPrimaryShadingLevel(shadingState, noopCallback, errorReporter);
        }
    }

    @Override
    public void stop(Device device, int channelIndex) {
        final ResponseCallback<Void> noopCallback = (result) -> {
        };

        if (shadeApi == null) {
            return;
        }

        // Sends a stop for the single channel. Errors go to errorReporter.
        Stop parameters = new Stop(device.getId(), channelIndex);
        shadeApi.sendStop(parameters, noopCallback, errorReporter);
    }
}
