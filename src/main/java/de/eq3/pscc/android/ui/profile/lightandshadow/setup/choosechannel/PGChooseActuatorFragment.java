/*
 * Overview step listing the channel groups chosen so far, grouped by meta group, with add and done
 * buttons. onViewCreated takes getChannelsByGroup from the shared wizard data and sorts the meta
 * groups by the session's ordering. It sorts the entries within each meta group with
 * DeviceEntryComparator and passes the flattened list to the adapter. Add moves deeper in the
 * wizard to pick another channel group unless the selected channel count has reached the
 * response's limit. Done sends the whole selection to the server and continues once it succeeds.
 */
package de.eq3.pscc.android.ui.profile.lightandshadow.setup.choosechannel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.SetGroupChannels;
import de.eq3.pscc.android.api.dto.group.profile.ListProfileGroupAssignableChannelsResponse;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.helper.ChannelGroupInfo;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.comparators.DeviceEntryComparator;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.ui.profile.lightandshadow.setup.PGSetupBaseFragment;
import de.eq3.pscc.android.ui.profile.lightandshadow.setup.WizardAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PGChooseActuatorFragment extends PGSetupBaseFragment implements ChannelOverviewAdapter.OnOverviewActionListener {

    ProgressBar progressBar;
    TextView descriptionView;
    RecyclerView channelList;
    FloatingActionButton addButton;
    Button nextButton;
    private ChannelOverviewAdapter adapter;

    /**
     * Cancels pending SetGroupChannels requests when the fragment pauses. It also clears the
     * loading state so the Next button is visible on return.
     */
    @Override
    public void onPause() {
        if (getWizardActivity().getProfileGroupApi() != null) {
            getWizardActivity().getProfileGroupApi().cancelRequests(SetGroupChannels.class);
        }
        setLoading(false);
        super.onPause();
    }

    private void onNextClicked(View view) {
        saveChannels();
    }

    private void onAddClicked(View view) {
        addGroup();
    }

    /**
     * The server's answer replaces the stored response, with its limit and channel lists, before
     * the wizard continues, so later steps read the new lists.
     */
    private void onGroupsSaved(final ListProfileGroupAssignableChannelsResponse response) {
        getWizardActivity().getWizardData().setResponse(response);
        setLoading(false);
        getWizardActivity().dispatchAction(WizardAction.CONTINUE);
    }

    /**
     * Called on bounce: the description moves up while the list and add button move down by the
     * same distance.
     */
    private void translateViews(final int distance) {
        this.descriptionView.setTranslationY(-distance);
        this.channelList.setTranslationY(distance);
        this.addButton.setTranslationY(distance);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflateLayout(R.layout.fragment_elsg_setup_linkpeers, inflater, container);

        this.channelList = (RecyclerView) view.findViewById(R.id.elsg_setup_actuator_list);
        this.progressBar = (ProgressBar) view.findViewById(R.id.elsg_setup_actuator_progress);
        this.nextButton = (Button) view.findViewById(R.id.nextButton);
        this.nextButton.setOnClickListener(v -> onNextClicked(v));
        this.addButton = (FloatingActionButton) view.findViewById(R.id.elsg_setup_actuator_button_plus);
        this.addButton.setOnClickListener(v -> onAddClicked(v));
        this.descriptionView = (TextView) view.findViewById(R.id.elsg_setup_link_peers_description);

        final ActionBar actionBar = getHostActivity().getSupportActionBar();

        if (actionBar != null) {
            actionBar.setSubtitle(R.string.title_assignment);
        }

        // These texts override whatever the shared layout shows.
        this.nextButton.setText(R.string.done);
        this.descriptionView.setText(R.string.profile_groups_actors_description);

        // The adapter starts with no items; onViewCreated fills it.
        adapter = new ChannelOverviewAdapter(getWizardActivity(), null);
        adapter.setListener(this);

        this.channelList.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.channelList.setAdapter(adapter);

        return view;
    }

    /**
     * Does nothing without a group id. Otherwise it sends the full selected set for that group and
     * hides the Next button while the request runs. Both error callbacks clear the loading state
     * and let RestErrorHandler show the error.
     */
    public void saveChannels() {
        if (getWizardActivity().getWizardData().getGroupId() != null) {

            final Set<ChannelIdentifier> linkPeers = getWizardActivity().getWizardData().getSelectedChannels();
            final SetGroupChannels action = new SetGroupChannels(getWizardActivity().getWizardData().getGroupId(), linkPeers);

            setLoading(true);
            getWizardActivity().getProfileGroupApi().setProfileGroupChannels(action, response -> onGroupsSaved(response), new ErrorCallback() {
                @Override
                public void onErrorResponse(int statusCode) {
                    setLoading(false);
                    RestErrorHandler.handleHttpError(getActivity(), statusCode);
                }

                @Override
                public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                    setLoading(false);
                    RestErrorHandler.handleError(getActivity(), statusCode, errorResponse);
                }
            });
        }
    }


    /**
     * Compares the number of selected channels with the response's limit using strict less-than.
     * With a limit of 8 and 8 channels selected, adding is refused. Needs a response to be set.
     */
    private boolean canAddGroup() {
        return getWizardActivity().getWizardData().getSelectedCount() < getWizardActivity().getWizardData().getResponse().getActuatorGroupLimit();
    }

    public void addGroup() {
        getWizardActivity().getWizardData();
        if (canAddGroup()) {
            getWizardActivity().dispatchAction(WizardAction.DEEPER);
        } else {
            // The dialog shows the same limit that canAddGroup checked against.
            MaxLinkPeersErrorDialogFragment.newInstance(getWizardActivity().getWizardData().getResponse().getActuatorGroupLimit()).show(getFragmentManager(), null);
        }
    }

    /**
     * Removes the entry's channels from the selection and its key from every meta group map.
     */
    @Override
    public void onRemove(ChannelGroupInfo groupInfo) {
        getWizardActivity().getWizardData().deselectChannel(groupInfo);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bounce distance drives translateViews.
        this.bouncyLayout.setOnBounceChangeListener(distance -> translateViews(distance));

        DeviceEntryComparator deviceEntryComparator = new DeviceEntryComparator(getActivity());

        // The first call loads the group's saved channels from the cache.
        final Map<MetaGroup, Map<ChannelKey, ChannelGroupInfo>> channelGroups = getWizardActivity().getWizardData().getChannelsByGroup();
        if (channelGroups != null) {
            List<Object> groupDevices = new ArrayList<>();
            List<MetaGroup> groups = new ArrayList<>();
            // Keys are copied into a list because HashMap order is arbitrary and they must be
            // sorted.
            groups.addAll(channelGroups.keySet());

            RoomGroupComparator roomComparator = new RoomGroupComparator(getHostActivity().getSession().getLsGroupOrdering());
            Collections.sort(groups, roomComparator);
            for (MetaGroup group : groups) {
                Map<ChannelKey, ChannelGroupInfo> deviceMap = channelGroups.get(group);
                List<ChannelGroupInfo> devices = new ArrayList<>(deviceMap.values());
                Collections.sort(devices, deviceEntryComparator);
                groupDevices.addAll(devices);
            }

            groupDevices.add(new Object()); // Filler element at the end of the list

            adapter.setItems(groupDevices);
        }
        setLoading(false);
    }

    /**
     * Checks each view for null before touching it. Loading shows the progress bar and makes the
     * Next button invisible while keeping its space.
     */
    private void setLoading(boolean loading) {
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (nextButton != null) {
            nextButton.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
