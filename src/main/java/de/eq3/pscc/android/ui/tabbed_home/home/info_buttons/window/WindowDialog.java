/*
 * Lists the home's open or tilted windows grouped under room headers, or shows a message that all
 * windows are closed. buildRows produces a flat list: for each meta group, sorted by the session's
 * room ordering, its label String followed by its open or tilted channels in sorted order, with
 * groups that have none left out. showRows wraps the channels as DeviceChannelItems, notes which
 * ones carry an open-door notification, and passes everything to WindowStateAdapter, which treats
 * Strings as headers. refresh repeats this and swaps between list and message; it runs on view
 * creation, start, resume and every HomeLoader delivery.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.info_buttons.window;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.common.WindowPosition;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.feature.support.WindowLockStates;
import de.eq3.pscc.android.comparators.FunctionalChannelDeviceComparator;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.room.adapters.DeviceChannelItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class WindowDialog extends DialogFragment {
    private BaseHomeActivity host;
    /**
     * Taken from the host in onCreateView and left null when there is no host, in which case
     * buildRows and showRows produce nothing.
     */
    private ContainerCache cache;
    private RecyclerView recyclerView;

    private int loaderId;

    private View rootView;

    private View.OnClickListener doneClickListener = dontClicked -> this.onDoneClicked(dontClicked);

    public static WindowDialog newInstance(BaseHomeActivity host) {
        WindowDialog instance = new WindowDialog();
        int style = STYLE_NO_TITLE;
        int theme = STYLE_NORMAL;
        instance.setStyle(style, theme);
        instance.setHost(host);
        return instance;
    }

    /**
     * Merges the channels of every group in the meta group into one set, so a channel that belongs
     * to two groups is listed once; group ids missing from the cache are skipped.
     */
    private Set<ChannelIdentifier> collectChannelIds(MetaGroup metaGroup) {
        HashSet<ChannelIdentifier> channels = new HashSet<>();

        for (String groupId : metaGroup.getGroups()) {
            Group group = cache.getGroup(groupId);

            if (group == null) {
                continue;
            }

            channels.addAll(group.getChannels());
        }

        return channels;
    }

    /**
     * Drops identifiers whose device or channel is no longer in the cache. Only OPEN and TILTED
     * pass; any other state, including a null position, fails both equals checks and is excluded.
     */
    private List<FunctionalChannel> filterOpenChannels(Set<ChannelIdentifier> channels) {
        List<FunctionalChannel> filteredChannels = new ArrayList<>();

        for (ChannelIdentifier id : channels) {
            Device device = cache.getDevice(id.getDeviceId());

            if (device == null) {
                continue;
            }

            FunctionalChannel channel = device.getFunctionalChannels().get(id.getChannelIndex());

            if (channel == null) {
                continue;
            }

            WindowPosition position = WindowLockStates.getWindowState(channel);

            if (WindowPosition.OPEN.equals(position) || WindowPosition.TILTED.equals(position)) {
                filteredChannels.add(channel);
            }
        }

        return filteredChannels;
    }

    /**
     * Returns a mixed raw list of String headers and FunctionalChannel entries, which showRows and
     * the adapter tell apart by type.
     */
    private List buildRows() {
        List rows = new LinkedList();

        if (this.host == null || this.cache == null) {
            return rows;
        }

        RoomGroupComparator groupComparator = new RoomGroupComparator(this.host.getSession().getRoomOrdering());
        FunctionalChannelDeviceComparator channelComparator = new FunctionalChannelDeviceComparator(getContext(), cache);

        List metaGroups = this.cache.getMetaGroups();

        // Sorts the list returned by the cache in place, using the session's room ordering.
        Collections.sort(metaGroups, groupComparator);

        for (MetaGroup metaGroup : (List<MetaGroup>) metaGroups) {
            List row = new LinkedList();

            row.add(metaGroup.getLabel()); // add header


            Set<ChannelIdentifier> channels = collectChannelIds(metaGroup);

            List<FunctionalChannel> filteredChannels = filterOpenChannels(channels);

            Collections.sort(filteredChannels, channelComparator);

            row.addAll(filteredChannels);

            // A size of 1 means only the header was added; for example, a room whose windows are
            // all closed is left out entirely.
            if (row.size() > 1) {
                rows.addAll(row);
            }
        }

        return rows;
    }

    /**
     * The layout manager is set before the cache check so the recycler always has one, even when
     * it gets no adapter.
     */
    private void showRows(List rows) {
        this.recyclerView = rootView.findViewById(R.id.dialog_window_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(layoutManager);

        if (this.cache == null) {
            return;
        }

        List<Object> channelItems = new ArrayList<>();
        Set<ChannelIdentifier> openDoors = new HashSet<>();

        for (Object entry : rows) {
            if (entry instanceof FunctionalChannel) {
                FunctionalChannel channel = (FunctionalChannel) entry;
                // Channels whose device has left the cache are dropped; header Strings pass
                // through below unchanged.
                Device device = this.cache.getDevice(channel.getDeviceId());

                if (device == null) {
                    continue;
                }

                channelItems.add(new DeviceChannelItem(device, channel));

                // Open-door channels are passed as identifiers so the adapter can pick their icon.
                if (WindowLockStates.hasOpenDoorNotification(this.cache, channel)) {
                    openDoors.add(channel.toChannelIdentifier());
                }

            } else {
                channelItems.add(entry);
            }
        }

        WindowStateAdapter adapter = new WindowStateAdapter(getContext(), channelItems, openDoors);
        adapter.setItems(channelItems);
        this.recyclerView.setAdapter(adapter);
    }

    private void onDoneClicked(View clicked) {
        dismiss();
    }

    private void setHost(BaseHomeActivity host) {
        this.host = host;
    }

    /**
     * The recyclerView field is assigned only in showRows, so both branches rely on onCreateView
     * having already called showRows. Empty rows hide the list and show the all-closed message.
     */
    private void refresh() {

        TextView messageView = rootView.findViewById(R.id.dialog_window_message);

        List rows = buildRows();

        if (rows.size() > 0) {
            messageView.setText(getResources().getString(R.string.some_windows_open));
            showRows(rows);
            this.recyclerView.setVisibility(View.VISIBLE);
        } else {
            this.recyclerView.setVisibility(View.GONE);

            messageView.setText(R.string.all_windows_closed);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_window, container);

        if (this.host != null) {
            // The cache is read only here, so buildRows and showRows before this point would see
            // null.
            this.cache = host.getCache();
        }

        List rows = buildRows();
        showRows(rows);

        Button doneButton = rootView.findViewById(R.id.dialog_window_button);
        doneButton.setOnClickListener(doneClickListener);

        // A new id is chosen each time the view is created; onStop destroys the loader with this
        // id.
        loaderId = new Random().nextInt();

        HomeLoader loader = new HomeLoader(getContext()) {
            @Override
            public void deliver(Home home, Origin origin) {
                refresh();
            }
        };
        LoaderManager.getInstance(this).initLoader(loaderId, null, loader);

        refresh();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.host != null) {
            this.host.getLoaderManager().destroyLoader(loaderId);
        }
    }
}
