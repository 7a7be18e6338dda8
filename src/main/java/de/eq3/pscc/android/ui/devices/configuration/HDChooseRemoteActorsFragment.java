/*
 * Shows a room-grouped list of device channel groups that a remote control can be linked to, and
 * passes the tapped one to the host activity. newInstance stores the candidate and excluded
 * channel sets both in fields and in the arguments. When the fragment is rebuilt through the empty
 * constructor, onCreate restores them from the arguments. onViewCreated merges the candidate and
 * excluded identifiers and builds one entry per identifier. The adapter gets the rooms in their
 * configured order, each followed by its sorted channels, with excluded channels disabled.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.cache.settings.RoomOrderingSettingEntry;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.ChannelGroupInfo;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.helpers.ComparatorChain;
import de.eq3.pscc.android.ui.settings.linkedgroups.setup.chooselinkpeer.LinkPeerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A fragment to choose actors for a remote control.
 * Activities that contain this fragment must implement the
 * {@link HDRemoteActorsFragment.Callbacks} interface to handle events.
 */
public class HDChooseRemoteActorsFragment extends HMIPBaseFragment {

	RecyclerView actorList;

	TextView emptyText;

	/**
	 * Channels offered for linking. This stays null until the private constructor or onCreate sets
	 * it.
	 */
	private Set<ChannelIdentifier> candidateChannelIds;
	private Set<ChannelIdentifier> excludedChannelIds;
	/**
	 * Excluded channels held as objects and matched by FunctionalChannel equality in isSelectable.
	 * The arguments carry them as identifiers instead.
	 */
	private Set<FunctionalChannel> excludedChannels;
	private LinkPeerAdapter adapter;

	private HDRemoteActorsFragment.Callbacks actorListener;

	/**
	 * Orders the channels within a room: by device label, then by device id when labels are equal,
	 * then by group index. For example, two channels of the same device sort by group index.
	 */
	private static final Comparator<ChannelGroupInfo> byLabel = (left, right) -> left.getDevice().getLabel().compareTo(right.getDevice().getLabel());
	private static final Comparator<ChannelGroupInfo> byId = (left, right) -> left.getDevice().getId().compareTo(right.getDevice().getId());
	private static final Comparator<ChannelGroupInfo> byGroupIndex = (left, right) -> Integer.compare(left.getIndex(), right.getIndex());


	public HDChooseRemoteActorsFragment() {

		// Required empty public constructor
	}

	/**
	 * The sets are held in fields set by the private constructor. They are also written to the
	 * arguments, the excluded channels as their identifiers, so a recreated fragment reads them back.
	 */
	public static HDChooseRemoteActorsFragment newInstance(Set<ChannelIdentifier> _candidateChannelIds, Set<ChannelIdentifier> _excludedChannelIds, Set<FunctionalChannel> _excludedChannels) {

		HDChooseRemoteActorsFragment fragment = new HDChooseRemoteActorsFragment(_candidateChannelIds, _excludedChannelIds, _excludedChannels);
		// Each excluded channel is stored as its ChannelIdentifier, and onCreate resolves it back
		// from the cache.
		ArrayList<ChannelIdentifier> excludedChannelIds = new ArrayList<>();
		for (FunctionalChannel channel : _excludedChannels) {

			excludedChannelIds.add(channel.toChannelIdentifier());
		}
		Bundle arguments = new Bundle();
		arguments.putParcelableArrayList("candidateChannelIds", new ArrayList<>(_candidateChannelIds));
		arguments.putParcelableArrayList("excludedChannelIds", new ArrayList<>(_excludedChannelIds));
		arguments.putParcelableArrayList("excludedChannels", excludedChannelIds);
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * A channel is disabled if its identifier is excluded. Otherwise it is disabled if the channel
	 * the cache holds at that index is among the excluded channel objects.
	 */
	private boolean isSelectable(ChannelIdentifier _chanId) {

		if (excludedChannelIds.contains(_chanId)) {

			return false;
		}

		Device device = getCache().getDevice(_chanId.getDeviceId());
		FunctionalChannel channel = device.getFunctionalChannels().get(_chanId.getChannelIndex());

		return !excludedChannels.contains(channel);
	}

	/**
	 * Respond to the selection of a remote control channel
	 *
	 * @param _channelGroupInfo the selected remote control channel
	 */
	private void onActorSelected(ChannelGroupInfo _channelGroupInfo) {

		actorListener.onChannelsSelected(_channelGroupInfo);
	}

	// Groups the channels by the id of the room each channel belongs to
	private Map<String, List<ChannelGroupInfo>> groupChannelsByRoom(Collection<ChannelIdentifier> _candChanIds) {

		// Builds one ChannelGroupInfo per identifier, covering all channels on its device with the
		// same group index. Entries are keyed by the room id DeviceUtil gives for the channel, and
		// each records whether it can be selected.
		Map<String, List<ChannelGroupInfo>> channelGroups = new HashMap<>();

		for(ChannelIdentifier chanId : _candChanIds) {

			Device device = getCache().getDevice(chanId.getDeviceId());
			FunctionalChannel chan = device.getFunctionalChannels().get(chanId.getChannelIndex());
			Set<FunctionalChannel> groupChans = DeviceUtil.getChannelsByGroupIndex(device, chan.getGroupIndex());
			String roomId = DeviceUtil.getChannelMetaGroupId(getHostActivity(), chan);
			ChannelGroupInfo channelGroupInfo = new ChannelGroupInfo(chan.getGroupIndex(), device, groupChans);

			channelGroupInfo.setEnabled(isSelectable(chanId));

			if (!channelGroups.containsKey(roomId)) {

				channelGroups.put(roomId, new ArrayList<>());
			}

			channelGroups.get(roomId).add(channelGroupInfo);
		}

		return channelGroups;
	}

	/**
	 * @return the rooms sorted by the room ordering settings
	 */
	private List<MetaGroup> getSortedRooms() {

		List<MetaGroup> rooms = getCache().getMetaGroups();
		Map<String, RoomOrderingSettingEntry> sortOrderMap = getHostActivity().getSession().getLsGroupOrdering();

		// Sorts the list returned by the cache, using the room ordering entries from the session.
		Collections.sort(rooms, new RoomGroupComparator(sortOrderMap));

		return rooms;
	}

	@Override
	public void onAttach(Context context) {

		super.onAttach(context);

		try {

			// A host that does not implement Callbacks fails here with a ClassCastException
			// carrying the context's text.
			actorListener = (HDRemoteActorsFragment.Callbacks) context;
		} catch (ClassCastException e) {

			throw new ClassCastException(context.toString());
		}
	}

	@Override
	public void onCreate(Bundle _savedInstanceState) {

		super.onCreate(_savedInstanceState);

		// Recreated through the empty constructor: the sets come back from the arguments
		if (candidateChannelIds == null) {

			candidateChannelIds = new HashSet<>(requireArguments().<ChannelIdentifier>getParcelableArrayList("candidateChannelIds"));
			excludedChannelIds = new HashSet<>(requireArguments().<ChannelIdentifier>getParcelableArrayList("excludedChannelIds"));
			excludedChannels = new HashSet<>();
			for (ChannelIdentifier chanId : requireArguments().<ChannelIdentifier>getParcelableArrayList("excludedChannels")) {

				// Each excluded identifier is resolved to its channel object through the cache, so
				// the cache must already hold that device.
				excludedChannels.add(getCache().getDevice(chanId.getDeviceId()).getFunctionalChannels().get(chanId.getChannelIndex()));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _parent, Bundle _instanceState) {

		View view = inflateLayout(R.layout.fragment_hd_choose_remote_actor, _inflater, _parent);

		actorList = (RecyclerView) view.findViewById(R.id.choose_remote_control_blind_actor);
		emptyText = (TextView) view.findViewById(R.id.choose_remote_control_blind_actor_text);
		emptyText.setText(R.string.hint_no_assignable_devices);

		// The items are filled in later by onViewCreated. The listener forwards a tapped channel
		// group to the host.
		adapter = new LinkPeerAdapter(getHostActivity(), null);
		adapter.setListener(chanGroupInfo -> onActorSelected(chanGroupInfo));


		actorList.setLayoutManager(new LinearLayoutManager(getActivity()));
		actorList.setAdapter(adapter);

		return view;
	}

	@Override
	public void onViewCreated(View _view, Bundle _savedInstanceState) {

		super.onViewCreated(_view, _savedInstanceState);

		// Collect the candidate and the excluded channels; excluded ones are shown disabled
		Set<ChannelIdentifier> allChannels = new HashSet<>();
		allChannels.addAll(candidateChannelIds);
		allChannels.addAll(excludedChannelIds);

		// Group the channels by room, then add the rooms and the channels to the items
		Map<String, List<ChannelGroupInfo>> chanMapByRoom = groupChannelsByRoom(allChannels);
		List<Object> items = new LinkedList<>();

		// Rooms come in the configured order, and a room with no channels is skipped. Channels
		// whose room id matches no room are not listed.
		for (MetaGroup room : getSortedRooms()) {

			if (chanMapByRoom.containsKey(room.getId())) {

				items.add(room);

				List<ChannelGroupInfo> roomChans = chanMapByRoom.get(room.getId());
				// Each room's channels are sorted with the comparator chain and then added right
				// after the room entry.
				Collections.sort(roomChans, new ComparatorChain<>(byLabel, byId, byGroupIndex));

				items.addAll(roomChans);
			}
		}

		// Tell the adapter about its new items
		adapter.setItems(items);

		// Show or hide the empty message as needed
		if (items.size() == 0) {

			// The list is empty when no channel maps to a known room, and then only the hint text
			// is shown.
			actorList.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		}
		else {

			actorList.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
		}

	}

	/**
	 * Used only by newInstance. Android recreates fragments through the public empty constructor,
	 * which leaves these fields null until onCreate fills them.
	 */
	private HDChooseRemoteActorsFragment(Set<ChannelIdentifier> _candidateChannelIds, Set<ChannelIdentifier> _excludedChannelIds, Set<FunctionalChannel> _excludedChannels) {

		candidateChannelIds = _candidateChannelIds;
		excludedChannelIds = _excludedChannelIds;
		excludedChannels = _excludedChannels;
	}
}
