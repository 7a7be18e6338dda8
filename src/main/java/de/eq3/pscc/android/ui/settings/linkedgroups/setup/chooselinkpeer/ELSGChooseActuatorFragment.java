/*
 * A wizard step that lists the actuator entries already chosen for a linked group and submits them
 * to the server. onViewCreated fills the adapter from the wizard state's actuator groups. The add
 * button opens the next wizard step or a hint dialog, depending on what is assignable and on the
 * actuator limit. The next button sends the selected channel set through the data source. On
 * success the response is stored back in the wizard state before the wizard continues. setLoading
 * swaps the progress bar and the next button while a request is pending, and onPause cancels that
 * request.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups.setup.chooselinkpeer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.SetGroupChannels;
import de.eq3.pscc.android.api.dto.group.linked.ListAssignableChannelsResponse;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.feature.support.ChannelChecks;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.helper.ChannelGroupInfo;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.ui.helpers.ComparatorChain;
import de.eq3.pscc.android.ui.settings.linkedgroups.setup.ELSGSetupBaseFragment;
import de.eq3.pscc.android.ui.settings.linkedgroups.setup.ELSGSetupEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ELSGChooseActuatorFragment extends ELSGSetupBaseFragment implements ActorAdapter.ActorAdapterListener {

	RecyclerView actuatorList;

	ProgressBar progressBar;

	Button nextButton;

	FloatingActionButton addButton;

	TextView descriptionText;

	private ActorAdapter adapter;

	/**
	 * These three are chained in onViewCreated: entries sort by device label, ties by device id,
	 * then by channel group index; two groups on one device with indexes 2 and 1 end up as 1, 2.
	 */
	private static final Comparator<ChannelGroupInfo> labelComparator = (o1, o2) -> o1.getDevice().getLabel().compareTo(o2.getDevice().getLabel());
	private static final Comparator<ChannelGroupInfo> idComparator = (o1, o2) -> o1.getDevice().getId().compareTo(o2.getDevice().getId());
	private static final Comparator<ChannelGroupInfo> indexComparator = (o1, o2) -> Integer.compare(o1.getIndex(), o2.getIndex());

	/**
	 * True only while strictly under the limit from the stored assignable-channels response; with
	 * limit 4 and 4 selected it is false. Needs that response to be in the state already.
	 */
	private boolean canAddActuatorGroup() {
		return getWizard().getState().getSelectedActuatorCount() < getWizard().getState().getAssignableChannels().getActuatorGroupLimit();
	}

	private void onNextClicked(View v) {
		submitLinkChannels();
	}

	private void onAddClicked(View v) {
		this.showAddActuatorDialog();
	}

	/**
	 * The response is stored first so that later steps read the new limits and assignable
	 * channels. Loading is cleared before any dialog opens. For a switching link whose submitted
	 * channels include a door channel, CONTINUE waits for the hint's confirm button; cancelling
	 * keeps the wizard on this step.
	 */
	private void onAssignableChannelsLoaded(Set<ChannelIdentifier> actuatorChannels, ListAssignableChannelsResponse response) {
		getWizard().getState().setAssignableChannels(response);

		this.setLoading(false);

		if (getWizard().getState().getLinkType() == GroupType.EXTENDED_LINKED_SWITCHING) {
			if (ChannelChecks.hasDoorChannel(this, actuatorChannels)) {
				SimpleHintDialogFragment.createWithListener(getString(R.string.hint),
					getString(R.string.switching_groups_actuator_ontime), R.string.ok, new SimpleHintDialogFragment.HintListener() {
						@Override
						public void onGotIt() {
							getWizard().dispatchEvent(ELSGSetupEvent.CONTINUE);
						}

						@Override
						public void onCancelled() {
						}
					}).show(getActivity().getSupportFragmentManager(), null);
				// Without this return the wizard would receive CONTINUE twice: once now and once
				// from the hint.
				return;
			}
		}

		getWizard().dispatchEvent(ELSGSetupEvent.CONTINUE);
	}

	/**
	 * The description moves opposite to the list and the add button as the layout bounces.
	 */
	private void applyBounceTranslation(int translation) {
		descriptionText.setTranslationY(-translation);
		actuatorList.setTranslationY(translation);
		addButton.setTranslationY(translation);
	}

	/**
	 * Null checks cover calls made before onCreateView has bound the views. INVISIBLE keeps the
	 * next button's layout space, so the screen does not shift while loading.
	 */
	private void setLoading(boolean loading) {
		if (progressBar != null) {
			progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		}

		if (nextButton != null) {
			nextButton.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
		}
	}

	/**
	 * Called by ActorAdapter when an entry is removed; it only updates the wizard state's actuator
	 * groups.
	 */
	@Override
	public void onActorRemoved(ChannelGroupInfo selection) {
		getWizard().getState().removeActuatorGroup(selection);
	}

	/**
	 * Without a group id there is nothing to update and the call does nothing. The channel set is
	 * captured once, so the success callback gets exactly the channels that were sent.
	 */
	public void submitLinkChannels() {
		if (getWizard().getState().getGroupId() == null) {
			return;
		}

		final Set<ChannelIdentifier> actuatorChannels = getWizard().getState().getSelectedActuatorChannels();
		SetGroupChannels setGroupChannels = new SetGroupChannels(getWizard().getState().getGroupId(), actuatorChannels);

		// Loading stays on until the success handler or either error overload turns it off.
		this.setLoading(true);

		getWizard().getDataSource().setLinkedGroupActuatorChannels(setGroupChannels,
			response -> onAssignableChannelsLoaded(actuatorChannels, response),
			new ErrorCallback() {
				@Override
				public void onErrorResponse(int httpStatusCode) {
					setLoading(false);
					RestErrorHandler.handleHttpError(getActivity(), httpStatusCode);
				}

				@Override
				public void onErrorResponse(int httpStatusCode, ErrorResponse errorResponse) {
					setLoading(false);
					RestErrorHandler.handleError(getActivity(), httpStatusCode, errorResponse);
				}
			});
	}

	/**
	 * An empty assignable list is checked before the limit. With limit 3 and 3 selected, the limit
	 * dialog opens and is given 3.
	 */
	public void showAddActuatorDialog() {

		if (getWizard().getState().getAssignableActuatorChannels().size() == 0) {
			new ELSGChooseSensorFragment.NoAssignableActuatorChannelsDialog().show(getFragmentManager(), null);
		} else if (this.canAddActuatorGroup()) {
			getWizard().dispatchEvent(ELSGSetupEvent.DEEPER);
		} else {
			MaxLinkPeersErrorDialogFragment.newInstance(getWizard().getState().getAssignableChannels().getActuatorGroupLimit()).show(getFragmentManager(), null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = this.inflateLayout(R.layout.fragment_elsg_setup_linkpeers, inflater, container);
		actuatorList = view.findViewById(R.id.elsg_setup_actuator_list);
		progressBar = view.findViewById(R.id.elsg_setup_actuator_progress);
		nextButton = view.findViewById(R.id.nextButton);
		nextButton.setOnClickListener(this::onNextClicked);
		addButton = view.findViewById(R.id.elsg_setup_actuator_button_plus);
		addButton.setOnClickListener(this::onAddClicked);
		descriptionText = view.findViewById(R.id.elsg_setup_link_peers_description);

		// Link types not listed here keep the layout's own description text.
		switch (getWizard().getState().getLinkType()) {
			case EXTENDED_LINKED_GARAGE_DOOR:
				descriptionText.setText(R.string.garage_door_groups_actors_description);
				break;
			case EXTENDED_LINKED_SHUTTER:
				descriptionText.setText(R.string.shading_groups_actors_description);
				break;
			case EXTENDED_LINKED_SWITCHING:
				descriptionText.setText(R.string.switching_groups_actors_description);
				break;
		}

		// The adapter starts empty; onViewCreated supplies its items.
		adapter = new ActorAdapter(getWizard(), null);
		adapter.setListener(this);

		actuatorList.setLayoutManager(new LinearLayoutManager(getActivity()));
		actuatorList.setAdapter(adapter);

		return view;
	}

	@Override
	public void onPause() {
		// Pending SetGroupChannels requests are cancelled and loading is reset, so coming back to
		// this step shows the next button again.
		if (getWizard().getDataSource() != null) {
			getWizard().getDataSource().cancelRequests(SetGroupChannels.class);
		}
		setLoading(false);
		super.onPause();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		this.bouncyLayout.setOnBounceChangeListener(this::applyBounceTranslation);

		getActivity();

		// Room-like meta groups map to entries keyed by PeerKey. A null map leaves the adapter
		// empty.
		final Map<MetaGroup, Map<PeerKey, ChannelGroupInfo>> availableElements = getWizard().getState().getActuatorGroups();

		if (availableElements != null) {
			List<MetaGroup> groups = new ArrayList<>(availableElements.keySet());
			// The room sort only decides the order in which entries are collected. The full sort
			// below replaces it, and because Collections.sort is stable, only exact ties keep room
			// order.
			Collections.sort(groups, new RoomGroupComparator(getHostActivity().getSession().getLsGroupOrdering()));

			final List elements = new ArrayList<>();
			for (MetaGroup group : groups) {
				final Map<PeerKey, ChannelGroupInfo> map = availableElements.get(group);
				elements.addAll(new ArrayList<>(map.values()));
			}

			// Sorting must happen before the placeholder is added: the comparators take
			// ChannelGroupInfo and would fail on a plain Object. Adding it last also keeps it at
			// the end.
			Collections.sort(elements, new ComparatorChain<>(labelComparator, idComparator, indexComparator));

			// trailing placeholder entry
			elements.add(new Object());
			adapter.setItems(elements);
		}

		// Loading is cleared even when there was no actuator map.
		this.setLoading(false);
	}
}
