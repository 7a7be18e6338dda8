package de.eq3.pscc.android.ui.devices.configuration;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.android.volley.RequestQueue;

import de.eq3.cbcs.platform.api.dto.model.common.ValueAggregation;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureClimateControlDisplay;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureClimateControlDisplayBasic;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockDirection;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockNeutralPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureRouter;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureSlatsReferenceRunningTime;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureWindValueType;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorTriggerAngle;
import de.eq3.pscc.android.api.dto.device.configuration.SetClimateControlDisplay;
import de.eq3.pscc.android.api.dto.device.configuration.SetClimateControlDisplayBasic;
import de.eq3.pscc.android.api.dto.device.configuration.SetFrostProtectionTemperature;
import de.eq3.pscc.android.api.dto.device.configuration.SetHeatingCoolingEmergencyValue;
import de.eq3.pscc.android.api.dto.device.configuration.SetIlluminationThresholdSunshine;
import de.eq3.pscc.android.api.dto.device.configuration.SetOperationLock;
import de.eq3.pscc.android.api.dto.device.configuration.SetTemperatureOffset;
import de.eq3.pscc.android.api.dto.device.configuration.SetWindValueType;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.BaseHeatDemandRuleGroup;
import de.eq3.pscc.android.data.model.groups.HeatDemandRuleWithLeadGroup;
import de.eq3.pscc.android.data.model.groups.HeatingCoolingDemandBoilerGroup;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.profile.AbstractProfile;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.loaders.DeviceLoader;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.DeviceConfigService;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ProfileService;
import de.eq3.pscc.android.cloud.request.DeviceConfigRequestHandler;
import de.eq3.pscc.android.cloud.request.DeviceSettingsService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.cloud.request.ProfileRequests;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.boilerplate.ArcViewConfigBaseDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.PercentageValueArcViewDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerItem;
import de.eq3.pscc.android.ui.boilerplate.base.FlowActivity;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnDialogActionListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;
import java.util.Random;

/**
 * Lists the configuration settings of a device and sends the values chosen
 * in the setting dialogs.
 */
public class DeviceConfigurationActivity extends FlowActivity implements ArcViewConfigBaseDialogFragment.OnArcValueSelectedListener, DeviceConfigurationAdapter.ConfigurationListener {

	/**
	 * This records which setting the shared arc dialog callback belongs to. onValueSelected
	 * switches on it.
	 */
	private enum PendingSetting {
		TEMPERATURE_OFFSET,
		EMERGENCY_COOLING_VALUE,
		EMERGENCY_HEATING_VALUE,
		FROST_PROTECTION_TEMPERATURE,
		ACCELERATION_SENSOR_TRIGGER_ANGLE,
		HEAT_DEMAND_UPPER_THRESHOLD,
		HEAT_DEMAND_LOWER_THRESHOLD,
		NOT_INITIALIZED
	}

	ListView configurationList;

	/** Finds drawables of end stop images.
	 *
	 * @param type lock or open end stop
	 * @param position vertical or horizontal
	 * @param direction  of the door
	 * @return int array of drawable ids
	 */
	private int[] endStopOffsetDrawables(ChannelGroup.OptionalFeatureType type, IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition position, IFeatureDoorLockDirection.DoorLockDirection direction) {
		int[] horizontalClockwise =
			{
				R.drawable.door_lock_end_stop_offset_horizontal_clockwise_0,
				R.drawable.door_lock_end_stop_offset_horizontal_clockwise_1,
				R.drawable.door_lock_end_stop_offset_horizontal_clockwise_2,
				R.drawable.door_lock_end_stop_offset_horizontal_clockwise_3,
			};
		int[] horizontalCounterClockwise =
			{
				R.drawable.door_lock_end_stop_offset_horizontal_counter_clockwise_0,
				R.drawable.door_lock_end_stop_offset_horizontal_counter_clockwise_1,
				R.drawable.door_lock_end_stop_offset_horizontal_counter_clockwise_2,
				R.drawable.door_lock_end_stop_offset_horizontal_counter_clockwise_3,
			};
		int[] verticalClockwise =
			{
				R.drawable.door_lock_end_stop_offset_vertical_clockwise_0,
				R.drawable.door_lock_end_stop_offset_vertical_clockwise_1,
				R.drawable.door_lock_end_stop_offset_vertical_clockwise_2,
				R.drawable.door_lock_end_stop_offset_vertical_clockwise_3,
			};
		int[] verticalCounterClockwise =
			{
				R.drawable.door_lock_end_stop_offset_vertical_counter_clockwise_0,
				R.drawable.door_lock_end_stop_offset_vertical_counter_clockwise_1,
				R.drawable.door_lock_end_stop_offset_vertical_counter_clockwise_2,
				R.drawable.door_lock_end_stop_offset_vertical_counter_clockwise_3,
			};

		final boolean t0, t1;

		// The door lock end stop drawables are chosen by two flags. t0 means clockwise: an open
		// end stop with a LEFT door, or a locked end stop with a RIGHT door. t1 means counter
		// clockwise, which is the opposite pairing. Any other feature type leaves both flags
		// false.
		if (type == ChannelGroup.OptionalFeatureType.IOptionalFeatureDoorLockEndStopOffsetOpen) {
			t0 = direction == IFeatureDoorLockDirection.DoorLockDirection.LEFT;
		} else if (type == ChannelGroup.OptionalFeatureType.IOptionalFeatureDoorLockEndStopOffsetLocked){
			t0 = direction == IFeatureDoorLockDirection.DoorLockDirection.RIGHT;
		} else {
			t0 = false;
		}

		if (type == ChannelGroup.OptionalFeatureType.IOptionalFeatureDoorLockEndStopOffsetOpen) {
			t1 = direction == IFeatureDoorLockDirection.DoorLockDirection.RIGHT;
		} else if (type == ChannelGroup.OptionalFeatureType.IOptionalFeatureDoorLockEndStopOffsetLocked){
			t1 = direction == IFeatureDoorLockDirection.DoorLockDirection.LEFT;
		} else {
			t1 = false;
		}

		// This empty array is returned when neither flag is set. Callers must therefore handle a
		// zero-length result. The switch below throws NullPointerException if position is null.
		int[] ret = {};

		// Each matching array holds four drawables, indexed 0 to 3.
		switch(position) {
			case HORIZONTAL:
				if (t0) {
					ret = horizontalClockwise;
				} else if (t1) {
					ret = horizontalCounterClockwise;
				}
				break;
			case VERTICAL:
				if (t0) {
					ret = verticalClockwise;
				} else if (t1) {
					ret = verticalCounterClockwise;
				}
				break;
		}

		return ret;
	}

	private void showHeatDemandThresholdDialog(ChannelGroup group) {
		if (device != null) {
			// This cast assumes the channel group wraps a BaseHeatDemandRuleGroup; any other group
			// type throws ClassCastException. A null group shows no dialog.
			BaseHeatDemandRuleGroup g = (BaseHeatDemandRuleGroup) group.getGroup();
			if (g != null) {
				pendingSetting = PendingSetting.HEAT_DEMAND_UPPER_THRESHOLD;
				// The stored threshold is a fraction and the dialog works in whole percent, so 0.5
				// becomes 50. The int cast truncates instead of rounding.
				final int threshold = (int)(g.getValvePositionUpperThreshold() * 100.0);
				final PercentageValueArcViewDialogFragment.OnValueSelectedListener listener = (int selected) -> setValvePositionThreshold(g, selected);
				final PercentageValueArcViewDialogFragment dialog = PercentageValueArcViewDialogFragment.createWithListener(
						threshold,
						R.string.activation_threshold,
						R.string.heat_demand_activation_threshold_description,
						1,
						10,
						listener
				);
				// The dialog is shown without a fragment tag.
				dialog.show(getSupportFragmentManager(), null);
			}
		}
	}

	private void setClimateControlDisplayBasic(final FunctionalChannel functionalChannel, final IFeatureClimateControlDisplayBasic.ClimateControlDisplayBasic value) {
			SetClimateControlDisplayBasic request = new SetClimateControlDisplayBasic(this.deviceId, functionalChannel.getIndex(), value);
			deviceCommands.sendSetClimateControlDisplayBasic(request, (Void aVoid) -> {}, new ActivityErrorListener(this));
	}

	private void setOperationLock(final FunctionalChannel functionalChannel, int position, Object listItem) {
		// Option 0 in the dialog means locked, so every other position means unlocked.
		boolean operationLocked = 0 == position;
		SetOperationLock request = new SetOperationLock(this.deviceId, functionalChannel.getIndex(), operationLocked);
		// Cancelling the progress dialog calls cancelOperationLock.
		progressDialog2 = showProgressDialog(this::cancelOperationLock);
		deviceCommands.sendSetOperationLock(
				request,
				(Void aVoid) -> onRainSensorSaved(aVoid),
				defaultErrorListener
		);
	}

	private void showRouterModuleDialog(ChannelGroup group) {
		if (device != null) {
			// One dialog is shown for each channel in the group. Every channel must implement
			// IFeatureRouter, or the cast throws ClassCastException.
			for (FunctionalChannel functionalChannel : group.getChannels()) {
				IFeatureRouter router = (IFeatureRouter) functionalChannel;
				boolean state = router.isRouterModuleEnabled();
				SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment.newInstance(
						R.string.router_module,
						getString(R.string.router_module_description),
						R.string.confirm,
						R.string.cancel,
						state ? 0 : 1,
						new String[]{getString(R.string.activate), getString(R.string.deactivate),
						}
				);
				dialog.setPositiveListener((int position, Object object) -> sendRouterModuleEnabled(functionalChannel, position, object));
				dialog.show(getSupportFragmentManager(), null);
			}
		}
	}

	private  HeatDemandRuleWithLeadGroup findHeatDemandRuleWithLeadGroup(FunctionalChannel functionalChannel) {
		HeatDemandRuleWithLeadGroup r = null;

		// This returns the first group of the channel that is in the cache and has the lead room
		// rule type. It returns null when there is no such group.
		for (String groupId : functionalChannel.getGroups()) {
			Group g = getCache2().getGroup(groupId);
			if (g != null && (g.getType() == GroupType.HEAT_DEMAND_RULE_WITH_LEAD_ROOM)) {
				r = (HeatDemandRuleWithLeadGroup) g;
				break;
			}
		}

		return r;
	}

	/**
	 * This is true as soon as any group index maps to more than one channel. A device with no
	 * group indices gives false.
	 */
	private boolean hasDuplicateChannelType(Device device) {
		boolean r = false;

		for (Integer i : DeviceUtil.getGroupIndices(device)) {
			if (DeviceUtil.getChannelsByGroupIndex(device, i).size() > 1) {
				r = true;
				break;
			}
		}

		return r;
	}

	private void resetSunshineThreshold(DialogInterface dialogInterface) {
		deviceCommands.registerHandler(SetIlluminationThresholdSunshine.class);
	}

	private void openLockProfileOverview(Intent intent, AbstractProfile profile) {
		// LockProfilePeriodOverviewActivity reads the profile under this extra key.
		intent.putExtra("de.eq3.pscc.android.ui.devices.configuration.LockProfilePeriodOverviewActivity.lockprofile", profile);
		startActivity(intent);
	}

	private void dismissProgressDialog3(Void aVoid) {
		// This requires that a progress dialog was shown before the request was sent.
		progressDialog2.dismiss();
	}

	private void showSlatsReferenceTimeDialog(ChannelGroup group) {
		if (device != null) {
			// Every channel must implement IFeatureSlatsReferenceRunningTime. The picker limits
			// the value to the range 0.0 to 99.9.
			for (final IFunctionalChannel functionalChannel : group.getChannels()) {
				IFeatureSlatsReferenceRunningTime slats = (IFeatureSlatsReferenceRunningTime) functionalChannel;
				OnePointOneFloatPickerDialogFragment dialog = OnePointOneFloatPickerDialogFragment.newInstance(
						slats.getSlatsReferenceTime(),
						0.0,
						99.9,
						R.string.reference_running_time_slats,
						R.string.slats_reference_running_time_hint);
				dialog.setListener((double value) -> sendReferenceRunningTime(functionalChannel, value));
				dialog.show(getSupportFragmentManager(), null);
			}
		}
	}

	private HeatingCoolingDemandBoilerGroup findHeatingCoolingDemandBoilerGroup(FunctionalChannel functionalChannel) {
		HeatingCoolingDemandBoilerGroup r = null;

		// This returns the first cached group of the channel with the boiler demand type, or null
		// when there is none.
		for (final String groupId : functionalChannel.getGroups()) {
			Group g = getCache2().getGroup(groupId);
			if (g != null && (g.getType() == GroupType.HEATING_COOLING_DEMAND_BOILER)) {
				r = (HeatingCoolingDemandBoilerGroup) g;
				break;
			}
		}

		return r;
	}

	private boolean isWallMountedThermostatGroup(HeatingGroup group) {
		// A heating group counts as wall mounted when it holds at least one channel of any listed
		// thermostat or room control type.
		return GroupChannels.hasChannelOfType(getCache2(), group, ChannelType.WALL_MOUNTED_THERMOSTAT_BASIC_CHANNEL) ||
				GroupChannels.hasChannelOfType(getCache2(), group, ChannelType.WALL_MOUNTED_THERMOSTAT_CHANNEL) ||
				GroupChannels.hasChannelOfType(getCache2(), group, ChannelType.WALL_MOUNTED_THERMOSTAT_PRO_CHANNEL) ||
				GroupChannels.hasChannelOfType(getCache2(), group, ChannelType.WALL_MOUNTED_THERMOSTAT_WITHOUT_DISPLAY_CHANNEL) ||
				GroupChannels.hasChannelOfType(getCache2(), group, ChannelType.ANALOG_ROOM_CONTROL_CHANNEL);
	}

	private void setClimateControlDisplay(final FunctionalChannel functionalChannel, final IFeatureClimateControlDisplay.ClimateControlDisplay value) {
			SetClimateControlDisplay request = new SetClimateControlDisplay(this.deviceId, functionalChannel.getIndex(), value);
			deviceCommands.sendSetClimateControlDisplay(request, (Void aVoid) -> {}, new ActivityErrorListener(this));
	}

	private void dismissProgress(Void aVoid) {
		// This requires that progressDialog2 was set when the request started.
		progressDialog2.dismiss();
	}

	private void showWindValueTypeDialog(ChannelGroup group) {
		if (device != null) {
			for (final FunctionalChannel functionalChannel : group.getChannels()) {
				// Every channel in the group must implement IFeatureWindValueType.
				IFeatureWindValueType valueType = (IFeatureWindValueType) functionalChannel;
				ValueAggregation selected = valueType.getWindValueType();
				SpinnerItem<ValueAggregation>[] values = new SpinnerItem[ValueAggregation.values().length];

				// If the current type matches no constant, for example because it is null, the
				// first entry stays preselected.
				int pos = 0;

				for (int i = 0; i < ValueAggregation.values().length; i++) {
					if (ValueAggregation.values()[i] == selected ) {
						pos = i;
					}

					switch (ValueAggregation.values()[i]) {
						case CURRENT_VALUE:
							values[i] = new SpinnerItem(ValueAggregation.CURRENT_VALUE, getString(R.string.wind_value_type_current_value), null);
							break;
						case MIN_VALUE:
							values[i] = new SpinnerItem(ValueAggregation.MIN_VALUE, getString(R.string.wind_value_type_minimal_value), null);
							break;
						case MAX_VALUE:
							values[i] = new SpinnerItem(ValueAggregation.MAX_VALUE, getString(R.string.wind_value_type_maximal_value), null);
							break;
						case AVERAGE_VALUE:
							values[i] = new SpinnerItem(ValueAggregation.AVERAGE_VALUE, getString(R.string.wind_value_type_average_value), null);
							break;
						default:
							values[i] = new SpinnerItem(ValueAggregation.CURRENT_VALUE, "", null);
							break;
					}
				}

				SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment.newInstance(
						R.string.wind_value_type_title_label,
						getString(R.string.wind_value_type_description_label),
						R.string.confirm,
						R.string.cancel,
						pos,
						values
				);

				dialog.setNegativeListener(new OnDialogActionListener<SpinnerItem<ValueAggregation>>() {
					@Override
					public void onPositiveAction(int which, SpinnerItem<ValueAggregation> value) {
						// Cancelling this progress dialog calls cancelWindValueType.
						progressDialog2 = showProgressDialog((DialogInterface dialogInterface) -> cancelWindValueType(dialogInterface));
						deviceCommands.sendSetWindValueType(
								new SetWindValueType(value.getValue(), deviceId, functionalChannel.getIndex()),
								(Void aVoid) -> dismissWindValueProgress(aVoid),
								defaultErrorListener
						);
					}

					@Override
					public void onNegativeAction() {
						return;
					}

					private void cancelWindValueType(DialogInterface dialogInterface) {
						deviceCommands.registerHandler(SetWindValueType.class);
					}

					private void dismissWindValueProgress(Void aVoid) {
						progressDialog2.dismiss();
					}
				});
				dialog.show(getSupportFragmentManager(), null);
			}
		}
	}

	@Override
	public void onDeviceGroupLongClick(Device device, View view, Integer groupId, String name) {
		// The device, group index and name are kept for the action mode that is started next.
		this.currentDevice = device;
		this.selectedChannelGroupIndex = groupId;
		this.deviceName = name;
		this.actionModeCallback = new ActionModeCallback(view);
		startActionMode(actionModeCallback);
		// The long-pressed row is marked as selected while the action mode runs.
		view.setSelected(true);
	}

	/**
	 * All requests in this activity share this one progress dialog. Starting a second request
	 * replaces the reference, and the dismiss callbacks then close only the newest dialog.
	 */
	private ProgressDialog progressDialog2;

	private Device currentDevice;

	private Integer selectedChannelGroupIndex;

	private DeviceCommandService deviceCommands;

	private GroupService groupApi;

	private ProfileService profileClient;

	private DeviceConfigService channelCommandSender;

	/**
	 * A random id is chosen once per instance, so initLoader and destroyLoader address the same
	 * loader.
	 */
	private final int requestId = new Random().nextInt();

	private DeviceConfigurationAdapter adapter;

	private String deviceId;

	private Device device;

	private FunctionalChannel selectedChannel;

	private String deviceName;

	private ActionMode.Callback actionModeCallback;

	private Boolean configLoaded;

	private PendingSetting pendingSetting;

	@Override
	public void launchIntent() {
		// Launching the next step of the flow simply closes this screen.
		finish();
	}

	@Override
	public void onValueSelected(float value) {
		// pendingSetting must be set before the arc dialog reports a value, because a switch on a
		// null enum throws NullPointerException. The heat demand thresholds and NOT_INITIALIZED
		// have no case here, so they only log.
		switch (pendingSetting) {
			case TEMPERATURE_OFFSET:
				if (selectedChannel != null) {
					SetTemperatureOffset request = new SetTemperatureOffset(deviceId, selectedChannel.getIndex(), value);
					// Each setting passes its own cancel handler to the progress dialog.
					progressDialog2 = showProgressDialog((DialogInterface dialogInterface) -> resetTemperatureOffset(dialogInterface));
					deviceCommands.sendSetTemperatureOffset(request, (Void aVoid) -> dismissProgressAfterIdentify(aVoid), defaultErrorListener);
				}
				break;
			case EMERGENCY_COOLING_VALUE:
				if (this.selectedChannel != null) {
					// The dialog gives a percentage and the request takes a fraction, so 35 is
					// sent as 0.35.
					SetHeatingCoolingEmergencyValue request = new SetHeatingCoolingEmergencyValue(value / 100.0f, selectedChannel.getIndex(), deviceId);
					progressDialog2 = showProgressDialog((DialogInterface dialogInterface) -> resendHeatingCoolingEmergencyValue(dialogInterface));
					deviceCommands.sendSetHeatingCoolingEmergencyValueAsync(request, (Void aVoid) -> onUpdateCompleted(aVoid), defaultErrorListener);
				}
				break;
			case EMERGENCY_HEATING_VALUE:
				if (this.selectedChannel != null) {
					SetHeatingCoolingEmergencyValue request = new SetHeatingCoolingEmergencyValue(value / 100.0f, selectedChannel.getIndex(), deviceId);
					progressDialog2 = showProgressDialog((DialogInterface dialogInterface) -> onEmergencyValueCancelled(dialogInterface));
					deviceCommands.sendSetHeatingCoolingEmergencyValue(request, (Void aVoid) -> onAlarmSettingSaved(aVoid), defaultErrorListener);
				}
				break;
			case FROST_PROTECTION_TEMPERATURE:
				if (selectedChannel != null) {
					SetFrostProtectionTemperature request = new SetFrostProtectionTemperature(value, selectedChannel.getIndex(), deviceId);
					progressDialog2 = showProgressDialog((DialogInterface dialogInterface) -> cancelFrostProtection(dialogInterface));
					deviceCommands.sendSetFrostProtectionTemperature(request, (Void aVoid) -> onTriggerAngleSaved(aVoid), defaultErrorListener);
				}
				break;
			case ACCELERATION_SENSOR_TRIGGER_ANGLE:
				if (selectedChannel != null) {
					// The trigger angle is sent as an int, so the fraction is dropped: 45.7 is
					// sent as 45.
					SetAccelerationSensorTriggerAngle request = new SetAccelerationSensorTriggerAngle(deviceId, selectedChannel.getIndex(), (int) value);
					progressDialog2 = showProgressDialog((DialogInterface dialogInterface) -> cancelTriggerAngle(dialogInterface));
					deviceCommands.sendSetAccelerationSensorTriggerAngle(request, (Void aVoid) -> dismissProgressAfterAck(aVoid), defaultErrorListener);
				}
				break;
			default:
				Log.e("", "DeviceConfigurationActiviy#valueSelected(): Unknown ArcDialogFragmentConfigType");
				break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The session's current activity is cleared after the base finish, so the session does not
		// keep pointing at this closed screen.
		getSession().setCurrentActivity(null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_configuration);

		configurationList = (ListView) findViewById(R.id.configurationList);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(R.string.title_activity_device_configuration);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// Saved state takes precedence over the launch intent, so a recreated activity reads the
		// same keys from the saved bundle.
		Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
		if (extras == null) {
			finish();
			return;
		}

		deviceId = extras.getString("EXTRA_DEVICE_ID");
		if (deviceId == null || deviceId.isEmpty()) finish();

		// Bundle.getInt returns 0 and getBoolean returns false when the key is missing.
		selectedChannelGroupIndex = extras.getInt("EXTRA_SELECTED_CHANNEL_GROUP_INDEX");
		configLoaded = extras.getBoolean("EXTRA_SELECTED_IS_CHANNEL");

		AppSettings settings = getApp().getSettings();
		ContainerCache cache = getCache2();
		RequestQueue requestQueue = getApp().getRequestQueue();

		// Each service gets the same settings, cache and request queue.
		deviceCommands = new DeviceSettingsService(settings, cache, requestQueue);
		groupApi = new GroupApiClient(settings, cache, requestQueue);
		profileClient = new ProfileRequests(settings,cache, requestQueue);
		channelCommandSender = new DeviceConfigRequestHandler(settings, cache, requestQueue);

		adapter = new DeviceConfigurationAdapter(this, this);
		configurationList.setAdapter(adapter);
		adapter.setListener(this);

		// If the device is not found, the activity finishes. When data arrives, the channel list
		// and the header are refreshed.
		DeviceLoader loader = new DeviceLoader<Device>(this, deviceId) {
			@Override
			public void onEmpty(Origin source) {
				DeviceConfigurationActivity.this.finish();
			}

			@Override
			public void deliver(Device data, Origin source) {
				loadDeviceChannels(data);
				updateDeviceHeader(data);
			}
		};

		getSupportLoaderManager().initLoader(requestId, null, loader);

		// Flow mode is turned on only for door lock devices found in the cache.
		setFlowActive(DeviceUtil.isDoorLockDeviceById(getCache2(), deviceId));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_info, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The loader is destroyed with the same id that initLoader used.
		getSupportLoaderManager().destroyLoader(requestId);
	}

}
