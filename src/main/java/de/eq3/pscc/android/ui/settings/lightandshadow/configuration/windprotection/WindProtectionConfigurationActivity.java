/*
 * Shows and edits one wind protection rule group: its assigned shutters and blinds, its wind speed
 * threshold, its driving direction and its wind sensor. onCreate reads the group id from the
 * intent or from saved state, builds a GroupApiClient, wires the four rows and starts a
 * GroupLoader whose deliveries call updateUi to fill the value views. Threshold and direction
 * changes go through dialogs that send requests through requestManager and redraw on success. The
 * assignment and sensor rows open selection activities keyed by the same group id, and pending
 * threshold and shutter level requests are cancelled in onPause.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.windprotection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindSpeed;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.rule.SetWindSpeedThreshold;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupShutterLevel;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.ShutterWindProtectionRuleGroup;
import de.eq3.pscc.android.data.model.homes.SwitchingHome;
import de.eq3.pscc.android.loaders.GroupLoader;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnDialogActionListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;

public class WindProtectionConfigurationActivity extends BaseHomeActivity {

	/**
	 * One key serves both the intent extra and the saved-state bundle, so onCreate can read the id
	 * from either source.
	 */
	private static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";

	TextView assignmentValueView;
	TextView thresholdValueView;
	ImageView directionValueView;
	TextView sensorValueView;

	private GroupService requestManager;
	/**
	 * Id of the edited rule group, set once in onCreate and passed to every request and every
	 * selection screen opened from here.
	 */
	private String groupId;

	/**
	 * Success callback for the threshold request; it redraws from the group object captured when
	 * the dialog opened, not from a fresh cache lookup.
	 */
	private void onThresholdSet(Group group, Void nothing) {
		updateUi(group);
	}

	private void onAssignmentRowClick(View v) {
		openActuatorSelection();
	}

	private void onSensorRowClick(View v) {
		openSensorSelection();
	}

	private void onThresholdRowClick(View v) {
		showThresholdDialog();
	}

	private void onDirectionRowClick(View v) {
		showDirectionDialog();
	}

	/**
	 * On success onThresholdSet redraws the views; on failure ActivityErrorListener reports the
	 * error for this activity.
	 */
	private void applyWindSpeedThreshold(Group group, int threshold) {
		SetWindSpeedThreshold request = new SetWindSpeedThreshold(groupId, threshold);
		requestManager.setWindSpeedThreshold(request, (v) -> onThresholdSet(group, v), new ActivityErrorListener(this));
	}

	static Intent newIntent(Context context, String groupId) {
		Intent i = new Intent(context, WindProtectionConfigurationActivity.class);
		i.putExtra(EXTRA_GROUP_ID, groupId);
		return i;
	}
	
	/**
	 * A null group leaves the views unchanged; otherwise the group is cast to
	 * ShutterWindProtectionRuleGroup, which the rest of the method relies on.
	 */
	private void updateUi(Group group) {
		if (group != null) {
			int assignmentCount = 0;

			// count all shutters and blinds of the home
			Home home = getCache().getHome();
			// The total sums shading and shutter channels over every functional group of the light
			// and shadow home and forms the denominator of the assignment label.
			SwitchingHome switchingHome = HomeChannels.getFunctionalHome(home, FunctionCategory.LIGHT_AND_SHADOW, SwitchingHome.class);
			for (String hmsGroupId : switchingHome.getFunctionalGroups()) {
				Group hmsGroup = getCache().getGroup(hmsGroupId);
				assignmentCount += GroupChannels.getFeatureChannelsFor(this, hmsGroup, IFeaturePrimaryShadingState.class).size();
				assignmentCount += GroupChannels.getFeatureChannelsFor(this, hmsGroup, IFeatureShutterState.class).size();
			}

			ShutterWindProtectionRuleGroup stormProtectionGroup = (ShutterWindProtectionRuleGroup) group;

			// Addition runs left to right, so the two counts are summed before the text is joined:
			// 2 shutter channels and 1 blind channel out of 7 in the home gives "3 / 7".
			String assignmentLabel = GroupChannels.getFeatureChannelsFor(this, group, IFeatureShutterState.class).size()
					+ GroupChannels.getFeatureChannelsFor(this, group, IFeaturePrimaryShadingState.class).size()
					+ " / " + assignmentCount;
			assignmentValueView.setText(assignmentLabel);
			// Adding 0.5 before the int cast rounds a non-negative threshold to the nearest whole
			// number, so 24.6 shows as 25 and 24.4 as 24.
			thresholdValueView.setText(getString(R.string.speed_int_two_lines, (int) (stormProtectionGroup.getWindSpeedThreshold() + 0.5)));
			// Levels above 0.5 show the down arrow and all others the up arrow; the direction
			// dialog writes 0.0 for up and 1.0 for down.
			directionValueView.setImageResource(stormProtectionGroup.getTargetShutterLevel() > 0.5 ? R.drawable.general_control_arrow_down : R.drawable.general_control_arrow_up);

			// The sensor is the first device among the group's channels whose channel at that
			// index has the wind speed feature; channels whose device is not cached are skipped.
			Device sensor = null;
			for (ChannelIdentifier identifier : group.getChannels()) {
				Device device = getCache().getDevice(identifier.getDeviceId());
				if (device != null) {
					FunctionalChannel channel = device.getFunctionalChannels().get(identifier.getChannelIndex());
					if (channel instanceof IFeatureWindSpeed) {
						sensor = device;
						break;
					}
				}
			}

			// Without such a channel the rule is shown as using internet weather; with one, the
			// room name is appended in parentheses when the device has a room, as in "Sensor
			// (Garden)".
			if (sensor != null) {
				Group room = DeviceUtil.findMetaGroup(this, sensor);
				String roomLabel;
				String label = sensor.getLabel();
				if (room != null) {
					roomLabel = room.getLabel();
					label = label + " (" + roomLabel + ")";
				}
				sensorValueView.setText(label);
			}
			else {
				sensorValueView.setText(R.string.internet_weather);
			}
		}
	}

	public void openActuatorSelection() {
		startActivity(WindProtectionActuatorSelectionActivity.createIntent(this, groupId));
	}

	/**
	 * Does nothing when the cached group is missing or is not a wind protection rule.
	 */
	public void showDirectionDialog() {
		Group group = this.getCache().getGroup(groupId);
		if (!(group instanceof ShutterWindProtectionRuleGroup)) {
			return;
		}

		ShutterWindProtectionRuleGroup stormProtectionGroup = (ShutterWindProtectionRuleGroup) group;

		final String up = getString(R.string.move_up);
		final String down = getString(R.string.move_down);

		// Any target level above 0.0 preselects index 1 (down) and otherwise index 0 (up); the
		// options are passed as up, down so that they match these indices.
		SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment.newInstance(R.string.driving_direction, getString(R.string.wind_protection_direction_description),
				R.string.confirm, R.string.cancel, stormProtectionGroup.getTargetShutterLevel() > 0.0 ? 1 : 0, up, down);
		dialog.setActionListener(new OnDialogActionListener() {

			private void onMoveUpSet(Group group, Void nothing) {
				updateUi(group);
			}

			private void onMoveDownSet(Group group, Void nothing) {
				updateUi(group);
			}

			@Override
			public void onPositiveAction(int position, Object result) {
				// The result is compared with the up label; up sends level 0.0 and any other
				// result sends 1.0.
				if (up.equals(result)) {
					SetGroupShutterLevel request = new SetGroupShutterLevel(groupId, 0.0);
					requestManager.setTargetShutterLevel(request, (v) -> onMoveUpSet(group, v), new ActivityErrorListener(WindProtectionConfigurationActivity.this));
				}
				else {
					SetGroupShutterLevel request = new SetGroupShutterLevel(groupId, 1.0);
					requestManager.setTargetShutterLevel(request, (v) -> onMoveDownSet(group, v), new ActivityErrorListener(WindProtectionConfigurationActivity.this));
				}
			}

			@Override
			public void onNegativeAction() {
			}
		});
		dialog.show(getSupportFragmentManager(), null);
	}

	public void openSensorSelection() {
		startActivity(WindProtectionSensorSelectionActivity.newIntent(this, groupId));
	}

	/**
	 * The dialog opens at the rounded current threshold, and the chosen value is sent together
	 * with the group captured here.
	 */
	public void showThresholdDialog() {
		Group group = this.getCache().getGroup(groupId);
		if (group instanceof ShutterWindProtectionRuleGroup) {
			WindProtectionThresholdDialog dialog = WindProtectionThresholdDialog.newInstance((int) (((ShutterWindProtectionRuleGroup) group).getWindSpeedThreshold() + 0.5));
			dialog.setListener((threshold) -> {
				applyWindSpeedThreshold(group, threshold);
			});
			dialog.show(getSupportFragmentManager(), null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// After recreation the id comes from the bundle written in onSaveInstanceState, and on
		// first start it comes from the intent extras.
		Bundle sourceBundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
		groupId = sourceBundle.getString(EXTRA_GROUP_ID);
		// The client is created before the rows get their listeners, because the click paths and
		// onPause use it.
		requestManager = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());
		setContentView(R.layout.activity_wind_protection_configuration);
		findViewById(R.id.switchinggroup_configuration_assignment_row).setOnClickListener(v -> onAssignmentRowClick(v));
		findViewById(R.id.wind_protection_configuration_sensor_row).setOnClickListener(v -> onSensorRowClick(v));
		findViewById(R.id.wind_protection_configuration_threshold_row).setOnClickListener(v -> onThresholdRowClick(v));
		findViewById(R.id.wind_protection_configuration_direction_row).setOnClickListener(v -> onDirectionRowClick(v));
		assignmentValueView = (TextView) findViewById(R.id.switchinggroup_configuration_assignment_value);
		thresholdValueView = (TextView) findViewById(R.id.wind_protection_configuration_threshold_value);
		directionValueView = (ImageView) findViewById(R.id.wind_protection_configuration_direction_value);
		sensorValueView = (TextView) findViewById(R.id.wind_protection_configuration_sensor_value);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(R.string.storm_protection);
		}

		// Each delivery for groupId redraws the screen, so changes made in the selection screens
		// appear on return.
		LoaderManager.getInstance(this).initLoader(0, null, new GroupLoader<Group>(this, groupId) {
			@Override
			public void deliver(Group group, Origin origin) {
				updateUi(group);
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
		// Cancelling pending threshold and shutter level requests on pause keeps their callbacks
		// from redrawing a screen that has left the foreground.
		if (requestManager != null) {
			requestManager.cancelRequests(SetWindSpeedThreshold.class);
			requestManager.cancelRequests(SetGroupShutterLevel.class);
		}
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved so that a recreated activity reloads the same group.
		outState.putString(EXTRA_GROUP_ID, groupId);
		super.onSaveInstanceState(outState);
	}
}
