/*
 * Lets the user pick one channel group of the wizard's current device. onViewCreated asks the
 * wizard data to build that device's channel groups, sorts them by group index and shows them. A
 * click selects the group and continues the wizard if the limit allows; otherwise it shows the
 * limit dialog.
 */
package de.eq3.pscc.android.ui.profile.lightandshadow.setup.choosechannel;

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
import de.eq3.pscc.android.ui.profile.lightandshadow.setup.PGSetupBaseFragment;
import de.eq3.pscc.android.ui.profile.lightandshadow.setup.WizardAction;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PGChooseChannelGroupFragment extends PGSetupBaseFragment {

    RecyclerView channelList;
    private ChannelListAdapter adapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View result = inflateLayout(R.layout.fragment_elsg_setup_choose_device_or_channel, inflater, container);
        this.channelList = (RecyclerView) result.findViewById(R.id.elsg_device_or_channel_list);
        this.channelList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty; onViewCreated sets its items.
        this.adapter = new ChannelListAdapter(getActivity(), null);

        adapter.setOnChannelClickListener(channelGroup -> onChannelGroupClicked(channelGroup));
        this.channelList.setAdapter(adapter);
        return result;
    }

    private void onChannelGroupClicked(final ChannelGroupInfo channelGroup) {
        // check that the selected channel group does not exceed the group limit
        if (canSelectChannelGroup(channelGroup)) {
            // The selection is a set, so channels that were already selected are not counted
            // twice.
            getWizardActivity().getWizardData().selectChannel(channelGroup);
            getWizardActivity().dispatchAction(WizardAction.CONTINUE);
        } else {
            MaxLinkPeersErrorDialogFragment.newInstance(getWizardActivity().getWizardData().getResponse().getActuatorGroupLimit()).show(getFragmentManager(), null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bouncyLayout.setOnBounceChangeListener(distance -> translateList(distance));

        final Device device = getWizardActivity().getWizardData().getDevice();
        final List<ChannelGroupInfo> channelGroups = getWizardActivity().getWizardData().buildChannelGroups(device);
        Collections.sort(channelGroups, new GroupIndexComparator());
        this.adapter.setItems(channelGroups);
    }

    /**
     * Works in channels, not groups. If every channel of the group is already selected, only the
     * current count is checked against the limit. Otherwise the group's full size is added, even
     * if some of its channels are already selected. Example: with a limit of 8 and 6 selected, a
     * 2-channel group passes (8 ≤ 8) and a 3-channel group is refused.
     */
    private boolean canSelectChannelGroup(final ChannelGroupInfo channelGroup) {
        final int limit = getWizardActivity().getWizardData().getResponse().getActuatorGroupLimit();
        final Set<FunctionalChannel> channels = channelGroup.getChannels();
        final Set<ChannelIdentifier> identifiers = new HashSet<>(channels.size());
        for (final FunctionalChannel channel : channels) {
            identifiers.add(channel.toChannelIdentifier());
        }
        final int selected = getWizardActivity().getWizardData().getSelectedCount();
        if (getWizardActivity().getWizardData().getSelectedChannels().containsAll(identifiers)) {
            return selected <= limit;
        } else {
            return (selected + identifiers.size()) <= limit;
        }
    }

    /**
     * Orders entries by ascending group index, so the list follows the device's channel group
     * order.
     */
    class GroupIndexComparator implements Comparator<ChannelGroupInfo> {

        @Override
        public int compare(ChannelGroupInfo o1, ChannelGroupInfo o2) {

            if (o1.getIndex() == o2.getIndex()) {
                return 0;
            } else if (o1.getIndex() > o2.getIndex()) {
                return 1;
            } else {
                return -1;
            }

        }
    }

    /**
     * Called on bounce; moves only the list.
     */
    private void translateList(final int distance) {
        this.channelList.setTranslationY(distance);
    }
}
