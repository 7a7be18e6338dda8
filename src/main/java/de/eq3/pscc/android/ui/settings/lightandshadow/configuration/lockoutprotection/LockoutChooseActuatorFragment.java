/*
 * Lets the user pick one shutter or primary-shading channel as the actuator of a new
 * lockout-protection rule group, creates that group through the host activity's controller and
 * then advances the host's setup flow. refreshList finds channels already used by lockout rule
 * groups, collects actuator channels per meta group and gives the adapter a flat list of
 * meta-group headers, each followed by its sorted channels. The adapter callback keeps a single
 * selectedChannel, and the choose button moves callState from INITIAL to CALL_APPROVED.
 * processCallState then sends the request: success stores the new group id, sets CALL_DONE and
 * posts finishSetup, while an error resets to INITIAL. callState and the selection go into the
 * instance state, and onResume re-runs processCallState, so a request that onPause cancelled while
 * still CALL_APPROVED is sent again.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.lockoutprotection;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;
import de.eq3.cbcs.platform.api.dto.model.groups.ILockOutProtectionRuleGroup;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.rule.CreateLockOutProtectionRuleGroup;
import de.eq3.pscc.android.api.dto.group.rule.CreateRuleGroupResponse;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.helper.ChannelGroupInfo;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.helpers.ComparatorChain;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection.MetaGroupAdapter;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection.SelectionCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LockoutChooseActuatorFragment extends HMIPBaseFragment<LockoutSetupActivity>
{

    RecyclerView recyclerView;
    Button chooseButton;
    TextView descriptionText;
    ProgressBar progressBar;
    /**
     * Flat adapter list mixing MetaGroup headers and ChannelGroupInfo entries, each header
     * directly followed by the channels of that meta group.
     */
    private List<Object> items;
    /**
     * Chained in refreshList as label, then device id, then channel index. For example, two
     * channels of one device labelled "Kitchen" tie on label and id and are ordered by index, 1
     * before 2.
     */
    private final static Comparator<ChannelGroupInfo> LABEL_COMPARATOR = (item1, item2) -> item1.getDevice().getLabel().compareTo(item2.getDevice().getLabel());
    private final static Comparator<ChannelGroupInfo> ID_COMPARATOR = (item1, item2) -> item1.getDevice().getId().compareTo(item2.getDevice().getId());
    private final static Comparator<ChannelGroupInfo> CHANNEL_INDEX_COMPARATOR = (item1, item2) -> Integer.compare(item1.getIndex(), item2.getIndex());
    /**
     * Holds at most one channel, because checking another item replaces it. It stays null until
     * the user checks an item or onCreate restores a saved selection.
     */
    private ChannelIdentifier selectedChannel                                = null;
    private MetaGroupAdapter adapter;
    /**
     * Channels that are already members of some lockout rule group; the list shows them disabled.
     * refreshList only adds to this set and never clears it, so entries gather across resumes.
     */
    private Set<ChannelIdentifier> lockoutRuleChannels = new HashSet<>();
    private ActuatorCallState callState             = ActuatorCallState.INITIAL;

    /**
     * INITIAL waits for a choice, CALL_APPROVED means the create request is due or in flight, and
     * CALL_DONE means the group exists and setup can move on.
     */
    private enum ActuatorCallState
    {
        INITIAL,
        CALL_APPROVED,
        CALL_DONE
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null)
        {
            if (savedInstanceState.containsKey("EXTRA_CALL_STATE"))
            {
                callState = (ActuatorCallState) savedInstanceState.getSerializable("EXTRA_CALL_STATE");
            }

            // Both keys are written together in onSaveInstanceState, so a non-null device id
            // implies a saved index; getInt falls back to 0 when the key is absent.
            String deviceId = savedInstanceState.getString("EXTRA_SELECTED_CHANNEL_DEVICE_ID", null);
            int channelIndex = savedInstanceState.getInt("EXTRA_SELECTED_CHANNEL_INDEX");

            if (deviceId != null)
            {
                Device device = getCache().getDevice(deviceId);
                if (device != null)
                {
                    // If the device or channel has left the cache since saving, no channel stays
                    // selected.
                    FunctionalChannel channel = device.getFunctionalChannels().get(channelIndex);
                    if (channel != null)
                    {
                        selectedChannel = channel.toChannelIdentifier();
                        // views are not created yet when the fragment is restored
                        if (chooseButton != null)
                        {
                            chooseButton.setEnabled(true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflateLayout(R.layout.fragment_lockout_choose_member, inflater, container);

        recyclerView = v.findViewById(R.id.lockout_choose_member_list);
        chooseButton = v.findViewById(R.id.lockout_choose_member_button);
        descriptionText = v.findViewById(R.id.descriptionText);
        progressBar = v.findViewById(R.id.callProgress);

        chooseButton.setOnClickListener(this::onChooseClicked);
        descriptionText.setText(R.string.lockout_protection_actor_description);

        adapter = new MetaGroupAdapter(getContext(), new ArrayList<>());
        // The adapter asks this callback whether each row is enabled or checked, and it reports
        // taps back.
        adapter.setSelectionListener(new SelectionCallback()
        {
            @Override
            public void onItemChecked(boolean checked, ChannelGroupInfo item)
            {
                // Unchecking never clears selectedChannel; only checking sets it. The full rebind
                // that follows makes isItemChecked report every other row as unchecked, which
                // gives single selection.
                if (checked)
                {
                    String deviceId = item.getDevice().getId();
                    // Each ChannelGroupInfo built in collectSelectableChannels holds exactly one
                    // channel, so the first element is that channel.
                    FunctionalChannel channel = item.getChannels().iterator().next();
                    selectedChannel = new ChannelIdentifier(deviceId, channel.getIndex());
                    chooseButton.setEnabled(true);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean isItemEnabled(ChannelGroupInfo item)
            {
                String deviceId = item.getDevice().getId();
                FunctionalChannel channel = item.getChannels().iterator().next();
                ChannelIdentifier id = new ChannelIdentifier(deviceId, channel.getIndex());
                // A channel already used by a lockout rule group cannot be chosen again.
                return !lockoutRuleChannels.contains(id);
            }

            @Override
            public boolean isItemChecked(ChannelGroupInfo item)
            {
                String deviceId = item.getDevice().getId();
                FunctionalChannel channel = item.getChannels().iterator().next();

                return selectedChannel != null && deviceId.equals(selectedChannel.getDeviceId()) && channel.getIndex() == selectedChannel.getChannelIndex();
            }

        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        refreshList();

        return v;
    }

    /**
     * Runs as a posted message after success, when callState is CALL_DONE, so processCallState
     * goes on to post finishSetup.
     */
    private void onCallDone()
    {
        progressBar.setVisibility(View.GONE);
        processCallState();
    }

    private void onChooseClicked(View v)
    {
        startCall();
    }

    private void onRuleGroupCreated(CreateRuleGroupResponse response)
    {
        // The host keeps the new group id; the sensor step reads it later through getRuleGroupId.
        getHostActivity().setRuleGroupId(response.getGroupId());
        callState = ActuatorCallState.CALL_DONE;
        // Defers hiding the progress bar and moving on to a later message on the current thread's
        // looper, rather than running them inside the controller's success callback.
        new Handler().post(this::onCallDone);
    }

    private void finishSetup()
    {
        getHostActivity().goToNextState();
    }

    /**
     * Maps each meta group id to its actuator channels. It walks meta groups, then their groups,
     * then member channels, and skips groups, devices or channels missing from the cache as well
     * as channels with neither shutter nor primary-shading state. A channel reachable from several
     * meta groups is listed only under the first one visited. A meta group whose actuator channels
     * were all listed earlier still gets an empty list, so refreshList shows its header with
     * nothing under it.
     */
    private Map<String, List<ChannelGroupInfo>> collectSelectableChannels()
    {
        List<ChannelIdentifier> alreadyCollected = new ArrayList<>();
        Map<String, List<ChannelGroupInfo>> groupedChannels = new HashMap<>();

        for (MetaGroup metaGroup : getCache().getMetaGroups())
        {
            for (String groupId : metaGroup.getGroups())
            {
                Group group = getCache().getGroup(groupId);
                if (group == null)
                {
                    continue;
                }

                for (ChannelIdentifier channelIdentifier : group.getChannels())
                {
                    Device device = getCache().getDevice(channelIdentifier.getDeviceId());

                    if (device == null)
                    {
                        continue;
                    }

                    FunctionalChannel channel = device.getFunctionalChannels().get(channelIdentifier.getChannelIndex());

                    if (channel == null)
                    {
                        continue;
                    }

                    // device needs to be actuator (shutter or primary shading)
                    if (!(channel instanceof IFeatureShutterState) && !(channel instanceof IFeaturePrimaryShadingState))
                    {
                        continue;
                    }

                    // The list is created on the first actuator channel of the meta group, before
                    // the duplicate check below.
                    if (!groupedChannels.containsKey(metaGroup.getId()))
                    {
                        groupedChannels.put(metaGroup.getId(), new ArrayList<>());
                    }

                    Set<FunctionalChannel> channels = new HashSet<>();
                    channels.add(channel);
                    String label = DeviceUtil.getChannelName(getContext().getResources(), device, channels);
                    // Wraps the single channel with its group index and device, and the channel
                    // name computed above becomes its display name.
                    ChannelGroupInfo channelGroup = new ChannelGroupInfo(channel.getGroupIndex(), device, channels);
                    channelGroup.setName(label);


                    // alreadyCollected spans all meta groups, so this check deduplicates across
                    // rooms, not just within one.
                    if (!alreadyCollected.contains(channel.toChannelIdentifier()))
                    {
                        groupedChannels.get(metaGroup.getId()).add(channelGroup);
                        alreadyCollected.add(channel.toChannelIdentifier());
                    }
                }
            }
        }

        return groupedChannels;
    }

    /**
     * Drives the UI from callState. It is called from the choose button, after a successful call
     * and on every resume, so each state must be safe to process again.
     */
    private void processCallState()
    {
        switch (callState)
        {
            case INITIAL:
            {
                // Keeps the button disabled until a channel is selected.
                chooseButton.setEnabled(selectedChannel != null);
                break;
            }

            case CALL_APPROVED:
            {
                chooseButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // Sends the chosen channel to be created as a lockout rule group; success goes to
                // onRuleGroupCreated and either error variant restores the button and shows the
                // error.
                getHostActivity().getController().createLockOutProtectionRuleGroup(new CreateLockOutProtectionRuleGroup(selectedChannel), this::onRuleGroupCreated, new ErrorCallback()
                {
                    private void resetCallState()
                    {
                        progressBar.setVisibility(View.GONE);
                        LockoutChooseActuatorFragment.this.callState = ActuatorCallState.INITIAL;
                        chooseButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onErrorResponse(int statusCode)
                    {
                        resetCallState();
                        RestErrorHandler.handleHttpError(getActivity(), statusCode);
                    }

                    @Override
                    public void onErrorResponse(int statusCode, ErrorResponse response)
                    {
                        resetCallState();
                        RestErrorHandler.handleError(getActivity(), statusCode, response);
                    }
                });
                break;
            }

            case CALL_DONE:
            {
                // Leaving the step is posted rather than called directly, the same way the success
                // handler defers its UI work.
                new Handler().post(this::finishSetup);
                break;
            }
        }
    }

    /**
     * Rebuilds the adapter items. It first records channels used by existing lockout rule groups
     * so isItemEnabled can disable them, then orders meta groups by the session's group ordering
     * and appends each header followed by its channels sorted by label, id and index.
     */
    private void refreshList()
    {
        items = new LinkedList<>();

        for (String groupId : getCache().getHome().getRuleGroups())
        {
            Group group = getCache().getGroup(groupId);
            // Only rule groups of the lockout-protection kind contribute; other rule groups and
            // ids missing from the cache are skipped.
            if (group instanceof ILockOutProtectionRuleGroup)
            {
                lockoutRuleChannels.addAll(group.getChannels());
            }
        }

        Map<String, List<ChannelGroupInfo>> groupedChannels = collectSelectableChannels();
        List<MetaGroup> metaGroups = new ArrayList<>();

        for (String key : groupedChannels.keySet())
        {
            metaGroups.add(getCache().getMetaGroup(key));
        }

        Collections.sort(metaGroups, new RoomGroupComparator(getHostActivity().getSession().getLsGroupOrdering()));

        for (MetaGroup metaGroup : metaGroups)
        {
            items.add(metaGroup);

            List<ChannelGroupInfo> channelList = groupedChannels.get(metaGroup.getId());

            if (channelList == null)
            {
                continue;
            }

            Collections.sort(channelList, new ComparatorChain(LABEL_COMPARATOR, ID_COMPARATOR, CHANNEL_INDEX_COMPARATOR));
            items.addAll(channelList);
        }

        adapter.setItems(items);
    }

    /**
     * Public entry point that the choose button also uses; it marks the call approved and lets
     * processCallState send it.
     */
    public void startCall()
    {
        callState = ActuatorCallState.CALL_APPROVED;
        processCallState();
    }

    @Override
    public void onPause()
    {
        // The controller may be null at this point. Cancelling drops an in-flight create request,
        // while callState stays CALL_APPROVED, so onResume sends it again.
        if (getHostActivity().getController() != null)
        {
            getHostActivity().getController().cancelRequests(CreateLockOutProtectionRuleGroup.class);
        }

        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Rebuilds the list first, so the cache state is current before processCallState acts.
        refreshList();
        processCallState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        if (selectedChannel != null)
        {
            outState.putString("EXTRA_SELECTED_CHANNEL_DEVICE_ID", selectedChannel.getDeviceId());
            outState.putInt("EXTRA_SELECTED_CHANNEL_INDEX", selectedChannel.getChannelIndex());
        }

        if (callState != null)
        {
            outState.putSerializable("EXTRA_CALL_STATE", callState);
        }

        super.onSaveInstanceState(outState);
    }
}
