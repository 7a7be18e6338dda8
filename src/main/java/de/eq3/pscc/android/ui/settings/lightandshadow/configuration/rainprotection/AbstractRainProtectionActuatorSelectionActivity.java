/*
 * Base screen for choosing which channels belong to a linked rain protection group. onCreate reads
 * the group id and the assignable and unassignable channel identifiers from saved state or intent
 * extras. It then creates the group service, runs the onConfigure and onDataReady hooks, and calls
 * loadChannels, which fills a list of meta group headers, each followed by its channels. The
 * activity is its own SelectionCallback: unassignable channels show disabled, selectedChannels
 * decides which rows are checked, and onItemChecked is left to subclasses. OK submits
 * selectedChannels as actuator or sensor channels, as isActuatorSelection chooses, and success
 * returns the group id with RESULT_CREATED.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.rainprotection;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.SetGroupChannels;
import de.eq3.pscc.android.api.dto.group.linked.ListAssignableChannelsResponse;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.helper.ChannelGroupInfo;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.helpers.ComparatorChain;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection.ChannelGroups;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection.MetaGroupAdapter;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection.SelectionCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractRainProtectionActuatorSelectionActivity extends BaseHomeActivity implements SelectionCallback {
	/** Comparator for sorting by device label */
	private static final Comparator<ChannelGroupInfo> LABEL_COMPARATOR =
			(lhs, rhs) -> lhs.getDevice().getLabel().compareTo(rhs.getDevice().getLabel());

	/** Comparator for sorting by device id */
	private static final Comparator<ChannelGroupInfo> ID_COMPARATOR =
			(lhs, rhs) -> lhs.getDevice().getId().compareTo(rhs.getDevice().getId());

	/** Comparator for sorting by channel index */
	private static final Comparator<ChannelGroupInfo> INDEX_COMPARATOR =
			(lhs, rhs) -> Integer.compare(lhs.getIndex(), rhs.getIndex());

	/**
	 * Bundle keys shared by the intent extras and the saved instance state, so onCreate reads
	 * either source with the same keys.
	 */
	private static final String EXTRA_ASSIGNABLE_CHANNELIDENTIFIERS_ID = "EXTRA_ASSIGNABLE_CHANNELIDENTIFIERS_ID";
	private static final String EXTRA_UNASSIGNABLE_CHANNELIDENTIFIERS_ID = "EXTRA_UNASSIGNABLE_CHANNELIDENTIFIERS_ID";
	private static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";

	/**
	 * Result extra filled by onSubmitResponse; it carries the groupId this activity was started
	 * with, not an id taken from the response.
	 */
	public static final String EXTRA_CREATED_GROUP_ID = "EXTRA_CREATED_GROUP_ID";
	/**
	 * Equals Activity.RESULT_FIRST_USER, the first result code free for app use; the field is not
	 * final, so it is no compile-time constant.
	 */
	public static int RESULT_CREATED = RESULT_FIRST_USER;

	protected String groupId;

	protected GroupService service;

	/**
	 * Null until onCreate reads a bundle; onSaveInstanceState uses that null to skip saving.
	 */
	protected Set<ChannelIdentifier> assignableChannels;
	protected Set<ChannelIdentifier> unassignableChannels = new HashSet<>();
	/**
	 * Channels currently checked, sent as they are by submitSelection; onSaveInstanceState does
	 * not write this set.
	 */
	protected Set<ChannelIdentifier> selectedChannels = new HashSet<>();

	/**
	 * Turns each identifier into its toString form for a Bundle string array; toChannelIdentifiers
	 * reads them back through the String constructor. The loop walks one iterator exactly size
	 * times, so the set must not change during the call.
	 */
	protected static String[] toStringArray(Set<ChannelIdentifier> identifiers) {
		String[] strings = new String[identifiers.size()];
		Iterator<ChannelIdentifier> iterator = identifiers.iterator();

		for (int i = 0; i < identifiers.size(); i++) {
			strings[i] = iterator.next().toString();
		}

		return strings;
	}

	protected MetaGroupAdapter adapter;

	RecyclerView channelList;

	Button okButton;

	TextView descriptionView;

	private void setupActionBar() {
		getSupportActionBar().setTitle(R.string.rain_protection);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void onOkClicked(View view) {
		submitSelection();
	}

	/**
	 * Runs when the user cancels the progress dialog, which is cancelable. Only SetGroupChannels
	 * is passed to cancelRequests here.
	 */
	private void onProgressCancelled(DialogInterface dialog) {
		service.cancelRequests(SetGroupChannels.class);
	}

	/**
	 * Success path for both submit calls; the response body is not read, the caller only gets
	 * groupId under EXTRA_CREATED_GROUP_ID.
	 */
	private void onSubmitResponse(ProgressDialog progressDialog, ListAssignableChannelsResponse listAssignableChannelsResponse) {
		progressDialog.dismiss();

		// notify caller
		Intent data = new Intent();
		data.putExtra(EXTRA_CREATED_GROUP_ID, groupId);

		setResult(RESULT_CREATED, data);

		// finish activity
		finish();
	}

	/**
	 * The parameter hides the field of the same name. A null array throws NullPointerException, so
	 * onCreate needs both channel extras in its bundle; duplicate strings collapse in the set.
	 */
	protected Set<ChannelIdentifier> toChannelIdentifiers(String[] assignableChannels) {
		Set<ChannelIdentifier> identifiers = new HashSet<>();

		for (String assignableChannel : assignableChannels) {
			identifiers.add(new ChannelIdentifier(assignableChannel));
		}

		return identifiers;
	}

	/**
	 * Loads all channels from cache and shows them in the list
	 */
	protected void loadChannels() {
		// Unassignable channels are listed too, so they still appear, just disabled through
		// isItemEnabled.
		Set<ChannelIdentifier> allActuatorFeatures = new HashSet<>();
		allActuatorFeatures.addAll(assignableChannels);
		allActuatorFeatures.addAll(unassignableChannels);
		Map<String, List<ChannelGroupInfo>> channelsByGroup = ChannelGroups.groupChannelsByGroup(getResources(), this, allActuatorFeatures);

		// sort groups
		List<Group> groups = new ArrayList<>();
		// The loop variable hides the groupId field; here it is a meta group key from
		// channelsByGroup, not the group being edited.
		for (String groupId : channelsByGroup.keySet()) {
			groups.add(getCache().getMetaGroup(groupId));
		}
		// Header order comes from the session's getLsGroupOrdering, handed to RoomGroupComparator.
		Collections.sort(groups, new RoomGroupComparator(getSession().getLsGroupOrdering()));

		// compile list of groups, each followed by its channels
		List<Object> channelGroupInfos = new ArrayList<>();

		for (Group group : groups) {
			channelGroupInfos.add(group);

			List<ChannelGroupInfo> channelGroupInfoList = channelsByGroup.get(group.getId());
			// The header has already been added, so a group with a null list still shows as a
			// header with no rows.
			if (channelGroupInfoList == null)
				continue;

			// Within a group, rows sort by device label, then device id, then channel index, as
			// chained in ComparatorChain.
			Collections.sort(channelGroupInfoList,
					new ComparatorChain<>(LABEL_COMPARATOR, ID_COMPARATOR, INDEX_COMPARATOR));
			channelGroupInfos.addAll(channelGroupInfoList);
		}

		adapter = new MetaGroupAdapter(this, channelGroupInfos);
		adapter.setSelectionListener(this);

		channelList.setLayoutManager(new LinearLayoutManager(this));
		channelList.setAdapter(adapter);

		// Reflects selectedChannels as left by onConfigure and onDataReady; with nothing selected
		// the button starts disabled.
		okButton.setEnabled(selectedChannels.size() > 0);
	}

	@Override
	public boolean isItemEnabled(ChannelGroupInfo channelGroupInfo) {
		// Matching uses the device id and channel index of the row's first channel only.
		return !unassignableChannels.contains(toChannelIdentifier(channelGroupInfo));
	}

	public void submitSelection() {
		SetGroupChannels setGroupChannels = new SetGroupChannels(groupId, selectedChannels);

		// progress + response handler
		ProgressDialog progressDialog = ProgressDialog.show(this, "",
				getString(R.string.progress_dialog_text_submit_data), true, true, this::onProgressCancelled);

		ErrorCallback errorHandler = new ErrorCallback() {
			@Override
			public void onErrorResponse(int responseCode) {
				RestErrorHandler.handleHttpError(AbstractRainProtectionActuatorSelectionActivity.this, responseCode);
				progressDialog.dismiss();
			}

			@Override
			public void onErrorResponse(int responseCode, ErrorResponse errorResponse) {
				RestErrorHandler.handleError(AbstractRainProtectionActuatorSelectionActivity.this, responseCode, errorResponse);
				progressDialog.dismiss();
			}
		};

		// make service call
		ResponseCallback<ListAssignableChannelsResponse> callback = response ->
				onSubmitResponse(progressDialog, response);

		// An actuator selection is sent through setLinkedGroupActuatorChannels and a sensor selection
		// through setLinkedGroupSensorChannels. Both success paths end in onSubmitResponse.
		if (isActuatorSelection()) {
			service.setLinkedGroupActuatorChannels(setGroupChannels, callback, errorHandler);
		} else {
			service.setLinkedGroupSensorChannels(setGroupChannels, callback, errorHandler);
		}
	}

	/**
	 * An empty channel set makes next() throw NoSuchElementException; further channels of the row
	 * are ignored.
	 */
	protected ChannelIdentifier toChannelIdentifier(ChannelGroupInfo channelGroupInfo) {
		FunctionalChannel functionalChannel = channelGroupInfo.getChannels().iterator().next();
		return new ChannelIdentifier(functionalChannel.getDeviceId(),
				functionalChannel.getIndex());
	}

	@Override
	public boolean isItemChecked(ChannelGroupInfo channelGroupInfo) {
		return selectedChannels.contains(toChannelIdentifier(channelGroupInfo));
	}

	/**
	 * Chooses the endpoint in submitSelection: true sends actuator channels, false sensor
	 * channels.
	 */
	public abstract boolean isActuatorSelection();

	/**
	 * Called in onCreate before the bundle is read, so the resource must not depend on bundle
	 * data.
	 */
	public abstract int getDescriptionResId();

	/**
	 * Optional hook, run after groupId, both channel sets and service are set and before the
	 * action bar, onDataReady and loadChannels; savedInstanceState may be null.
	 */
	public void onConfigure(Bundle savedInstanceState) {
	}

	/**
	 * Runs right before loadChannels, so anything it puts into selectedChannels is seen when the
	 * list and OK button are built.
	 */
	public abstract void onDataReady();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wind_protection_actuator_selection);
		channelList = (RecyclerView) findViewById(R.id.channel_group_list);
		okButton = (Button) findViewById(R.id.okButton);
		descriptionView = (TextView) findViewById(R.id.assignment_selection_description);
		findViewById(R.id.okButton).setOnClickListener(view -> onOkClicked(view));
		descriptionView.setText(getDescriptionResId());

		// validate intent
		Bundle bundle = savedInstanceState != null && savedInstanceState.containsKey(EXTRA_ASSIGNABLE_CHANNELIDENTIFIERS_ID)
				? savedInstanceState : getIntent().getExtras();
		// Saved state that holds the channel extras takes precedence over intent extras. With
		// neither, setup stops here: service stays null and no list is built.
		if (bundle == null)
			return;

		groupId = bundle.getString(EXTRA_GROUP_ID);
		assignableChannels = toChannelIdentifiers(bundle.getStringArray(EXTRA_ASSIGNABLE_CHANNELIDENTIFIERS_ID));
		unassignableChannels = toChannelIdentifiers(bundle.getStringArray(EXTRA_UNASSIGNABLE_CHANNELIDENTIFIERS_ID));

		// services
		service = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());

		onConfigure(savedInstanceState);

		// UI
		setupActionBar();

		onDataReady();

		loadChannels();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is saved before onCreate has read a bundle; recreation then falls back to the
		// intent extras.
		if (assignableChannels == null)
			return;
		outState.putString(EXTRA_GROUP_ID, groupId);
		outState.putStringArray(EXTRA_ASSIGNABLE_CHANNELIDENTIFIERS_ID, toStringArray(assignableChannels));
		outState.putStringArray(EXTRA_UNASSIGNABLE_CHANNELIDENTIFIERS_ID, toStringArray(unassignableChannels));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Finishes without setResult, so the caller receives RESULT_CANCELED.
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
