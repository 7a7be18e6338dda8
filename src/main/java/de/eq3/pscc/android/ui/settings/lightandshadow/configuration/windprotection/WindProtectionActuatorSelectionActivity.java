/*
 * Picks shutter and shading channels for a wind protection rule group, either a new one when no
 * group id is given or an existing one. onCreate gathers channels already used by other wind
 * protection rule groups, builds per meta group lists of eligible channels with buildChannelMap,
 * sorts them and hands a flat header-and-rows list to MetaGroupAdapter. Selection lives in
 * selectedItems and excludedItems, which buildChannelMap fills and the inline SelectionCallback
 * reads and updates. OK turns the selection into channel identifiers and either creates the rule
 * group and opens its configuration screen, or updates the existing group's actuator channels and
 * finishes.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.windprotection;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.SetGroupChannels;
import de.eq3.pscc.android.api.dto.group.rule.CreateRuleGroupResponse;
import de.eq3.pscc.android.api.dto.group.rule.CreateShutterWindProtectionRuleGroup;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.ChannelGroupInfo;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.helpers.ComparatorChain;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection.MetaGroupAdapter;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection.SelectionCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WindProtectionActuatorSelectionActivity extends BaseHomeActivity {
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
	 * Missing or null means a new rule group; submitSelection branches on it. It is the only value
	 * written to saved state.
	 */
	private static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";

	private String groupId;

	private GroupService service;

	RecyclerView channelList;

	Button okButton;

	/**
	 * Checked rows; buildChannelMap seeds it with rows of the edited group's channels and
	 * onItemChecked changes it.
	 */
	private Set<ChannelGroupInfo> selectedItems = new HashSet<>();
	/**
	 * Rows shown disabled because their channel already belongs to another wind protection rule
	 * group.
	 */
	private Set<ChannelGroupInfo> excludedItems = new HashSet<>();

	/**
	 * Set while a submit runs and cleared by dismissProgress, which expects a shown dialog.
	 */
	private ProgressDialog progressDialog;

	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(R.string.storm_protection);
		}
	}

	/**
	 * Shared by the success and error callbacks of both submit requests.
	 */
	protected void dismissProgress() {
		progressDialog.dismiss();
		progressDialog = null;
	}

	private void onOkClicked(View view) {
		submitSelection();
	}

	/**
	 * The new group's id from the response opens its configuration screen, and this screen is
	 * finished so it is not kept behind it.
	 */
	private void onRuleGroupCreated(CreateRuleGroupResponse response) {
		dismissProgress();

		finish();
		startActivity(WindProtectionConfigurationActivity.newIntent(this, response.getGroupId()));
	}

	/**
	 * The Void response carries nothing; the update needs no further data.
	 */
	private void onGroupUpdated(Void response) {
		dismissProgress();

		finish();
	}


	/**
	 * Cancels both request types, since the dialog does not know which branch submitSelection
	 * took.
	 */
	private void onProgressCancelled(DialogInterface dialog) {
		service.cancelRequests(SetGroupChannels.class);
		service.cancelRequests(CreateShutterWindProtectionRuleGroup.class);
	}

	/**
	 * Builds map of channel groups used for display
	 * Also fills in selectedItems and excludedItems collections.
	 * @param groupChannels All channels in relevant group
	 * @param ruleChannels All channels in other wind protection rule groups
	 * @return map of channels grouped by their meta group id
	 */
	private Map<String, List<ChannelGroupInfo>> buildChannelMap(Set<ChannelIdentifier> groupChannels, Set<ChannelIdentifier> ruleChannels) {
		// Tracks identifiers already placed in the map across all meta groups, so a channel
		// reached through several subgroups or meta groups is listed once, under the first meta
		// group visited.
		List<ChannelIdentifier> addedChannels = new ArrayList<>();

		Map<String, List<ChannelGroupInfo>> map = new HashMap<>();

		// Walks every cached meta group, its subgroups and their channels; missing subgroups,
		// devices or channel indexes are skipped.
		for (MetaGroup group : getCache().getMetaGroups()) {
			for (String subGroupId : group.getGroups()) {
				Group subGroup = getCache().getGroup(subGroupId);
				if (subGroup == null)
					continue;

				for (ChannelIdentifier channelId : subGroup.getChannels()) {
					// validate identifier
					Device device = getCache().getDevice(channelId.getDeviceId());
					if (device == null)
						continue;

					FunctionalChannel channelInstance = device.getFunctionalChannels().get(channelId.getChannelIndex());
					if (channelInstance == null)
						continue;

					// Only channels with shutter or primary shading state qualify; any other
					// channel gets neither a row nor a map entry.
					if (!(channelInstance instanceof IFeatureShutterState) &&
							!(channelInstance instanceof IFeaturePrimaryShadingState))
						continue;

					// create the list of this meta group on first use
					if (!map.containsKey(group.getId()))
						map.put(group.getId(), new ArrayList<>());

					Set<FunctionalChannel>channelSet = new HashSet<>();
					channelSet.add(channelInstance);

					// The name comes from a one-channel set, so each row stands for exactly one
					// channel.
					String name = DeviceUtil.getChannelName(getApplicationContext().getResources(), device, channelSet);
					ChannelGroupInfo channelGroupInfo = new ChannelGroupInfo(channelInstance.getGroupIndex(), device, channelSet);
					channelGroupInfo.setName(name);

					// Rows of the edited group start checked and rows of other rule groups start
					// disabled; onCreate removes the edited group's channels from ruleChannels, so
					// no row lands in both sets.
					if (groupChannels.contains(channelId))
						selectedItems.add(channelGroupInfo);

					if (ruleChannels.contains(channelId))
						excludedItems.add(channelGroupInfo);

					// Selection and exclusion are recorded before this check, so a repeated
					// channel still marks its new row, but only the first row per identifier goes
					// into the map. A meta group whose qualifying channels were all listed earlier
					// keeps an empty list and still gets a header.
					if (!addedChannels.contains(channelInstance.toChannelIdentifier())) {
						map.get(group.getId()).add(channelGroupInfo);
						addedChannels.add(channelInstance.toChannelIdentifier());
					}
				}
			}
		}

		return map;
	}

	/**
	 * Pass a null groupId to create a new rule group; a non-null id edits that group.
	 */
	public static Intent createIntent(Context context, String groupId) {
		Intent i = new Intent(context, WindProtectionActuatorSelectionActivity.class);
		i.putExtra(EXTRA_GROUP_ID, groupId);
		return i;
	}

	public void submitSelection() {
		// Every channel of each selected row becomes a device id plus index identifier; the set
		// merges repeats, so two rows for the same channel give one identifier.
		Set<ChannelIdentifier> selectedChannels = new HashSet<>();
		for (ChannelGroupInfo channelGroupInfo : selectedItems) {
			for (FunctionalChannel channel : channelGroupInfo.getChannels())
				selectedChannels.add(new ChannelIdentifier(channel.getDeviceId(), channel.getIndex()));
		}

		// call service
		if (groupId == null) {
			// new rule group
			CreateShutterWindProtectionRuleGroup createRuleGroup = new CreateShutterWindProtectionRuleGroup(selectedChannels);
			// Success opens the new group's configuration; on error the message is shown and the
			// dialog dismissed, leaving the screen open.
			service.createShutterWindProtectionRuleGroup(createRuleGroup, this::onRuleGroupCreated, new ErrorCallback() {
				@Override
				public void onErrorResponse(int responseCode) {
					RestErrorHandler.handleHttpError(WindProtectionActuatorSelectionActivity.this, responseCode);
					dismissProgress();
				}

				@Override
				public void onErrorResponse(int responseCode, ErrorResponse errorResponse) {
					RestErrorHandler.handleError(WindProtectionActuatorSelectionActivity.this, responseCode, errorResponse);
					dismissProgress();
				}
			});
		} else {
			// existing rule group
			SetGroupChannels setGroupChannels = new SetGroupChannels(groupId, selectedChannels);
			// Replaces the actuator channels of the existing group; success only finishes.
			service.setGroupActuatorChannels(setGroupChannels, this::onGroupUpdated, new ErrorCallback() {
				@Override
				public void onErrorResponse(int responseCode) {
					RestErrorHandler.handleHttpError(WindProtectionActuatorSelectionActivity.this, responseCode);
					dismissProgress();
				}

				@Override
				public void onErrorResponse(int responseCode, ErrorResponse errorResponse) {
					RestErrorHandler.handleError(WindProtectionActuatorSelectionActivity.this, responseCode, errorResponse);
					dismissProgress();
				}
			});
		}

		// progress dialog
		progressDialog = ProgressDialog.show(this, "",
				getString(R.string.progress_dialog_text_submit_data), true, true, this::onProgressCancelled);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wind_protection_actuator_selection);
		channelList = (RecyclerView) findViewById(R.id.channel_group_list);
		okButton = (Button) findViewById(R.id.okButton);
		okButton.setOnClickListener(view -> onOkClicked(view));

		// validate intent
		Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
		// Saved state wins whenever it exists, since onSaveInstanceState always writes the group
		// id. Without any bundle the list stays empty and service stays null.
		if (bundle == null)
			return;

		groupId = bundle.getString(EXTRA_GROUP_ID);

		// services
		service = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());

		setupActionBar();

		// fetch all rule group channels
		Map<String, List<ChannelGroupInfo>> channelsByGroup;

		Set<ChannelIdentifier> ruleChannels = new HashSet<>();
		// Gathers channels of every SHUTTER_WIND_PROTECTION_RULE group in the home, including for
		// now the edited group's own.
		for (String ruleGroupId : getCache().getHome().getRuleGroups()) {
			Group ruleGroup = getCache().getGroup(ruleGroupId);
			if (ruleGroup == null)
				continue;

			if (ruleGroup.getType() == GroupType.SHUTTER_WIND_PROTECTION_RULE) {
				ruleChannels.addAll(ruleGroup.getChannels());
			}
		}

		// group map
		List<Object> channelGroupInfos = new ArrayList<>();

		Set<ChannelIdentifier> groupChannels = new HashSet<>();
		if (groupId != null) {
			Group group = getCache().getGroup(groupId);
			if (group != null) {
				groupChannels = new HashSet<>(group.getChannels());
				// The edited group's channels are taken out so they stay enabled. Example: another
				// rule group holds A and the edited group holds B and C; ruleChannels goes from
				// {A, B, C} to {A}, so only A is disabled.
				ruleChannels.removeAll(group.getChannels());
			}
		}

		// build map of channels
		channelsByGroup = buildChannelMap(groupChannels, ruleChannels);

		// sort groups
		List<Group> groups = new ArrayList<>();
		for (String groupId : channelsByGroup.keySet()) {
			groups.add(getCache().getMetaGroup(groupId));
		}
		// Headers follow the session's getLsGroupOrdering; rows inside a group sort by label,
		// device id, then channel index.
		Collections.sort(groups, new RoomGroupComparator(getSession().getLsGroupOrdering()));

		for (Group group : groups) {
			channelGroupInfos.add(group);

			List<ChannelGroupInfo> channelGroupInfoList = channelsByGroup.get(group.getId());
			if (channelGroupInfoList == null)
				continue;

			Collections.sort(channelGroupInfoList,
					new ComparatorChain<>(LABEL_COMPARATOR, ID_COMPARATOR, INDEX_COMPARATOR));
			channelGroupInfos.addAll(channelGroupInfoList);
		}

		// instance adapter
		MetaGroupAdapter adapter = new MetaGroupAdapter(this, channelGroupInfos);
		adapter.setSelectionListener(new SelectionCallback() {
			@Override
			public boolean isItemEnabled(ChannelGroupInfo model) {
				return !excludedItems.contains(model);
			}

			@Override
			public boolean isItemChecked(ChannelGroupInfo model) {
				return selectedItems.contains(model);
			}

			@Override
			public void onItemChecked(boolean isChecked, ChannelGroupInfo model) {
				if (isChecked)
					selectedItems.add(model);
				else
					selectedItems.remove(model);

				// OK is enabled only while at least one row is checked, so an empty selection
				// cannot be submitted from the button.
				okButton.setEnabled(selectedItems.size() > 0);
			}
		});

		channelList.setLayoutManager(new LinearLayoutManager(this));
		channelList.setAdapter(adapter);

		okButton.setEnabled(selectedItems.size() > 0);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// On recreation the lists, selection and exclusions are rebuilt from the cache rather than
		// restored.
		outState.putString(EXTRA_GROUP_ID, groupId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Finishes without submitting anything.
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// service is null when onCreate found no bundle; otherwise pending submits of both kinds
		// are cancelled whenever the screen pauses.
		if (service != null) {
			service.cancelRequests(SetGroupChannels.class);
			service.cancelRequests(CreateShutterWindProtectionRuleGroup.class);
		}

		super.onPause();
	}
}
