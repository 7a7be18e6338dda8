/*
 * Shows the actuators chosen for a linked shutter group and lets the user remove them or ask the
 * host activity to add more. The host passes in the group, the remote channel and the shared
 * selection set, and onAttach requires the host to implement Callbacks. On every onStart,
 * setupActorList either builds the adapter and fills it from the selection, or, when no group
 * exists yet, asks the server to create one that holds only the remote channel, reports it to the
 * host and runs setup again. Removals edit the shared set directly and redraw the sorted list.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureGroupVisibility;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.linked.CreateExtendedLinkedGroupForSensorRequest;
import de.eq3.pscc.android.api.dto.group.linked.CreateExtendedLinkedGroupResponse;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedShutterGroup;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.ChannelGroupInfo;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.helpers.ComparatorChain;
import de.eq3.pscc.android.ui.settings.linkedgroups.setup.chooselinkpeer.ActorAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HDRemoteActorsFragment extends HMIPBaseFragment implements ActorAdapter.ActorAdapterListener {

    /**
     * These three comparators are chained in refreshActorList; later ones only break ties left by
     * earlier ones.
     */
    private static final Comparator<ChannelGroupInfo> byLabel = (a, b) -> {
        return a.getDevice().getLabel().compareTo(b.getDevice().getLabel());
    };
    private static final Comparator<ChannelGroupInfo> byId = (a, b) -> {
        return a.getDevice().getId().compareTo(b.getDevice().getId());
    };
    private static final Comparator<ChannelGroupInfo> byIndex = (a, b) -> {
        return Integer.compare(a.getIndex(), b.getIndex());
    };

    RecyclerView actorsList;
    TextView descriptionView;


    /**
     * An instance made with this constructor leaves the group, the remote channel and the
     * selection null.
     */
    public HDRemoteActorsFragment() {
    }


    public static HDRemoteActorsFragment newInstance(ExtendedLinkedShutterGroup group, FunctionalChannel remoteChannel, Set<FunctionalChannel> selectedChannels) {
        return new HDRemoteActorsFragment(group, remoteChannel, selectedChannels);
    }

    /**
     * The host activity, taken from the context in onAttach.
     */
    private Callbacks callbacks;
    private GroupService requestSender;
    private ActorAdapter adapter;
    private ProgressDialog progressDialog;
    private ExtendedLinkedShutterGroup linkedGroup;
    private FunctionalChannel remoteChannel;
    /**
     * The same set object that the host holds, so changes here reach the host's save without any
     * extra call.
     */
    private Set<FunctionalChannel> selectedChannels;

    public interface Callbacks {
        void onGroupChanged(ExtendedLinkedShutterGroup group);
        void onChannelsSelected(ChannelGroupInfo selection);
        void onAddActorsRequested();
    }


    /**
     * Produces one item per selected channel. Each item bundles every channel of that device that
     * shares the channel's group index, is named from those channels and is titled with the label
     * of the channel's meta group.
     */
    private List<ChannelGroupInfo> buildActorItems(Set<FunctionalChannel> actors) {
        List<ChannelGroupInfo> actorItems = new ArrayList<>();

        for (FunctionalChannel channel : actors) {
            Device device = this.getCache().getDevice(channel.getDeviceId());
            Set<FunctionalChannel> channels = DeviceUtil.getChannelsByGroupIndex(device, channel.getGroupIndex());
            Group actorGroup = this.getCache().getMetaGroup(DeviceUtil.getChannelMetaGroupId(this.getHostActivity(), channel));

            final ChannelGroupInfo item = new ChannelGroupInfo(channel.getGroupIndex(), device, channels);
            item.setName(DeviceUtil.getChannelName(getContext().getResources(), device, channels));
            item.setTitle(actorGroup.getLabel());
            actorItems.add(item);
        }
        return actorItems;
    }


    /**
     * Stores the references as given; the selection set is not copied.
     */
    private HDRemoteActorsFragment(ExtendedLinkedShutterGroup group, FunctionalChannel remoteChannel, Set<FunctionalChannel> selectedChannels) {
        this.linkedGroup = group;
        this.remoteChannel = remoteChannel;
        this.selectedChannels = selectedChannels;

    }


    /**
     * Called from onStart and again after a group is created; each call with a group installs a
     * fresh adapter before refreshing.
     */
    private void setupActorList() {
        if (linkedGroup == null) {
            createLinkedGroup();
        } else {
            this.adapter = new ActorAdapter(this.getHostActivity(), null);
            this.adapter.setListener(this);
            this.actorsList.setLayoutManager(new LinearLayoutManager(this.getHostActivity()));
            this.actorsList.setAdapter(this.adapter);
        }
        refreshActorList();
    }


    private void onAddActorsClicked(View ignored) {
        requestAddActors();
    }


    private void cancelCreateRequest(DialogInterface ignored) {
        requestSender.cancelRequests(CreateExtendedLinkedGroupForSensorRequest.class);
    }


    /**
     * The new group is read back from the cache by the returned id. The host is told about it only
     * when the cache has it, and setup is then run again.
     */
    private void onGroupCreated(CreateExtendedLinkedGroupResponse response) {
        progressDialog.dismiss();

        ExtendedLinkedShutterGroup linkedGroup = (ExtendedLinkedShutterGroup) getCache().getGroup(response.getGroupId());
        if (linkedGroup != null) {
            this.linkedGroup = linkedGroup;
            getActivity().setTitle(linkedGroup.getLabel());
            callbacks.onGroupChanged(linkedGroup);
        }
        setupActorList();
    }


    /**
     * The progress dialog is shown before the device lookup, so a missing device returns with the
     * dialog still open.
     */
    private void createLinkedGroup() {

        progressDialog = showProgressDialog(this::cancelCreateRequest);

        // Erzeuge Gruppe..

        String deviceId = remoteChannel.getDeviceId();
        Device device = getCache().getDevice(deviceId);
        if (device == null) {
            return;
        }

        // For example, a device labelled "Remote" with channel index 2 gives "Remote - " followed
        // by the remote_control_group text formatted with 2.
        String label = device.getLabel() + " - " + String.format(getString(R.string.remote_control_group), remoteChannel.getIndex());
        Set<ChannelIdentifier> channels = new HashSet<ChannelIdentifier>();
        channels.add(new ChannelIdentifier(remoteChannel.getDeviceId(), remoteChannel.getIndex()));

        CreateExtendedLinkedGroupForSensorRequest request =
            new CreateExtendedLinkedGroupForSensorRequest(label, channels, IFeatureGroupVisibility.GroupVisibility.VISIBLE);

        // The new group starts with only the remote channel's identifier and is created visible.
        requestSender.createExtendedLinkedShutterGroupForSensorChannels(request, response -> {
                onGroupCreated(response);
            },
            new ErrorCallback() {
                @Override
                public void onErrorResponse(int code) {
                    progressDialog.dismiss();
                    RestErrorHandler.handleHttpError(getActivity(), code);
                }


                @Override
                public void onErrorResponse(int code, ErrorResponse errorResponse) {
                    progressDialog.dismiss();
                    RestErrorHandler.handleError(getActivity(), code, errorResponse);
                }
            });
    }


    /**
     * Example ordering: items (Kitchen, id 5, index 2), (Hall, id 9, index 1) and (Hall, id 3,
     * index 1) sort by label, then id, to Hall/3, Hall/9, Kitchen/5.
     */
    private void refreshActorList() {
        if (linkedGroup == null) {
            return;
        }
        final List<ChannelGroupInfo> items = buildActorItems(selectedChannels);

        // Sort by device label, then device id, then channel group index
        Collections.sort(items, new ComparatorChain<>(byLabel, byId, byIndex));

        final List<Object> adapterList = new ArrayList<>(items);
        // Visibility is decided before the trailing entry is added, so an empty selection hides
        // the list.
        actorsList.setVisibility(adapterList.size() > 0 ? View.VISIBLE : View.GONE);

        // A plain Object is appended after the sorted items, so the adapter always gets one more
        // entry than there are actors.
        adapterList.add(new Object());
        adapter.setItems(adapterList);
    }


    @Override
    public void onActorRemoved(ChannelGroupInfo info) {
        selectedChannels.removeAll(info.getChannels());
        refreshActorList();
    }


    public void requestAddActors() {
        this.callbacks.onAddActorsRequested();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            callbacks = (Callbacks) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = this.inflateLayout(R.layout.fragment_hd_remote_actors, inflater, container);

        final TextView noActors = (TextView) v.findViewById(R.id.remote_control_blind_actors_list_no_actors);

        actorsList = (RecyclerView) v.findViewById(R.id.remote_control_blind_actors);
        descriptionView = (TextView) v.findViewById(R.id.remote_control_blind_description);

        v.findViewById(R.id.remote_control_blind_actors_add_button).setOnClickListener(this::onAddActorsClicked);

        this.requestSender = new GroupApiClient(this.getHostActivity().getSession(), this.getCache(), ((HMIPApplication) this.getHostActivity().getApp()).getRequestQueue());

        // Uses the group label when there is a group, otherwise the remote-control text with the
        // channel index; with neither set the description stays empty.
        String description = "";
        if (linkedGroup != null) {
            description = String.format(getString(R.string.remote_comtrol_group_description), linkedGroup.getLabel());
        } else if (remoteChannel != null) {
            description = String.format(getString(R.string.remote_comtrol_group_description), String.format(getString(R.string.remote_control_group), remoteChannel.getIndex()));
        }
        descriptionView.setText(description);
        return v;
    }


    @Override
    public void onStart() {
        super.onStart();
        setupActorList();
    }
}
