/*
 * Wizard step where the user picks one channel group for a light-and-shadow profile. onCreateView
 * builds the list and its select listener. onViewCreated then collects every device that owns an
 * assignable or unassignable channel and groups their channel groups under sorted meta group
 * headers. If nothing is listed, it continues the wizard at once. A tap checks the actuator limit
 * through canAddGroup, then either selects the group and continues or shows an error dialog with
 * the limit.
 */
package de.eq3.pscc.android.ui.profile.lightandshadow.setup.choosechannel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.cache.settings.RoomOrderingSettingEntry;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.helper.ChannelGroupInfo;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.ui.helpers.ComparatorChain;
import de.eq3.pscc.android.ui.profile.lightandshadow.setup.PGSetupBaseFragment;
import de.eq3.pscc.android.ui.profile.lightandshadow.setup.WizardAction;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PGChooseDeviceChannelFragment extends PGSetupBaseFragment
{
	private ChannelGroupAdapter adapter;
	RecyclerView channelList;

    /**
     * Chained in onViewCreated in this order: device label, then device id, then group index to
     * break ties.
     */
    private static final Comparator<ChannelGroupInfo> labelComparator = (lhs, rhs) -> {
        return lhs.getDevice().getLabel().compareTo(rhs.getDevice().getLabel());
    };

    private static final Comparator<ChannelGroupInfo> idComparator = (lhs, rhs) -> {
        return lhs.getDevice().getId().compareTo(rhs.getDevice().getId());
    };

    private static final Comparator<ChannelGroupInfo> countComparator = (lhs, rhs) -> {
        return Integer.compare(lhs.getIndex(), rhs.getIndex());
    };

    /**
     * Checks the wizard's actuator group limit. If every channel of the group is already selected,
     * only the current count must stay within the limit. Otherwise the group's distinct channels
     * are added to the count. For example, with limit 8, 6 selected and an unselected 3-channel
     * group, 9 > 8 gives false.
     */
    private boolean canAddGroup(ChannelGroupInfo group)
    {
        int maxGroupCount = getWizardActivity().getWizardData().getResponse().getActuatorGroupLimit();
        // Channel identifiers of the group in a set, so its size counts distinct channels.
        Set<ChannelIdentifier> checkSet = new HashSet<>(group.getChannels().size());
        for(FunctionalChannel fc : group.getChannels())
            checkSet.add(fc.toChannelIdentifier());

        int currentActuatorCount = getWizardActivity().getWizardData().getSelectedCount();
        if(getWizardActivity().getWizardData().getSelectedChannels().containsAll(checkSet))
        {
            // all channels already selected: nothing needs to be added,
            // only the current count is checked against the limit
            return !(currentActuatorCount > maxGroupCount);
        }
        else
            return !(currentActuatorCount + checkSet.size() > maxGroupCount);
    }

    /**
     * Orders the groups of one device by index, the same rule as countComparator.
     */
    class ChannelCountComparator implements Comparator<ChannelGroupInfo>
    {
        @Override
        public int compare(ChannelGroupInfo left, ChannelGroupInfo right)
        {
            return Integer.compare(left.getIndex(), right.getIndex());
        }
    }

    /**
     * Shifts the list by the bounce height reported by bouncyLayout.
     */
    private void setBounceOffset(int offset)
    {
        channelList.setTranslationY(offset);
    }

	@Override
	public View onCreateView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState)
    {
		View v = inflateLayout(R.layout.fragment_elsg_setup_choose_device_or_channel, inflater, container);

		channelList = v.findViewById(R.id.elsg_device_or_channel_list);
		this.adapter = new ChannelGroupAdapter(getHostActivity(), null);
        this.adapter.setListener(new ChannelGroupAdapter.OnChannelSelectListener()
        {
            @Override
            public boolean isChannelSelectable(ChannelGroupInfo group)
            {
                // Only checked groups show the update-needed subtitle while disabled.
                return group.isChecked();
            }

            @Override
            public void onChannelSelected(ChannelGroupInfo group)
            {
                if(canAddGroup(group))
                {
                    // Selecting a group ends this step right away by dispatching CONTINUE.
                    getWizardActivity().getWizardData().selectChannel(group);
                    getWizardActivity().dispatchAction(WizardAction.CONTINUE);
                }
                else
                {
                    int maxGroupCount = getWizardActivity().getWizardData().getResponse().getActuatorGroupLimit();
                    MaxLinkPeersErrorDialogFragment
                        .newInstance(maxGroupCount)
                        .show(PGChooseDeviceChannelFragment.this.getFragmentManager(), null);
                }
            }
		});
		channelList.setLayoutManager(new LinearLayoutManager(getActivity()));
		channelList.setAdapter(adapter);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		bouncyLayout.setOnBounceChangeListener(height -> setBounceOffset(height));

		// Merging the three lists into one set counts a channel present in more than one list only
		// once.
		Set<ChannelIdentifier> channelKeys = new HashSet<>();
		channelKeys.addAll(getWizardActivity().getWizardData().getAssignableChannels());
		channelKeys.addAll(getWizardActivity().getWizardData().getUnassignableChannels());
		channelKeys.addAll(getWizardActivity().getWizardData().getUnassignableVersionChannels());

		// Devices are deduplicated with contains, so a device with many channels appears once, in
		// first-seen order.
		List<Device> devices = new LinkedList<>();
		for(ChannelIdentifier ck : channelKeys)
		{
			Device d = getCache().getDevice(ck.getDeviceId());
			if(! devices.contains(d))
				devices.add(d);
		}

		List<Object> items = new LinkedList<>();
		List<MetaGroup> metaGroups = getCache().getMetaGroups();
		Map<String, RoomOrderingSettingEntry> setting = getHostActivity().getSession().getLsGroupOrdering();
		// Meta groups are sorted with the session's saved group ordering, which fixes the order of
		// the headers.
		Collections.sort(metaGroups, new RoomGroupComparator(setting));
		for(MetaGroup metaGroup : metaGroups)
		{
			List<ChannelGroupInfo> entries = new LinkedList<>();

			for(Device device : devices)
			{
                List<ChannelGroupInfo> groups;
                // Channel groups are rebuilt for every pair of meta group and device. Only groups
                // whose subtitle equals the meta group id are kept under that header.
                groups = getWizardActivity().getWizardData().buildChannelGroups(device);

				Collections.sort(groups, new ChannelCountComparator());

				for(ChannelGroupInfo info : groups)
				{
					if(info.getSubtitle().equals(metaGroup.getId()))
						entries.add(info);
				}
			}

			// A meta group with no matching groups gets no header.
			if(entries.size() > 0)
			{
				Collections.sort(
					entries,
					new ComparatorChain<ChannelGroupInfo>(labelComparator, idComparator, countComparator));
				items.add(metaGroup);
				items.addAll(entries);
			}
		}

		// With nothing to list, the step is skipped by dispatching CONTINUE.
		if(items.size() != 0)
			adapter.setItems(items);
        else
            getWizardActivity().dispatchAction(WizardAction.CONTINUE);
	}
}
