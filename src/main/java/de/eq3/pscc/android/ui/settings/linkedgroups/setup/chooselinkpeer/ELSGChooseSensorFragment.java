/*
 * Runs the wizard step in which the user reviews, adds and removes sensor channels for a linked
 * group. onCreateView finds the views and attaches an empty ActorAdapter with this fragment as its
 * listener. onViewCreated then fills it from the wizard state's sensor groups and sets a
 * description for the link type. The add button either opens the deeper selection step or shows a
 * hint dialog, and removals in the adapter update the wizard state. The done button submits the
 * selected sensor channels, stores the server's answer and moves the wizard on; onPause cancels
 * that request.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups.setup.chooselinkpeer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.SetGroupChannels;
import de.eq3.pscc.android.api.dto.group.linked.ListAssignableChannelsResponse;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.feature.support.ChannelChecks;
import de.eq3.pscc.android.helper.ChannelGroupInfo;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.comparators.DeviceEntryComparator;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.ui.settings.linkedgroups.setup.ELSGSetupBaseFragment;
import de.eq3.pscc.android.ui.settings.linkedgroups.setup.ELSGSetupEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Wizard step that lists the sensors already chosen as link peers. The adapter's remove button
 * reports back through onActorRemoved, which updates the setup model.
 */
public class ELSGChooseSensorFragment extends ELSGSetupBaseFragment implements ActorAdapter.ActorAdapterListener {

    /**
     * The view fields are found in onCreateView and are null before it runs, which setLoading
     * guards against.
     */
    RecyclerView recyclerView;

    ProgressBar progressBar;

    TextView descriptionText;

    Button nextButton;

    FloatingActionButton addButton;

    private ActorAdapter adapter;

    /**
     * True while the wizard state reports that the sensor limit is not reached; addPeer uses it to
     * choose between the next step and the limit dialog.
     */
    private boolean canAddMorePeers() {
        return !getWizard().getState().isSensorLimitReached();
    }

    private void onAddButtonClicked(View view) {
        addPeer();
    }

    private void onNextClicked(View view) {
        submitChannels();
    }

    /**
     * Follows the bounce of the base layout: the description moves up by the offset while the list
     * and the add button move down by the same amount. For example, an offset of 24 px gives -24
     * for the text and +24 for the others.
     */
    private void onBounce(int offsetPx) {
        descriptionText.setTranslationY(-offsetPx);
        recyclerView.setTranslationY(+offsetPx);
        addButton.setTranslationY(+offsetPx);
    }

    /**
     * The done button is made INVISIBLE rather than GONE while loading, so it keeps its space and
     * the layout does not shift; the null checks allow calls before the views exist.
     */
    private void setLoading(boolean loading) {
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (nextButton != null) {
            nextButton.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public void submitChannels() {
        // Without a group id there is nothing to assign the channels to, so the call ends without
        // feedback.
        if (getWizard().getState().getGroupId() == null) {
            return;
        }
        // Read once so the same selection is both sent and later checked for unreachable
        // controllable channels in the response callback.
        final Set selected = getWizard().getState().getSelectedSensorChannels();
        SetGroupChannels setGroupChannels = new SetGroupChannels(getWizard().getState().getGroupId(), selected);
        setLoading(true);
        getWizard().getDataSource().setLinkedGroupSensorChannels(setGroupChannels, new ResponseCallback<ListAssignableChannelsResponse>() {
            @Override
            public void onResponse(ListAssignableChannelsResponse response) {
                // The response is stored before the wizard continues, so the next step sees the
                // current assignable channels.
                getWizard().getState().setAssignableChannels(response);
                setLoading(false);
                // When a selected channel is unreachable and controllable, a hint about pressing
                // the sensor key is shown first. The wizard continues only when the hint is
                // acknowledged; cancelling leaves the user on this step.
                if (ChannelChecks.hasUnreachableControllable(ELSGChooseSensorFragment.this, selected)) {
                    SimpleHintDialogFragment.createWithListener(
                            getString(R.string.hint),
                            getString(R.string.switching_groups_sensors_keypress),
                            R.string.ok,
                            new SimpleHintDialogFragment.HintListener() {
                                @Override
                                public void onGotIt() {
                                    getWizard().dispatchEvent(ELSGSetupEvent.CONTINUE);
                                }

                                @Override
                                public void onCancelled() {
                                }
                            }).show(getActivity().getSupportFragmentManager(), null);
                } else {
                    getWizard().dispatchEvent(ELSGSetupEvent.CONTINUE);
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onErrorResponse(int httpStatus) {
                // Both error paths reset the loading state before passing the status to
                // RestErrorHandler, so the done button is shown again.
                setLoading(false);
                RestErrorHandler.handleHttpError(getActivity(), httpStatus);
            }

            @Override
            public void onErrorResponse(int httpStatus, ErrorResponse errorResponse) {
                setLoading(false);
                RestErrorHandler.handleError(getActivity(), httpStatus, errorResponse);
            }
        });
    }

    @Override
    public void onActorRemoved(ChannelGroupInfo peer) {
        // Only the wizard state changes here; the adapter removes the row itself after this call
        // returns.
        getWizard().getState().removeSensorGroup(peer);
    }

    public void addPeer() {
        // Checks run in order. With no assignable sensor channels, a hint dialog opens. Otherwise,
        // below the limit the wizard goes one step deeper to pick a sensor. At the limit, a dialog
        // shows the sensor group limit taken from the assignable channels response.
        if (getWizard().getState().getAssignableSensorChannels().size() == 0) {
            new NoAssignableActuatorChannelsDialog().show(getFragmentManager(), null);
        } else if (canAddMorePeers()) {
            getWizard().dispatchEvent(ELSGSetupEvent.DEEPER);
        } else {
            MaxLinkPeersErrorDialogFragment.newInstance(getWizard().getState().getAssignableChannels().getSensorGroupLimit())
                    .show(getFragmentManager(), null);
        }
    }

    /**
     * Hint dialog shown by addPeer when no sensor channel can be assigned; it has only an OK
     * button and can be cancelled.
     */
    public static class NoAssignableActuatorChannelsDialog extends AlertDialogFragment {

        @Override
        protected void setupDialog(AlertDialog.Builder builder) {
            builder.setPositiveButton(R.string.ok, null);
            builder.setCancelable(true);
            builder.setTitle(R.string.hint);
            builder.setMessage(R.string.hint_no_assignable_devices);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateLayout(R.layout.fragment_elsg_setup_linkpeers, inflater, container);
        recyclerView = (RecyclerView) view.findViewById(R.id.elsg_setup_actuator_list);
        progressBar = (ProgressBar) view.findViewById(R.id.elsg_setup_actuator_progress);
        descriptionText = (TextView) view.findViewById(R.id.elsg_setup_link_peers_description);
        nextButton = (Button) view.findViewById(R.id.nextButton);
        addButton = (FloatingActionButton) view.findViewById(R.id.elsg_setup_actuator_button_plus);
        addButton.setOnClickListener(v -> onAddButtonClicked(v));
        // The next button reads done on this step, since tapping it submits the selection.
        nextButton.setText(R.string.done);
        nextButton.setOnClickListener(v -> onNextClicked(v));
        // The wizard serves as the context; the adapter starts empty and gets its items in
        // onViewCreated, which runs after this method.
        adapter = new ActorAdapter(getWizard(), null);
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onPause() {
        // Pending SetGroupChannels requests are cancelled on pause, and setLoading(false) hides
        // the spinner and shows the done button again.
        if (getWizard().getDataSource() != null) {
            getWizard().getDataSource().cancelRequests(SetGroupChannels.class);
        }
        setLoading(false);
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bouncyLayout.setOnBounceChangeListener(this::onBounce);
        // Link types other than these three leave the description text from the layout unchanged.
        switch (getWizard().getState().getLinkType()) {
            case EXTENDED_LINKED_GARAGE_DOOR:
                descriptionText.setText(R.string.garage_door_groups_sensors_description);
                break;
            case EXTENDED_LINKED_SHUTTER:
                descriptionText.setText(R.string.shading_groups_sensors_description);
                break;
            case EXTENDED_LINKED_SWITCHING:
                descriptionText.setText(R.string.switching_groups_sensors_description);
                break;
        }
        // Builds one flat list with no header rows: meta groups are sorted by the session's group
        // ordering, and each adds its entries sorted by the device comparator. For group A with
        // two entries and group B with one, the result is [a1, a2, b1, footer].
        DeviceEntryComparator genericComparator = new DeviceEntryComparator(getActivity());
        Map channelMap = getWizard().getState().getSensorGroups();
        // With no sensor groups the adapter stays empty and does not even get the footer row.
        if (channelMap != null) {
            List<MetaGroup> metaGroups = new ArrayList<>(channelMap.keySet());
            Collections.sort(metaGroups, new RoomGroupComparator(getHostActivity().getSession().getLsGroupOrdering()));
            List<Object> flatList = new ArrayList<>();
            for (MetaGroup metaGroup : metaGroups) {
                // Each value of the sensor group map is itself a map whose values are the channel
                // entries; only those values become rows.
                List<ChannelGroupInfo> entries = new ArrayList<>(((Map) channelMap.get(metaGroup)).values());
                Collections.sort(entries, genericComparator);
                flatList.addAll(entries);
            }
            flatList.add(new Object()); // placeholder for the list footer
            adapter.setItems(flatList);
        }
        setLoading(false);
    }
}
