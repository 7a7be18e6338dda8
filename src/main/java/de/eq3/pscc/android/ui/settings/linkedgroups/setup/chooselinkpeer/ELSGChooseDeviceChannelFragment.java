/*
 * A wizard step that lists candidate devices, grouped under room-like meta groups, for the
 * actuator or sensor side. It gathers both assignable and unassignable channel identifiers and
 * resolves them to devices. It builds each device's channel groups and files every group under the
 * room of its first channel. The result is a flat list of room headers, each followed by its
 * sorted groups. Garage entries that cannot be combined with the first enabled garage entry are
 * disabled. An empty result skips the step. A tap asks the wizard state's canAddGroup before
 * adding the group and dispatching CONTINUE.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups.setup.chooselinkpeer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.data.cache.settings.RoomOrderingSettingEntry;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.ChannelGroupInfo;
import de.eq3.pscc.android.ui.helpers.ComparatorChain;
import de.eq3.pscc.android.ui.settings.linkedgroups.setup.ELSGSetupBaseFragment;
import de.eq3.pscc.android.ui.settings.linkedgroups.setup.ELSGSetupEvent;
import de.eq3.pscc.android.ui.settings.linkedgroups.setup.ELSGSetupStep;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ELSGChooseDeviceChannelFragment extends ELSGSetupBaseFragment {

	RecyclerView channelList;

	private GroupedLinkPeerAdapter adapter;

	/**
	 * Finds the first enabled entry that is a garage door drive or a wall-mounted controller. A
	 * drive disables every controller; a controller disables every drive. Entries of the found
	 * kind stay enabled. Example: [room, controller, drive] leaves the drive disabled. The list is
	 * changed in place and returned.
	 */
	private List<Object> markSelectableItems(List<Object> items) {

		for (Object o : items) {
			if (o instanceof ChannelGroupInfo) {
				ChannelGroupInfo c = (ChannelGroupInfo) o;
				if (!c.isEnabled()) {
					continue;
				}
				if (DeviceUtil.isGarageDoorDrive(c.getDevice().getType())) {
					markWallMountedGarageItems(items);
					return items;
				} else if (c.getDevice().getType() == DeviceType.WALL_MOUNTED_GARAGE_DOOR_CONTROLLER) {
					markGarageDoorItems(items);
					break;
				}
			}
		}


		return items;
	}

	/**
	 * Disables every drive entry in the list, whether or not it was enabled before.
	 */
	private List<Object> markGarageDoorItems(List<Object> items) {
		for (Object o : items) {
			if (o instanceof ChannelGroupInfo) {
				ChannelGroupInfo c = (ChannelGroupInfo) o;
				if (DeviceUtil.isGarageDoorDrive(c.getDevice().getType())) {
					c.setEnabled(false);
				}
			}
		}

		return items;
	}

	/**
	 * Mirror of markGarageDoorItems: disables every wall-mounted controller entry.
	 */
	private List<Object> markWallMountedGarageItems(List<Object> items) {
		for (Object o : items) {
			if (o instanceof ChannelGroupInfo) {
				ChannelGroupInfo c = (ChannelGroupInfo) o;
				if (c.getDevice().getType() == DeviceType.WALL_MOUNTED_GARAGE_DOOR_CONTROLLER) {
					c.setEnabled(false);
				}
			}
		}

		return items;
	}

	private static final Comparator<ChannelGroupInfo> labelComparator = (o1, o2) -> o1.getDevice().getLabel().compareTo(o2.getDevice().getLabel());
	private static final Comparator<ChannelGroupInfo> idComparator = (o1, o2) -> o1.getDevice().getId().compareTo(o2.getDevice().getId());
	private static final Comparator<ChannelGroupInfo> indexComparator = (o1, o2) -> Integer.compare(o1.getIndex(), o2.getIndex());

	/**
	 * The limit check belongs to the wizard state; false and true select the actuator or sensor
	 * side.
	 */
	private boolean canAddActuatorDevice(ChannelGroupInfo groupInfo) {

		return getWizard().getState().canAddGroup(groupInfo, false);
	}

	private boolean canAddSensorDevice(ChannelGroupInfo groupInfo) {
		return getWizard().getState().canAddGroup(groupInfo, true);
	}

	/**
	 * As in the channel step, the wizard state's step decides the side, and other steps ignore
	 * taps.
	 */
	private void onDeviceItemSelected(ChannelGroupInfo selection) {
		if (ELSGSetupStep.CHOOSE_ACTUATOR_DEVICE.equals(getWizard().getState().getStep())) {
			if (canAddActuatorDevice(selection)) {
				getWizard().getState().addActuatorGroup(selection);
				getWizard().dispatchEvent(ELSGSetupEvent.CONTINUE);
			} else {
				MaxLinkPeersErrorDialogFragment.newInstance(getWizard().getState().getAssignableChannels().getActuatorGroupLimit()).show(getFragmentManager(), null);
			}
		} else if (ELSGSetupStep.CHOOSE_SENSOR_DEVICE.equals(getWizard().getState().getStep())) {
			if (canAddSensorDevice(selection)) {
				getWizard().getState().addSensorGroup(selection);
				getWizard().dispatchEvent(ELSGSetupEvent.CONTINUE);
			} else {
				MaxLinkPeersErrorDialogFragment.newInstance(getWizard().getState().getAssignableChannels().getSensorGroupLimit()).show(getFragmentManager(), null);
			}
		}
	}

	private void applyBounceTranslation(int translation) {
		channelList.setTranslationY(translation);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = this.inflateLayout(R.layout.fragment_elsg_setup_choose_device_or_channel, inflater, container);
		channelList = view.findViewById(R.id.elsg_device_or_channel_list);

		adapter = new GroupedLinkPeerAdapter(this.getHostActivity(), null);
		adapter.setListener(this::onDeviceItemSelected);

		channelList.setLayoutManager(new LinearLayoutManager(getActivity()));
		channelList.setAdapter(adapter);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		this.bouncyLayout.setOnBounceChangeListener(this::applyBounceTranslation);

		// The set merges both lists and drops duplicates. Unassignable channels are included, so
		// their devices are listed too.
		final Set<ChannelIdentifier> availableChannels = new HashSet<>();

		boolean isSensor;

		if (ELSGSetupStep.CHOOSE_ACTUATOR_DEVICE.equals(getWizard().getState().getStep())) {
			availableChannels.addAll(getWizard().getState().getAssignableActuatorChannels());
			availableChannels.addAll(this.getWizard().getState().getAssignableChannels().getUnassignableActuatorChannels());
			isSensor = false;
		} else if (ELSGSetupStep.CHOOSE_SENSOR_DEVICE.equals(getWizard().getState().getStep())) {
			availableChannels.addAll(getWizard().getState().getAssignableSensorChannels());
			availableChannels.addAll(this.getWizard().getState().getAssignableChannels().getUnassignableSensorChannels());
			isSensor = true;
		} else {
			// Outside the two device steps the list stays empty and the step does not continue.
			return;
		}

		final List<Device> availableDevices = new LinkedList<>();

		// contains on the LinkedList removes repeat devices by equals, so a device with several
		// channels appears once.
		for (ChannelIdentifier cIdentifier : availableChannels) {
			Device d = getCache().getDevice(cIdentifier.getDeviceId());
			if (!availableDevices.contains(d)) {
				availableDevices.add(d);
			}
		}

		final List<Object> availableElements = new LinkedList<>();

		{
			List<MetaGroup> groups = getCache().getMetaGroups();
			Map<String, RoomOrderingSettingEntry> roomOrdering = getHostActivity().getSession().getLsGroupOrdering();
			Collections.sort(groups, new RoomGroupComparator(roomOrdering));

			// Groups are rebuilt for every device in every room. Each group is filed under the
			// meta group of its first channel, so it needs at least one channel.
			for (Group room : groups) {
				List<ChannelGroupInfo> roomChannels = new LinkedList<>();

				for (Device device : availableDevices) {
					List<ChannelGroupInfo> c = getWizard().getState().buildGroupsForDevice(device, isSensor);
					Collections.sort(c, new IndexComparator());
					for (ChannelGroupInfo cInfo : c) {
						if (room.getId().equals(DeviceUtil.getChannelMetaGroupId(getHostActivity(), cInfo.getChannels().iterator().next()))) {
							roomChannels.add(cInfo);
						}
					}
				}

				// Rooms without matching groups get no header; each header is followed directly by
				// its own groups.
				if (roomChannels.size() > 0) {
					Collections.sort(roomChannels, new ComparatorChain<>(labelComparator, idComparator, indexComparator));
					availableElements.add(room);
					availableElements.addAll(roomChannels);
				}
			}

			// With nothing to show, the step is skipped by dispatching CONTINUE at once, and
			// garage marking runs only for a non-empty list.
			if (availableElements.size() == 0) {
				getWizard().dispatchEvent(ELSGSetupEvent.CONTINUE);
			} else {
				this.markSelectableItems(availableElements);
				adapter.setItems(availableElements);
			}
		}


	}

	/**
	 * Ascending by getIndex; this orders one device's groups before they are filed under rooms.
	 */
	class IndexComparator implements Comparator<ChannelGroupInfo> {
		@Override
		public int compare(ChannelGroupInfo o1, ChannelGroupInfo o2) {
			return Integer.compare(o1.getIndex(), o2.getIndex());
		}
	}
}
