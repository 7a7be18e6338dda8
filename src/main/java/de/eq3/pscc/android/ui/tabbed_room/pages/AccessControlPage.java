/*
 * Shows the devices of one access-control group in three lists and turns taps in those lists into
 * device commands. The lists hold channels with a garage door state, channels configured with an
 * impulse duration, and channels with a lock state. onCreateView reads the group id, builds the
 * command service, starts a group loader and wires the three adapters. Each time the loader
 * delivers the group, populateLists rebuilds all three lists from the cache. Garage door commands
 * and impulses are sent at once, while opening a lock whose authorization profile has a PIN first
 * asks the user for that PIN.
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
import com.annimon.stream.function.Consumer;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureImpulseDuration;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureGarageDoorState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.control.SendDoorCommand;
import de.eq3.pscc.android.api.dto.device.control.SetLockState;
import de.eq3.pscc.android.api.dto.device.control.StartImpulse;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.AccessAuthorizationProfileGroup;
import de.eq3.pscc.android.data.model.groups.AccessControlGroup;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.loaders.GroupLoader;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.PinAuthenticator;
import de.eq3.pscc.android.comparators.DeviceComparator;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.DeviceSettingsService;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.room.adapters.DeviceChannelItem;
import de.eq3.pscc.android.ui.room.adapters.DoorLockListAdapter;
import de.eq3.pscc.android.ui.room.adapters.GarageDoorListAdapter;
import de.eq3.pscc.android.ui.room.adapters.GarageDoorToggleAdapter;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Acts as the listener for both the garage door adapter and the door lock adapter. The links are
 * set in onCreateView and cleared in onDestroy, so callbacks only reach the page while it exists.
 */
public class AccessControlPage extends de.eq3.pscc.android.ui.tabbed_room.pages.TabbedRoomPageFragment implements GarageDoorListAdapter.GarageDoorListener,
        DoorLockListAdapter.DoorLockListener {

    private final static String TAG = AccessControlPage.class.getCanonicalName();
    /**
     * The three list views are bound in onCreateView and stay null until then.
     */
    RecyclerView garageDoorList;
    RecyclerView doorLockList;
    RecyclerView garageToggleList;
    private GarageDoorListAdapter garageDoorAdapter;
    private DoorLockListAdapter doorLockAdapter;
    private GarageDoorToggleAdapter garageToggleAdapter;
    /**
     * Created in onCreateView; every command method below goes through it, so none of them may run
     * before the view has been created.
     */
    private DeviceCommandService deviceApi;
    private String groupId;


    /**
     * The argument key must match the one read in onCreateView, or the page gets a null group id.
     */
    public static de.eq3.pscc.android.ui.tabbed_room.pages.AccessControlPage newInstance(final String groupId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_ACCESS_CONTROL_GROUP_ID", groupId);

        de.eq3.pscc.android.ui.tabbed_room.pages.AccessControlPage fragment = new de.eq3.pscc.android.ui.tabbed_room.pages.AccessControlPage();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Reached through the consumer handed to the toggle adapter. It addresses the channel by its
     * device id and channel index. Success is ignored and failures are reported through an error
     * listener on the host activity.
     */
    private void startImpulse(FunctionalChannel channel) {

        StartImpulse payload = new StartImpulse(channel.getDeviceId(), channel.getIndex());
        ResponseCallback callback = (response) -> {
            // nothing to do on success
        };

        deviceApi.sendStartImpulse(payload, callback, new ActivityErrorListener(this.getHostActivity()));
    }

    /**
     * The pin is the empty string when setLockState decided no PIN is needed, and the entered PIN
     * otherwise.
     */
    private void sendLockState(final String deviceId, final int channel, final IFeatureLockState.LockState lockState, String pin) {

        SetLockState body = new SetLockState(deviceId, channel, lockState, pin);
        ResponseCallback callback = (response) -> {};
        ErrorCallback errorCallback = new ErrorCallback() {

            // Errors that carry only a status code go to the generic HTTP error handling.
            @Override
            public void onErrorResponse(int statusCode) {

                RestErrorHandler.handleHttpError(AccessControlPage.this.getActivity(), statusCode);
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {

                // Errors with a response body look the authorization profile up again for this
                // device channel and client, so the handler can refer to it. The id is null when
                // the channel has no profile for this client.
                Group authorizationProfileGroup = DeviceUtil.findAuthorizationProfile(AccessControlPage.this.getCache(), deviceId, channel, AccessControlPage.this.getHostActivity().getSession().getClientId());
                String authorizationProfileGroupId = authorizationProfileGroup != null ? authorizationProfileGroup.getId() : null;
                RestErrorHandler.handleAuthorizationError(AccessControlPage.this.getHostActivity(), authorizationProfileGroupId, statusCode, errorResponse);
            }
        };

        deviceApi.sendSetLockState(body, callback, errorCallback);
    }

    /**
     * Rebuilds all three lists from the cached devices of the group. One item is made per matching
     * channel, and a device shows up in each list for which it has channels. For example, a device
     * with one garage door state channel and one impulse duration channel yields one item in the
     * garage door list and one in the toggle list.
     */
    private void populateLists(AccessControlGroup accessControlGroup) {

        List<DeviceChannelItem> garageDoorDeviceChannels = new LinkedList<>();
        List<DeviceChannelItem> doorLockDeviceChannels = new LinkedList<>();
        List<DeviceChannelItem> garageDoorToggleChannelItems = new LinkedList<>();
        List<Device> devices = getCache().getDevicesInGroup(accessControlGroup);
        // Sorting by label makes each list follow device labels; channels of one device keep the
        // order in which the device returns them.
        Collections.sort(devices, DeviceComparator.labelComparator());

        for (Device device : devices) {
            List<FunctionalChannel> functionalChannels = device.getFunctionalChannelByStateFeature(IFeatureGarageDoorState.class);
            for (FunctionalChannel functionalChannel : functionalChannels) {
                DeviceChannelItem deviceChannelItem = new DeviceChannelItem(device, functionalChannel);
                garageDoorDeviceChannels.add(deviceChannelItem);
            }
            List<FunctionalChannel> garageDoorToggleChannels = device.getFunctionalChannelByConfigurationFeature(IFeatureImpulseDuration.class);
            for (FunctionalChannel garageDoorToggleChannel : garageDoorToggleChannels) {
                DeviceChannelItem did = new DeviceChannelItem(device, garageDoorToggleChannel);
                garageDoorToggleChannelItems.add(did);
            }
            functionalChannels = device.getFunctionalChannelByStateFeature(IFeatureLockState.class);
            for (FunctionalChannel functionalChannel : functionalChannels) {
                DeviceChannelItem deviceChannelItem = new DeviceChannelItem(device, functionalChannel);
                doorLockDeviceChannels.add(deviceChannelItem);
            }
        }
        // Each delivery replaces the whole item lists and signals a full data change, so every row
        // is redrawn.
        garageDoorAdapter.setItems(garageDoorDeviceChannels);
        garageDoorAdapter.notifyDataSetChanged();
        garageToggleAdapter.setItems(garageDoorToggleChannelItems);
        garageToggleAdapter.notifyDataSetChanged();
        doorLockAdapter.setItems(doorLockDeviceChannels);
        doorLockAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without arguments no view is created at all.
        if (getArguments() == null) {
            return null;
        }
        groupId = getArguments().getString("EXTRA_ACCESS_CONTROL_GROUP_ID", null);
        AppSettings session = getHostActivity().getSession();
        final ContainerCache cache = getCache();
        RequestQueue requestQueue = ((HMIPApplication) getHostActivity().getApp()).getRequestQueue();

        deviceApi = new DeviceSettingsService(session, cache, requestQueue);

        // The loader id is the hash of the class name; onDestroy computes it the same way to
        // destroy this loader, so both places must stay identical.
        int requestId = this.getClass().getCanonicalName().hashCode();
        // deliver can run again whenever the loader reports the group, and each call rebuilds all
        // lists.
        LoaderManager.getInstance(this).initLoader(requestId, null, new GroupLoader<AccessControlGroup>(getActivity(), groupId) {
            @Override
            protected void deliver(AccessControlGroup data, Origin origin) {

                origin.getOriginType().toString();
                populateLists(data);
            }
        });

        View layout = inflateLayout(R.layout.tabbed_room_page_accesscontrol_layout, inflater, container);

        garageDoorList = (RecyclerView) layout.findViewById(R.id.roomcontrol_garagedoor_devicelist);
        doorLockList = (RecyclerView) layout.findViewById(R.id.roomcontrol_doorlock_devicelist);
        garageToggleList = (RecyclerView) layout.findViewById(R.id.room_control_garage_toggle_control_device_list);

        // The adapter starts with no items; populateLists fills it once the group arrives.
        garageDoorAdapter = new GarageDoorListAdapter(getActivity(), null);
        garageDoorList.setHasFixedSize(false);
        garageDoorList.setLayoutManager(new LinearLayoutManager(getActivity()));
        garageDoorList.setAdapter(garageDoorAdapter);
        garageDoorList.setNestedScrollingEnabled(false);
        garageDoorAdapter.setListener(this);

        // The toggle adapter gets a plain callback instead of a listener, which sends an impulse
        // for the tapped channel.
        Consumer<FunctionalChannel> impulseFunction = (channel) -> startImpulse(channel);
        garageToggleAdapter = new GarageDoorToggleAdapter(getHostActivity(), new LinkedList<DeviceChannelItem>(), impulseFunction);
        garageToggleList.setHasFixedSize(false);
        garageToggleList.setLayoutManager(new LinearLayoutManager(getActivity()));
        garageToggleList.setAdapter(garageToggleAdapter);
        garageToggleList.setNestedScrollingEnabled(false);

        // The door lock adapter also receives the cache and the client id from the app settings.
        doorLockAdapter = new DoorLockListAdapter(getActivity(), getCache(), ((HMIPApplication) getHostActivity().getApp()).getSettings().getClientId(), null);
        doorLockList.setAdapter(doorLockAdapter);
        doorLockList.setHasFixedSize(false);
        doorLockList.setLayoutManager(new LinearLayoutManager(getActivity()));
        doorLockList.setAdapter(doorLockAdapter);
        doorLockList.setNestedScrollingEnabled(false);
        doorLockAdapter.setListener(this);

        return layout;
    }

    /**
     * Detaches the page from both listener-based adapters before destruction and destroys the
     * loader under the same class-name-hash id used in onCreateView.
     */
    @Override
    public void onDestroy() {

        if (garageDoorAdapter != null) {
            garageDoorAdapter.setListener(null);
        }
        if (doorLockAdapter != null) {
            doorLockAdapter.setListener(null);
        }
        LoaderManager.getInstance(this).destroyLoader(this.getClass().getCanonicalName().hashCode());
        super.onDestroy();
    }

    /**
     * Called by the garage door adapter with the chosen command. Success is ignored; errors are
     * reported through an error listener on the fragment's activity.
     */
    @Override
    public void sendCommand(String deviceId, int channel, IFeatureGarageDoorState.GarageDoorCommand cmd) {
        // create payload and send to api
        SendDoorCommand body = new SendDoorCommand(deviceId, channel, cmd);
        ResponseCallback callback = (data) -> {
            // nothing to do on success
        };

        deviceApi.sendSendDoorCommand(body, callback, new ActivityErrorListener(this.getActivity()));
    }

    /**
     * A PIN is requested only when an authorization profile exists for this channel and client,
     * that profile has a PIN assigned, and the target state is not LOCKED. For example, opening a
     * lock whose profile has a PIN shows the PIN dialog, while locking it sends the command at
     * once. Cancelling the dialog sends nothing.
     */
    @Override
    public void setLockState(final String deviceId, final int channel, final IFeatureLockState.LockState lockState) {

        AccessAuthorizationProfileGroup authGroup = DeviceUtil.findAuthorizationProfile(getCache(), deviceId, channel, this.getHostActivity().getSession().getClientId());
        final String authGroupId = authGroup != null ? authGroup.getId() : null;
        if (authGroup != null && (authGroup.isAuthorizationPinAssigned()) && (lockState != IFeatureLockState.LockState.LOCKED)) {
            PinAuthenticator.create(getHostActivity(), authGroupId).authenticate(new PinAuthenticator.Callback() {

                @Override
                public void onPinEntered(String pin) {

                    AccessControlPage.this.sendLockState(deviceId, channel, lockState, pin);
                }

                @Override
                public void onCancelled() {

                    // do nothing
                }
            });

        } else {

            // Reached when there is no profile, the profile has no PIN, or the target is LOCKED;
            // the command then goes out with an empty PIN.
            sendLockState(deviceId, channel, lockState, "");
        }
    }
}
