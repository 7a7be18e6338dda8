/*
 * Lists the switchable channels of one switching group and sends switch and dim commands for each
 * channel. It also offers group-wide on and off and opens the dim-level screen for the group.
 * onCreateView reads the group id, binds the buttons, and creates a device service and a group
 * service. It then starts a group loader whose deliveries call populateChannels to rebuild the
 * list, and registers the page as the adapter listener. onStop cancels pending switch requests of
 * both services.
 */
package de.eq3.pscc.android.ui.tabbed_room.pages;

import androidx.loader.app.LoaderManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureDimmerState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSwitchState;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.control.SetDimLevel;
import de.eq3.pscc.android.api.dto.device.control.SetSwitchState;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.SwitchingGroup;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.loaders.GroupLoader;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.comparators.DeviceComparator;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.DeviceSettingsService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.room.DimLevelActivity;
import de.eq3.pscc.android.ui.room.adapters.DeviceChannelItem;
import de.eq3.pscc.android.ui.room.adapters.LightAndShadowAdapter;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class LightPage extends TabbedRoomPageFragment implements LightAndShadowAdapter.LightAndShadowListener {

    RecyclerView lightList;
    private LightAndShadowAdapter lightAdapter;
    /**
     * Sends per-channel switch and dim commands; created in onCreateView.
     */
    private DeviceCommandService switchApi;
    /**
     * Sends switch commands for the whole group; created in onCreateView.
     */
    private GroupService groupSwitchApi;
    private String groupId;

    public static LightPage newInstance(final String groupId) {

        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_SWITCHING_GROUP_ID", groupId);

        LightPage lightPage = new LightPage();
        lightPage.setArguments(arguments);
        return lightPage;
    }

    /**
     * The on button switches the whole group on.
     */
    private void onSwitchOnClicked(View view) {

        turnOn();
    }

    /**
     * The off button switches the whole group off.
     */
    private void onSwitchOffClicked(View view) {

        turnOff();
    }

    /**
     * The switch-all area opens the dim-level screen rather than switching anything.
     */
    private void onSwitchAllClicked(View view) {

        openDimLevel();
    }

    /**
     * Addresses one channel by device id and index; success is ignored and errors go to an error
     * listener on the activity.
     */
    private void sendSwitchState(String deviceId, int channel, boolean state) {
        // create payload and send to api
        SetSwitchState body = new SetSwitchState(deviceId, channel, state);

        ResponseCallback callback = (data) -> {
            // nothing to do on success
        };

        switchApi.sendSetSwitchState(body, callback, new ActivityErrorListener(this.getActivity()));
    }

    /**
     * The group payload shares its simple name with the device SetSwitchState imported above, so
     * it is written with its full package name. It carries only the group id and the target state.
     */
    private void sendGroupSwitchState(boolean state) {

        // create payload and send to api
        de.eq3.pscc.android.api.dto.group.switching.SetSwitchState body = new de.eq3.pscc.android.api.dto.group.switching.SetSwitchState(groupId, state);
        ResponseCallback callback = (response) -> {
            // nothing to do on success
        };

        groupSwitchApi.setSwitchState(body, callback, new ActivityErrorListener(this.getActivity()));
    }

    /**
     * The level is passed through unchanged; its range is whatever the adapter reports.
     */
    private void sendDimLevel(String deviceId, int channel, double level) {

        // create payload and send to api
        SetDimLevel body = new SetDimLevel(deviceId, channel, level);

        ResponseCallback callback = (data) -> {
            // nothing to do on success
        };

        switchApi.sendSetDimLevel(body, callback, new ActivityErrorListener(this.getActivity()));
    }

    /**
     * Keeps only channels that have a switch state and are also listed among the group's own
     * channels. The added set makes each device id and channel index pair appear once, which
     * relies on ChannelIdentifier's equals and hashCode. For example, a device with switch
     * channels 1 and 2 where only channel 1 belongs to the group yields one item.
     */
    private void populateChannels(SwitchingGroup switchingGroup) {

        List<DeviceChannelItem> deviceChannels = new LinkedList<>();
        List<Device> devices;
        devices = getCache().getDevicesInGroup(switchingGroup);
        Collections.sort(devices, DeviceComparator.labelComparator());
        // each group channel is listed only once
        Set<ChannelIdentifier> added = new HashSet<>();
        for (Device device : devices) {
            List<FunctionalChannel> functionalChannels = device.getFunctionalChannelByStateFeature(IFeatureSwitchState.class);
            for (FunctionalChannel functionalChannel : functionalChannels) {
                ChannelIdentifier channelIdentifier = new ChannelIdentifier(functionalChannel.getDeviceId(), functionalChannel.getIndex());
                if ((switchingGroup.getChannels().contains(channelIdentifier)) && !added.contains(channelIdentifier)) {
                    DeviceChannelItem did = new DeviceChannelItem(device, functionalChannel);
                    deviceChannels.add(did);
                    added.add(channelIdentifier);
                }
            }
        }
        lightAdapter.setItems(deviceChannels);
        lightAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the group from the cache and opens the dim-level screen only if the group has at least
     * one dimmer channel; otherwise the tap has no effect.
     */
    public void openDimLevel() {

        SwitchingGroup switchingGroup = (SwitchingGroup) getCache().getGroup(groupId);
        // check if the group has any dimmer channel
        if (GroupChannels.hasFeatureChannels(this, switchingGroup, IFeatureDimmerState.class)) {
            startActivity(DimLevelActivity.createRoomGroupIntent(getActivity(), switchingGroup));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getArguments() == null) {
            return null;
        }
        // The group id is null when the argument is missing.
        groupId = getArguments().getString("EXTRA_SWITCHING_GROUP_ID", null);
        View layout = inflateLayout(R.layout.tabbed_room_page_light_layout, inflater, container);
        lightList = (RecyclerView) layout.findViewById(R.id.roomcontrol_lightshadow_devicelist);

        layout.findViewById(R.id.roomcontrol_lightshadow_onbutton).setOnClickListener(view -> LightPage.this.onSwitchOnClicked(view));
        layout.findViewById(R.id.roomcontrol_lightshadow_offbutton).setOnClickListener(view -> LightPage.this.onSwitchOffClicked(view));
        layout.findViewById(R.id.switchall_layout).setOnClickListener(view -> LightPage.this.onSwitchAllClicked(view));

        AppSettings session = getHostActivity().getSession();
        ContainerCache cache = getCache();
        RequestQueue requestQueue = ((HMIPApplication) getHostActivity().getApp()).getRequestQueue();
        switchApi = new DeviceSettingsService(session, cache, requestQueue);
        groupSwitchApi = new GroupApiClient(session, cache, requestQueue);

        // The loader id is the hash of the class name; onDestroy recomputes it the same way, so
        // the two must stay in step.
        int requestId = this.getClass().getCanonicalName().hashCode();
        LoaderManager.getInstance(this).initLoader(requestId, null, new GroupLoader<SwitchingGroup>(getActivity(), groupId) {
            @Override
            public void deliver(SwitchingGroup data, Origin origin) {

                origin.getOriginType().toString();
                populateChannels(data);
            }
        });

        // The adapter starts with no items; populateChannels fills it on each delivery.
        lightAdapter = new LightAndShadowAdapter(getActivity(), null);
        lightList.setAdapter(lightAdapter);
        lightList.setHasFixedSize(false);
        lightList.setLayoutManager(new LinearLayoutManager(getActivity()));
        lightList.setAdapter(lightAdapter);
        lightList.setNestedScrollingEnabled(false);
        lightAdapter.setListener(LightPage.this);
        return layout;
    }

    @Override
    public void onDestroy() {

        if (lightAdapter != null) {
            lightAdapter.setListener(null);
        }

        LoaderManager.getInstance(this).destroyLoader(this.getClass().getCanonicalName().hashCode());
        super.onDestroy();
    }

    /**
     * Only pending switch-state requests, per channel and for the group, are cancelled when the
     * page stops; dim-level requests are left alone.
     */
    @Override
    public void onStop() {

        if (switchApi != null) {
            switchApi.cancelRequests(SetSwitchState.class);
        }
        if (groupSwitchApi != null) {
            groupSwitchApi.cancelRequests(de.eq3.pscc.android.api.dto.group.switching.SetSwitchState.class);
        }
        super.onStop();
    }

    @Override
    public void setSwitchState(String deviceId, int index, boolean state) {

        sendSwitchState(deviceId, index, state);
    }

    @Override
    public void setDimLevel(String deviceId, int channelIndex, double level) {

        sendDimLevel(deviceId, channelIndex, level);
    }

    /**
     * Switches every channel of the group off with one group request.
     */
    public void turnOff() {
        sendGroupSwitchState(false);
    }

    /**
     * Switches every channel of the group on with one group request.
     */
    public void turnOn() {
        sendGroupSwitchState(true);
    }

}
