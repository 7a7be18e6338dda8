/*
 * A wizard step that shows the channel groups of the device held in the wizard state, for either
 * the actuator or the sensor side depending on the current step. Groups come from
 * buildGroupsForDevice and are ordered by index. A tap checks the side's channel limit, then adds
 * the group to the state and dispatches CONTINUE, or shows the limit dialog instead.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups.setup.chooselinkpeer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.helper.ChannelGroupInfo;
import de.eq3.pscc.android.ui.settings.linkedgroups.setup.ELSGSetupBaseFragment;
import de.eq3.pscc.android.ui.settings.linkedgroups.setup.ELSGSetupEvent;
import de.eq3.pscc.android.ui.settings.linkedgroups.setup.ELSGSetupStep;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ELSGChooseChannelGroupFragment extends ELSGSetupBaseFragment {

	RecyclerView channelList;

	private ChooseChannelAdapter adapter;

	/**
	 * Counts the distinct channel identifiers of the group. If all of them are already selected,
	 * nothing would be added and only the current count is compared. Otherwise the whole group is
	 * added to the count: with limit 4, 3 selected and 2 requested, 5 > 4 gives false, even if one
	 * of the two is already selected.
	 */
	private boolean canAddActuatorChannels(ChannelGroupInfo groupInfo) {

		final int groupLimit = getWizard().getState().getAssignableChannels().getActuatorGroupLimit();
		final Set<ChannelIdentifier> requestedChannels = new HashSet<>(groupInfo.getChannels().size());
		for (FunctionalChannel channel : groupInfo.getChannels()) {
			requestedChannels.add(channel.toChannelIdentifier());
		}

		int actuatorCount = getWizard().getState().getSelectedActuatorCount();
		if (getWizard().getState().getSelectedActuatorChannels().containsAll(requestedChannels)) {
			return actuatorCount <= groupLimit;
		}

		return actuatorCount + requestedChannels.size() <= groupLimit;
	}

	/**
	 * Same rule as canAddActuatorChannels, but with the sensor limit and the sensor selection.
	 */
	private boolean canAddSensorChannels(ChannelGroupInfo groupInfo) {
		final int groupLimit = getWizard().getState().getAssignableChannels().getSensorGroupLimit();
		final Set<ChannelIdentifier> requestedChannels = new HashSet<>(groupInfo.getChannels().size());

		for (FunctionalChannel channel : groupInfo.getChannels()) {
			requestedChannels.add(channel.toChannelIdentifier());
		}

		int sensorCount = getWizard().getState().getSelectedSensorCount();
		if (getWizard().getState().getSelectedSensorChannels().containsAll(requestedChannels)) {
			return sensorCount <= groupLimit;
		}

		return sensorCount + requestedChannels.size() <= groupLimit;
	}

	/**
	 * The current step picks the side; in any other step a tap does nothing.
	 */
	private void onChannelGroupSelected(ChannelGroupInfo selection) {
		if (ELSGSetupStep.CHOOSE_ACTUATOR_CHANNEL.equals(getWizard().getState().getStep())) {
			if (canAddActuatorChannels(selection)) {
				getWizard().getState().addActuatorGroup(selection);
				getWizard().dispatchEvent(ELSGSetupEvent.CONTINUE);
			} else {
				MaxLinkPeersErrorDialogFragment.newInstance(getWizard().getState().getAssignableChannels().getActuatorGroupLimit()).show(getFragmentManager(), null);
			}
		} else if (ELSGSetupStep.CHOOSE_SENSOR_CHANNEL.equals(getWizard().getState().getStep())) {
			if (canAddSensorChannels(selection)) {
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

		channelList.setLayoutManager(new LinearLayoutManager(getActivity()));

		adapter = new ChooseChannelAdapter(getActivity(), null);
		adapter.setListener(this::onChannelGroupSelected);
		channelList.setAdapter(adapter);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		this.bouncyLayout.setOnBounceChangeListener(this::applyBounceTranslation);


		// The false and true arguments to buildGroupsForDevice match the actuator and sensor
		// steps. Any other step leaves the list empty.
		if (ELSGSetupStep.CHOOSE_ACTUATOR_CHANNEL.equals(getWizard().getState().getStep())) {
			Device device = getWizard().getState().getDevice();

			final List<ChannelGroupInfo> contents = getWizard().getState().buildGroupsForDevice(device, false);
			Collections.sort(contents, new IndexComparator());
			adapter.setItems(contents);
		} else if (ELSGSetupStep.CHOOSE_SENSOR_CHANNEL.equals(getWizard().getState().getStep())) {
			Device device = getWizard().getState().getDevice();

			final List<ChannelGroupInfo> contents = getWizard().getState().buildGroupsForDevice(device, true);
			Collections.sort(contents, new IndexComparator());
			adapter.setItems(contents);
		}
	}

	/**
	 * Orders groups by ascending getIndex; it gives the same result as Integer.compare.
	 */
	class IndexComparator implements Comparator<ChannelGroupInfo> {
		@Override
		public int compare(ChannelGroupInfo o1, ChannelGroupInfo o2) {
			if (o1.getIndex() == o2.getIndex()) {
				return 0;
			} else {
				return o1.getIndex() > o2.getIndex() ?
					1 :
					-1;
			}
		}
	}

}
