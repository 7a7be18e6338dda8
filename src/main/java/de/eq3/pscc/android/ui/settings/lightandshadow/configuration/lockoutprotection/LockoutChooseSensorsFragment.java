/*
 * Lets the user choose window-state sensor channels in the room of the lockout rule group's
 * actuator and stores them as the group's sensor channels. loadChannels reads the rule group named
 * by the host activity's rule group id, finds the actuator's meta group and gathers channels from
 * its HEATING and SECURITY groups. It keeps those that report window state, sorts them and builds
 * SensorItems, pre-checking channels already in the rule group. A GroupLoader for the rule group
 * reloads the list on each delivery, and so does onResume; while the host's rule group id does not
 * name a lockout rule group, the list stays empty. Check changes update selectedChannels, and the
 * Done button moves callState from INITIAL to CALL_APPROVED. A successful SetGroupChannels call
 * sets CALL_DONE and posts the host's next state, while an error resets to INITIAL.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.lockoutprotection;

import androidx.loader.app.LoaderManager;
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

import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindowState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IOptionalFeatureWindowState;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.SetGroupChannels;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.LockOutProtectionRuleGroup;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.loaders.GroupLoader;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class LockoutChooseSensorsFragment extends HMIPBaseFragment<LockoutSetupActivity>
{
    RecyclerView recyclerView;
    Button chooseButton;
    ProgressBar progressBar;

    TextView descriptionText;
    private LockoutAdapter adapter;
    /**
     * Channels the user has chosen; it is filled from saved state, from the rule group's current
     * members on each load and from check events.
     */
    private Set<ChannelIdentifier> selectedChannels;
    private SensorsCallState callState = SensorsCallState.INITIAL;
    /**
     * Picked at random when the fragment is constructed; initLoader and destroyLoader both use it
     * to address this fragment's loader.
     */
    private int loaderId;

    public LockoutChooseSensorsFragment()
    {
        super();
        loaderId = new Random().nextInt();
        selectedChannels = new HashSet<>();
    }

    /**
     * Looks up each member channel of the given groups in the device cache and skips devices that
     * are not cached. If a channel index is absent, the null that get returns is added too, and
     * filterWindowChannels drops it because null is never an instance of any type.
     */
    private Set<FunctionalChannel> collectChannels(List<Group> groups)
    {
        Set<FunctionalChannel> result = new HashSet<>();

        for (Group g : groups)
        {
            for (ChannelIdentifier id : g.getChannels())
            {
                String deviceId = id.getDeviceId();
                Device d = getCache().getDevice(deviceId);

                if (d == null)
                {
                    continue;
                }

                // add functional channel
                result.add(d.getFunctionalChannels().get(id.getChannelIndex()));
            }
        }
        return result;
    }

    /**
     * Filter group with specific {@link GroupType}.
     *
     * @param groups list of all groups to be filtered
     * @param type   {@link GroupType} to search for
     * @return list with all groups that are of searched type
     */
    private List<Group> filterGroupsByType(List<Group> groups, GroupType type)
    {
        List<Group> filteredList = new LinkedList<>();

        for (Group g : groups)
        {
            if (type == g.getType())
            {
                filteredList.add(g);
            }
        }
        return filteredList;
    }

    /**
     * A channel qualifies if it implements window state directly, or if its optional-feature map
     * has Boolean TRUE under the window-state feature's simple class name. A missing entry or
     * FALSE excludes it.
     */
    private List<FunctionalChannel> filterWindowChannels(Set<FunctionalChannel> channels)
    {
        List<FunctionalChannel> result = new LinkedList<>();

        for (FunctionalChannel fc : channels)
        {
            if (fc instanceof IFeatureWindowState)
            {
                result.add(fc);
            }
            else if (fc instanceof IOptionalFeature)
            {
                Boolean o = (Boolean) ((IOptionalFeature) fc).getSupportedOptionalFeatures().get(IOptionalFeatureWindowState.class.getSimpleName());

                if (Boolean.TRUE.equals(o))
                {
                    result.add(fc);
                }
            }
        }
        return result;
    }

    /**
     * Uses the first shutter or primary-shading channel found in the rule group's channel order,
     * and returns null when no cached member is an actuator, which leaves loadChannels with
     * nothing to show.
     */
    private MetaGroup findMetaGroup(LockOutProtectionRuleGroup group)
    {
        FunctionalChannel relevantChannel = null;

        for (ChannelIdentifier id : group.getChannels())
        {
            Device d = getCache().getDevice(id.getDeviceId());
            if (d == null)
            {
                continue;
            }
            FunctionalChannel fc = d.getFunctionalChannels().get(id.getChannelIndex());

            // if we have found an actor channel (shutter, primary shading)
            if (fc instanceof IFeatureShutterState || fc instanceof IFeaturePrimaryShadingState)
            {
                relevantChannel = fc;
                break;
            }
        }
        // did not find relevant functional channels
        if (relevantChannel == null)
        {
            return null;
        }

        String metaGroupId = DeviceUtil.getChannelMetaGroupId(getHostActivity(), relevantChannel);
        return getCache().getMetaGroup(metaGroupId);
    }

    private void notifyAdapterChanged()
    {
        adapter.notifyDataSetChanged();
    }

    private void hideProgress()
    {
        progressBar.setVisibility(View.GONE);
        processCallState();
    }

    private void onChooseClicked(View v)
    {
        startCall();
    }

    /**
     * Checking enables the button even before the channel lookup; unchecking disables it only once
     * the set is empty. The device for the item is assumed to be in the cache. If the channel
     * lookup fails, the method returns before the item's checked flag changes.
     */
    private void onItemCheckedChanged(int pos, SensorItem item, boolean checked)
    {
        if (checked)
        {
            chooseButton.setEnabled(true);
            FunctionalChannel channel = getCache().getDevice(item.getDeviceId()).getFunctionalChannels().get(item.getChannelIndex());
            if (channel == null)
            {
                return;
            }
            selectedChannels.add(channel.toChannelIdentifier());
        }
        else
        {
            FunctionalChannel channel = getCache().getDevice(item.getDeviceId()).getFunctionalChannels().get(item.getChannelIndex());
            if (channel == null)
            {
                return;
            }
            selectedChannels.remove(channel.toChannelIdentifier());

            if (selectedChannels.size() == 0)
            {
                chooseButton.setEnabled(false);
            }
        }

        item.setChecked(checked);

        // Refreshing the adapter is deferred to a later looper message rather than done inside the
        // adapter's listener call.
        new Handler().post(this::notifyAdapterChanged);
    }

    /**
     * Sets CALL_DONE before posting, so hideProgress's processCallState call moves on to
     * finishSetup.
     */
    private void onSetChannelsDone(Void result)
    {
        callState = SensorsCallState.CALL_DONE;
        new Handler().post(this::hideProgress);
    }

    private void finishSetup()
    {
        getHostActivity().goToNextState();
    }

    /**
     * Orders by device label, then device id, then channel index. For example, channels 3 and 1 of
     * one device labelled "Hall" compare on index and come out 1, 3, while a device labelled
     * "Attic" sorts before both. Both devices must be in the cache.
     */
    private int compareChannels(FunctionalChannel item1, FunctionalChannel item2)
    {
        Device d1 = getCache().getDevice(item1.getDeviceId());
        Device d2 = getCache().getDevice(item2.getDeviceId());

        if (d1.getLabel().equals(d2.getLabel()))
        {
            if (d1.getId().equals(d2.getId()))
            {
                return Integer.compare(item1.getIndex(), item2.getIndex());
            }
            return d1.getId().compareTo(d2.getId());
        }
        return d1.getLabel().compareTo(d2.getLabel());
    }

    /**
     * Keeps only the group ids that resolve in the given cache, in the iteration order of the id
     * set.
     */
    private List<Group> resolveGroups(Set<String> groupIds, ContainerCache cache)
    {

        List<Group> result = new LinkedList<>();
        for (String groupId : groupIds)
        {
            Group g = cache.getGroup(groupId);
            if (g == null)
            {
                continue;
            }
            result.add(g);
        }
        return result;
    }

    /**
     * Same state machine as the actuator step. It is called from the Done button, after success
     * and on every resume.
     */
    private void processCallState()
    {
        switch (callState)
        {
            case INITIAL:
            {
                chooseButton.setEnabled(selectedChannels.size() > 0);
                break;
            }

            case CALL_APPROVED:
            {
                chooseButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                // Sends the rule group id from the host with the whole current selection; success
                // goes to onSetChannelsDone and either error variant restores the button and shows
                // the error.
                getHostActivity().getController().setGroupSensorChannels(new SetGroupChannels(getHostActivity().getRuleGroupId(), selectedChannels), this::onSetChannelsDone, new ErrorCallback()
                {
                    private void resetCallState()
                    {
                        progressBar.setVisibility(View.GONE);
                        callState = SensorsCallState.INITIAL;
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
                new Handler().post(this::finishSetup);
                break;
            }
        }
    }

    /**
     * Builds the sensor list from the cache. It returns without touching the adapter if the host's
     * rule group is not a lockout rule group or has no actuator meta group.
     */
    private void loadChannels()
    {
        ContainerCache cache = getCache();

        // get rule group
        Group group = cache.getGroup(getHostActivity().getRuleGroupId());
        // invalid group type
        if (!(group instanceof LockOutProtectionRuleGroup))
        {
            return;
        }

        LockOutProtectionRuleGroup ruleGroup = (LockOutProtectionRuleGroup) group;
        // get relevant meta group from actor channels
        MetaGroup mg = findMetaGroup(ruleGroup);
        if (mg == null)
        {
            return;
        }

        // resolve child groups
        List<Group> groups = resolveGroups(mg.getGroups(), cache);

        // Only heating and security groups of the room are searched for window sensors.
        List<Group> heatingGroups = filterGroupsByType(groups, GroupType.HEATING);
        List<Group> secGroups = filterGroupsByType(groups, GroupType.SECURITY);

        List<Group> filteredGroups = new LinkedList<>();
        filteredGroups.addAll(heatingGroups);
        filteredGroups.addAll(secGroups);

        Set<FunctionalChannel> allChannels = collectChannels(filteredGroups);

        // only channels supporting window state
        List<FunctionalChannel> windowSensors = filterWindowChannels(allChannels);

        // sort
        Collections.sort(windowSensors, (item1, item2) -> compareChannels(item1, item2));

        List<Object> items = new LinkedList<>();

        // create sensor items
        for (FunctionalChannel entry : windowSensors)
        {
            // Channels already in the rule group start checked and are added to the selection.
            // Because this runs on every loader delivery and resume, such a channel is selected
            // again even after the user unchecked it.
            boolean isChecked = ruleGroup.getChannels().contains(entry.toChannelIdentifier());

            if (isChecked)
            {
                selectedChannels.add(entry.toChannelIdentifier());
            }

            Device dev = getCache().getDevice(entry.getDeviceId());

            // use device label if channel label is empty
            String label = entry.getLabel().isEmpty() ? dev.getLabel() : entry.getLabel();
            // Each item carries the rule group id, device id and channel index, so the check
            // listener can find the channel again.
            SensorItem si = new SensorItem(getHostActivity().getRuleGroupId(), dev.getId(), entry.getIndex(), label, DeviceUtil.getChannelLabelsByIndex(getHostActivity(), dev, entry.getIndex()).get(1), isChecked);

            items.add(si);
        }

        // add empty item (as divider)
        items.add("");
        adapter.setItems(items);
    }

    public void startCall()
    {
        callState = SensorsCallState.CALL_APPROVED;
        processCallState();
    }

    /**
     * Restores the call state and the selection that onSaveInstanceState stored as two parallel
     * arrays. The restore is skipped when either array is missing, when the arrays are empty or
     * when their lengths differ. Entries whose device or channel is no longer cached are dropped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            if (savedInstanceState.containsKey("EXTRA_CALL_STATE"))
            {
                callState = (SensorsCallState) savedInstanceState.getSerializable("EXTRA_CALL_STATE");
            }

            if (savedInstanceState.containsKey("EXTRA_SELECTED_CHANNEL_DEVICE_ID") && savedInstanceState.containsKey("EXTRA_SELECTED_CHANNEL_INDEX"))
            {
                String[] deviceIds = savedInstanceState.getStringArray("EXTRA_SELECTED_CHANNEL_DEVICE_ID");

                if (deviceIds == null)
                {
                    return;
                }

                int[] indices = savedInstanceState.getIntArray("EXTRA_SELECTED_CHANNEL_INDEX");

                if (indices == null)
                {
                    return;
                }

                if (deviceIds.length > 0 && deviceIds.length == indices.length)
                {
                    for (int i = 0; i < deviceIds.length; ++i)
                    {
                        String id = deviceIds[i];
                        int index = indices[i];

                        Device d = getCache().getDevice(id);

                        if (d != null)
                        {
                            FunctionalChannel channel = d.getFunctionalChannels().get(index);
                            if (channel != null)
                            {
                                selectedChannels.add(channel.toChannelIdentifier());
                            }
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
        progressBar = v.findViewById(R.id.callProgress);
        descriptionText = v.findViewById(R.id.descriptionText);

        chooseButton.setOnClickListener(this::onChooseClicked);
        // onCreate runs first, so a restored selection already enables the button here.
        chooseButton.setEnabled(selectedChannels.size() > 0);
        descriptionText.setText(R.string.lockout_protection_sensor_description);

        // Created with no items and given an empty list just below, so the view is empty until
        // loadChannels runs.
        adapter = new LockoutAdapter(getActivity(), null, LockoutAdapter.ViewType.ACTUATOR);
        adapter.setOnItemCheckedListener((pos, item, checked) -> onItemCheckedChanged(pos, item, checked));

        // init with empty list
        adapter.setItems(new LinkedList<>());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        chooseButton.setText(R.string.done);

        String groupId = getHostActivity().getRuleGroupId();
        // Whatever group and origin are delivered, the loader simply rebuilds the list from the
        // cache.
        GroupLoader<Group> loader = new GroupLoader<Group>(getHostActivity(), groupId)
        {
            @Override
            public void deliver(Group group, Origin origin)
            {
                loadChannels();
            }
        };

        LoaderManager.getInstance(this).initLoader(loaderId, null, loader);

        return v;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Releases the loader registered under this fragment's random id.
        LoaderManager.getInstance(this).destroyLoader(loaderId);
    }

    @Override
    public void onPause()
    {
        if (getHostActivity().getController() != null)
        {
            // Cancels an in-flight SetGroupChannels request; callState stays CALL_APPROVED, so
            // onResume sends it again.
            getHostActivity().getController().cancelRequests(SetGroupChannels.class);
        }

        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        loadChannels();
        processCallState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Writes the selection as two arrays in the set's iteration order, with each pair at the
        // same position. For example, {(A,1),(B,3)} becomes ids ["A","B"] and indices [1,3], which
        // onCreate reads back position by position.
        int len = selectedChannels.size();
        if (len > 0)
        {
            int[] indices = new int[len];
            String[] deviceIds = new String[len];

            int i = 0;
            for (ChannelIdentifier s : selectedChannels)
            {
                deviceIds[i] = s.getDeviceId();
                indices[i] = s.getChannelIndex();
                i++;
            }
            outState.putStringArray("EXTRA_SELECTED_CHANNEL_DEVICE_ID", deviceIds);
            outState.putIntArray("EXTRA_SELECTED_CHANNEL_INDEX", indices);
        }

        outState.putSerializable("EXTRA_CALL_STATE", callState);

        super.onSaveInstanceState(outState);
    }

    /**
     * INITIAL waits for a choice, CALL_APPROVED means the SetGroupChannels request is due or in
     * flight, and CALL_DONE means it succeeded and setup moves on.
     */
    private enum SensorsCallState
    {
        INITIAL,
        CALL_APPROVED,
        CALL_DONE
    }
}
