/*
 * Lists the home's wind protection rule groups sorted by threshold and lets the user open, add or
 * delete one. updateRuleGroups resolves the home's rule group ids through the cache, keeps only
 * wind protection rules, sorts them with thresholdComparator and hands them to
 * WindRuleGroupAdapter with one trailing extra item. Both the HomeLoader and onResume call
 * updateRuleGroups, so the list follows changes made elsewhere. A click opens
 * WindProtectionConfigurationActivity, a long click starts a delete action mode backed by
 * requestManager, and the plus button opens actuator selection without a group id.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.windprotection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.DeleteGroup;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.ShutterWindProtectionRuleGroup;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection.DeleteActionModeCallback;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection.GroupActionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class WindProtectionOverviewActivity extends BaseHomeActivity {

	RecyclerView listView;
	TextView descriptionView;
	TextView emptyHintView;

	private GroupService requestManager;
	private WindRuleGroupAdapter groupAdapter;

	/**
	 * Sorts by ascending threshold, so 30 comes before 45; a null element sorts first, and because
	 * a is checked first, two nulls give -1.
	 */
	private Comparator<ShutterWindProtectionRuleGroup> thresholdComparator = (a, b) -> {
		if (a == null) {
			return -1;
		}
		else if (b == null) {
			return 1;
		}
		return Double.compare(a.getWindSpeedThreshold(), b.getWindSpeedThreshold());
	};

	/**
	 * Clears the adapter with an empty list and shows the hint.
	 */
	private void showEmptyState() {
		groupAdapter.setItems(new ArrayList<>(0));
		emptyHintView.setVisibility(View.VISIBLE);
	}

	private void onAddClick(View v) {
		openActuatorSelection();
	}

	public static Intent newIntent(Context context) {
		return new Intent(context, WindProtectionOverviewActivity.class);
	}

	/**
	 * A null home, or a home with no cached wind protection rule, ends in the empty state; ids
	 * missing from the cache and groups of other types are skipped.
	 */
	private void updateRuleGroups(Home home) {
		List<ShutterWindProtectionRuleGroup> groups = new ArrayList<>();

		if (home != null) {
			for (String groupId : home.getRuleGroups()) {
				Group group = getCache().getGroup(groupId);
				if (group != null && group.getType() == GroupType.SHUTTER_WIND_PROTECTION_RULE) {
					groups.add((ShutterWindProtectionRuleGroup) group);
				}
			}
		}

		// sort list
		Collections.sort(groups, thresholdComparator);
		// An Object list lets the adapter hold the rule groups together with the non-group item
		// added below.
		List<Object> items = new LinkedList<>(groups);

		if (items.size() > 0) {
			// An empty string is appended after the last rule as an extra adapter item, and only
			// when at least one rule exists; since the list is never empty here, the next line
			// always hides the hint.
			items.add("");
			groupAdapter.setItems(items);
			emptyHintView.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
		}
		else {
			showEmptyState();
		}
	}

	public void openActuatorSelection() {
		// A null group id starts actuator selection for a new rule rather than an existing one.
		startActivity(WindProtectionActuatorSelectionActivity.createIntent(this, null));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_over_heat_protection_overview);
		listView = (RecyclerView) findViewById(R.id.group_overview_activity_list);
		descriptionView = (TextView) findViewById(R.id.rule_group_function_description);
		emptyHintView = (TextView) findViewById(R.id.group_overview_activity_empty_hint);
		findViewById(R.id.group_overview_activity_button_plus).setOnClickListener(v -> onAddClick(v));
		requestManager = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(R.string.storm_protection);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		descriptionView.setText(R.string.wind_protection_description);
		groupAdapter = new WindRuleGroupAdapter(this, null, this);
		groupAdapter.setListener(new GroupActionListener() {
			@Override
			public void onGroupLongClicked(Group group, View itemView) {
				// The row stays marked while the delete action mode is open; the callback gets the
				// group id and requestManager to send the delete.
				itemView.setSelected(true);

				startActionMode(new DeleteActionModeCallback(itemView, group.getId(), WindProtectionOverviewActivity.this, requestManager, getString(R.string.confirm_delete_windprotection_rule_title),
						getString(R.string.confirm_delete_windprotection_rule_message)));
			}

			@Override
			public void onGroupClicked(Group group) {
				Activity activity = WindProtectionOverviewActivity.this;
				activity.startActivity(WindProtectionConfigurationActivity.newIntent(activity, group.getId()));
			}
		});

		listView.setHasFixedSize(true);
		listView.setLayoutManager(new LinearLayoutManager(this));
		listView.setAdapter(groupAdapter);

		// Every home delivery rebuilds the list.
		LoaderManager.getInstance(this).initLoader(0, null, new HomeLoader(this) {
			@Override
			public void deliver(Home home, Origin dataOrigin) {
				updateRuleGroups(home);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// Pending delete requests are cancelled on pause so that their callbacks don't run on a
		// paused screen.
		if (requestManager != null) {
			requestManager.cancelRequests(DeleteGroup.class);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Rebuilding from the cached home on resume shows rules created or changed in other
		// screens without waiting for the loader.
		super.onResume();
		Home home = getCache().getHome();
		updateRuleGroups(home);
	}
}
