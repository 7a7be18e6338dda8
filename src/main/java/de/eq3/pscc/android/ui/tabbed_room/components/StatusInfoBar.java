/*
 * Fragment that shows a row of status icons and readings for one meta group. A MetaGroupLoader
 * registered under LOADER_ID delivers the meta group to bindMetaGroup. bindMetaGroup first has
 * updateFromGroup compute boolean flags from the cached security, heating and access control
 * groups, their channels and devices, then calls the four update methods that turn those flags
 * into icon visibility. The flags are fields shared between these two steps and survive between
 * deliveries: some are reset on each pass, others are only assigned when the matching group
 * exists. Air quality and carbon dioxide icons are bound straight to the view during
 * updateFromGroup, and onDestroy destroys the loader.
 */
package de.eq3.pscc.android.ui.tabbed_room.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.model.ConnectionType;
import de.eq3.cbcs.platform.api.dto.model.common.AlarmType;
import de.eq3.cbcs.platform.api.dto.model.common.WindowPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureUnreach;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMotionDetection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePresenceDetection;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.AccessControlGroup;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.data.model.groups.SecurityGroup;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.loaders.MetaGroupLoader;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.feature.support.MetaGroupUtils;
import de.eq3.pscc.android.feature.support.WindowLockStates;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.RoomStateMapper;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.AirQualityIcon;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.CarbonDioxideIcon;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class StatusInfoBar extends HMIPBaseFragment {
	
	/**
	 * Stores the meta group id under the key onCreateView reads; without it no view is created.
	 */
	public static StatusInfoBar newInstance(final String metaGroupId) {
		final Bundle bundle = new Bundle();
		bundle.putString("EXTRA_META_GROUP_ID", metaGroupId);
		
		final StatusInfoBar component = new StatusInfoBar();
		component.setArguments(bundle);
		
		return component;
	}
	
	private String metaGroupId;
	
	/**
	 * Flags written by updateFromGroup and its helpers and read only by the update methods that
	 * set icon visibility.
	 */
	private boolean deviceHintVisible = false;
	private boolean sabotageDetected = false;
	private boolean rfUnreachable = false;
	private boolean wiredUnreachable = false;
	private boolean lowBattery = false;
	private boolean motionDetected = false;
	
	/**
	 * Only reassigned when the meta group has a security group; otherwise they keep their value
	 * from the previous delivery.
	 */
	private boolean smokeAlarm = false;
	private boolean waterDetected = false;
	private boolean powerFailure = false;
	private boolean glassBreakage = false;
	
	/**
	 * windowOpen and windowTilted are reset on every pass in updateChannelStates; doorOpen,
	 * cooling and the temperature direction flags are only reassigned when an access control or
	 * heating group is found.
	 */
	private boolean windowOpen = false;
	private boolean doorOpen = false;
	private boolean windowTilted = false;
	private boolean cooling = false;
	private boolean temperatureDown = false;
	private boolean temperatureUp = false;

	/**
	 * The indicator and value flags are set together in updateTemperature; humidityValid is
	 * cleared at the start of each updateHumidity call.
	 */
	private boolean temperatureIndicatorVisible = false;
	private boolean temperatureValueVisible = false;
	private boolean humidityValid = false;

	
	ImageView deviceHintIcon;
	
	ImageView sabotageIcon;
	
	ImageView windowOpenIcon;
	
	ImageView doorOpenIcon;
	
	ImageView windowTiltedIcon;
	
	ImageView lowBatteryIcon;
	
	ImageView unreachableRfIcon;

	ImageView unreachableWiredIcon;
	
	ImageView glassBreakageIcon;
	
	ImageView coolingIcon;
	
	ImageView smokeDetectedIcon;
	
	ImageView waterDetectedIcon;
	
	ImageView powerFailureIcon;
	
	ImageView motionDetectedIcon;
	
	ViewGroup temperatureIndicator;
	
	ImageView temperatureUpIcon;
	
	ImageView temperatureDownIcon;
	
	TextView currentTemperatureView;
	
	TextView currentHumidityView;
	
	private void updateDoorOpenIcon()
	{
		doorOpenIcon.setVisibility(doorOpen ? View.VISIBLE : View.GONE);
	}
	
	private void updateCoolingAndTemperatureIcons()
	{
		coolingIcon.setVisibility(cooling ? View.VISIBLE : View.GONE);
		temperatureIndicator.setVisibility(temperatureIndicatorVisible ? View.VISIBLE : View.GONE);
		// The up and down icons stay inside the indicator and show direction through their enabled
		// state rather than visibility.
		temperatureUpIcon.setEnabled(temperatureUp);
		temperatureDownIcon.setEnabled(temperatureDown);
		currentTemperatureView.setVisibility(temperatureValueVisible ? View.VISIBLE : View.GONE);
		currentHumidityView.setVisibility(humidityValid ? View.VISIBLE : View.GONE);
	}
	
	private void updateWindowAndMotionIcons()
	{
		deviceHintIcon.setVisibility(deviceHintVisible ? View.VISIBLE : View.GONE);
		sabotageIcon.setVisibility(sabotageDetected ? View.VISIBLE : View.GONE);
		windowOpenIcon.setVisibility(windowOpen ? View.VISIBLE : View.GONE);
		// An open window takes precedence: with one window open and another tilted, only the open
		// icon shows.
		windowTiltedIcon.setVisibility((windowTilted && !windowOpen) ? View.VISIBLE : View.GONE);
		lowBatteryIcon.setVisibility(lowBattery ? View.VISIBLE : View.GONE);
		unreachableRfIcon.setVisibility(rfUnreachable ? View.VISIBLE : View.GONE);
		unreachableWiredIcon.setVisibility(wiredUnreachable ? View.VISIBLE : View.GONE);
		glassBreakageIcon.setVisibility(glassBreakage ? View.VISIBLE : View.GONE);
		
		motionDetectedIcon.setVisibility(motionDetected ? View.VISIBLE : View.GONE);
	}
	
	private void updateSmokeWaterPowerIcons()
	{
		smokeDetectedIcon.setVisibility(smokeAlarm ? View.VISIBLE : View.GONE);
		waterDetectedIcon.setVisibility(waterDetected ? View.VISIBLE : View.GONE);
		powerFailureIcon.setVisibility(powerFailure ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Each group id is looked up in the cache and skipped if absent. A group counts when any
	 * motion channel reports TRUE; its presence channels are checked only if none does. A null
	 * reading counts as false, and the first matching group ends the search.
	 */
	private static boolean hasMotionOrPresence(MetaGroup metaGroup, ContainerCache cache)
	{
		boolean result = false;
		
		result = metaGroup.getGroups().stream()
			.map(g -> {
				final Group group = cache.getGroup(g);
				if (group == null)
				{
					return false;
				}
				
				final boolean motionDetected = GroupChannels
					.getFeatureChannels(cache, group, IFeatureMotionDetection.class)
					.stream()
					.map(md -> {
						if (md.isMotionDetected() == null)
						{
							return false;
						}
						
						return md.isMotionDetected();
					}).filter(b -> b)
					.findAny()
					.isPresent();
				
				if (motionDetected)
				{
					return true;
				}

				return GroupChannels
					.getFeatureChannels(cache, group, IFeaturePresenceDetection.class)
					.stream()
					.map(pr -> {
						if (pr.isPresenceDetected() == null)
						{
							return false;
						}
						
						return pr.isPresenceDetected();
					}).filter(b -> b)
					.findAny()
					.isPresent();
			})
			.filter(b -> b)
			.findAny()
			.isPresent();
		
		return result;
	}
	
	/**
	 * Resolves an identifier through the cache; updateChannelStates drops null results.
	 */
	private FunctionalChannel toFunctionalChannel(ChannelIdentifier identifier)
	{
		return FunctionalChannel.fromChannelIdentifier(identifier, getCache());
	}
	
	/**
	 * humidityValid is cleared before the checks so a missing group or reading hides the humidity
	 * text; a reading of 45 is shown as 45 followed by the humidity unit string.
	 */
	private void updateHumidity(HeatingGroup heatingGroup)
	{
		humidityValid = false;
		if (heatingGroup == null)
		{
			return;
		}
		
		Integer humidity = heatingGroup.getHumidity();
		if (humidity == null)
		{
			return;
		}
		
		currentHumidityView.setText(humidity + getResources().getString(R.string.humidity_unit));
		humidityValid =true;
	}
	
	/**
	 * Only sets flags and text, so it must run before the update methods. Each of the three typed
	 * groups may be null and is checked before use.
	 */
	private void updateFromGroup(MetaGroup metaGroup)
	{
		final SecurityGroup securityGroup = (SecurityGroup)MetaGroupUtils.findGroupOfTypeInSession(this, metaGroup, GroupType.SECURITY);
		final HeatingGroup heatingGroup = (HeatingGroup)MetaGroupUtils.findGroupOfTypeInSession(this, metaGroup, GroupType.HEATING);
		final AccessControlGroup accessControlGroup = (AccessControlGroup)MetaGroupUtils.findGroupOfTypeInSession(this, metaGroup, GroupType.ACCESS_CONTROL);
		
		deviceHintVisible = MetaGroupUtils.hasActiveError(metaGroup, getCache());
		sabotageDetected = MetaGroupUtils.hasPositioningFault(metaGroup);
		rfUnreachable = hasUnreachableChannel(metaGroup, ConnectionType.HMIP_RF);
		wiredUnreachable = hasUnreachableChannel(metaGroup, ConnectionType.HMIP_WIRED);
		
		// Boolean is nullable, so return no matching condition for null automatically: lowbat is active when it is true
		lowBattery = Boolean.TRUE.equals(metaGroup.isLowBat());
		
		motionDetected = hasMotionOrPresence(metaGroup, getCache());
		updateChannelStates(metaGroup);
		
		final AirQualityIcon airQualityIcon = new AirQualityIcon(RoomStateMapper.airQualityIndex(metaGroup, getCache()));
		airQualityIcon.bind(getView());
		
		final CarbonDioxideIcon carbonDioxideIcon = new CarbonDioxideIcon(RoomStateMapper.carbonDioxideLevel(metaGroup, getCache()));
		carbonDioxideIcon.bind(getView());
		
		if (securityGroup != null)
		{
			// Only the primary alarm type turns the smoke flag on; water level or moisture each
			// count as water detected.
			smokeAlarm = securityGroup.getSmokeDetectorAlarmType() == AlarmType.PRIMARY_ALARM;
			waterDetected = Boolean.TRUE.equals(securityGroup.isWaterlevelDetected())
					|| Boolean.TRUE.equals(securityGroup.isMoistureDetected());
			powerFailure = Boolean.TRUE.equals(securityGroup.isPowerMainsFailure());
		}
		
		if (heatingGroup != null)
		{
			// All three must hold exactly: cooling and cooling allowed TRUE and cooling ignored
			// FALSE, so a null ignored value shows no cooling icon.
			cooling = Boolean.TRUE.equals(heatingGroup.isCooling())
					&& Boolean.TRUE.equals(heatingGroup.isCoolingAllowed())
					&& Boolean.FALSE.equals(heatingGroup.isCoolingIgnored());
			updateTemperature(heatingGroup);
			updateHumidity(heatingGroup);
		}
		
		if (accessControlGroup != null)
		{
			doorOpen = RoomStateMapper.hasDoorOpen(metaGroup, getCache());
		}
	}

	private void updateTemperature(HeatingGroup heatingGroup)
	{
		if (heatingGroup.getActualTemperature() != null)
		{
			if (heatingGroup.getSetPointTemperature() != null)
			{
				// Example: set point 21.0 and actual 19.5 gives up; 18.0 and 20.0 gives down;
				// equal values or no set point give neither, while the indicator still shows as
				// long as an actual temperature exists.
				if (heatingGroup.getSetPointTemperature() > heatingGroup.getActualTemperature())
				{
					temperatureUp = true;
					temperatureDown = false;
				}
				else
				{
					if (heatingGroup.getSetPointTemperature() < heatingGroup.getActualTemperature())
					{
						temperatureUp = false;
						temperatureDown = true;
					}
					else
					{
						temperatureUp = false;
						temperatureDown = false;
					}
				}
			}
			else
			{
				temperatureUp = false;
				temperatureDown = false;
			}
			temperatureIndicatorVisible = true;
			
			// The actual temperature is formatted through a string resource, then the unit string
			// is appended.
			final String temperature = getString(R.string.temperature_without_unit, heatingGroup.getActualTemperature());
			final String unit = getString(R.string.temperature_unit);
			currentTemperatureView.setText(String.format("%s%s", temperature, unit));
			temperatureValueVisible = true;
		}
		else
		{
			temperatureIndicatorVisible = false;
			temperatureValueVisible = false;
		}
	}

	/**
	 * Flags are computed first and then applied to the views in four groups; calling the update
	 * methods alone would show the flags from the previous delivery.
	 */
	private void bindMetaGroup(MetaGroup metaGroup) {
		updateFromGroup(metaGroup);
		final GroupType type = metaGroup.getType();
		switch (type) {
			case HEATING:
			case SECURITY:
			case ACCESS_CONTROL:
				break;
		}
		
		updateWindowAndMotionIcons();
		updateCoolingAndTemperatureIcons();
		updateSmokeWaterPowerIcons();
		updateDoorOpenIcon();
	}
	
	/**
	 * Returns false at once when the meta group reports FALSE for unreachability. A null or TRUE
	 * report leads to a scan of the group's devices with the given connection type for any channel
	 * implementing IFeatureUnreach that reports TRUE. An unreachable wired device therefore sets
	 * only the wired flag.
	 */
	private boolean hasUnreachableChannel(MetaGroup metaGroup, ConnectionType type)
	{
		boolean result = false;
		
		if (Boolean.FALSE.equals(metaGroup.isUnreach()))
		{
			return false;
		}
		
		final Collection<Device> devices = getCache().getDevicesInGroup(metaGroup);
		
		result = devices.stream()
				.map(d -> {
					if (d.getConnectionType() != type)
					{
						return false;
					}
					
					return d.getFunctionalChannels()
					.values()
					.stream()
					.map(f -> {
						if (f instanceof IFeatureUnreach)
						{
							return Boolean.TRUE.equals(((IFeatureUnreach)f).isUnreach());
						}
						else
						{
							return false;
						}
					}).filter(b -> b)
					.findAny()
					.isPresent();
				}).filter(b -> b)
				.findAny()
				.isPresent();
		
		return result;
	}
	
	/**
	 * The three window flags are cleared first and then only ever set to true, so any single
	 * matching channel is enough.
	 */
	private void updateChannelStates(MetaGroup metaGroup)
	{
		windowOpen = false;
		windowTilted = false;
		glassBreakage = false;
		
		final List<FunctionalChannel> channels = MetaGroupUtils.streamGroupChannels(metaGroup, getCache())
		.stream()
		.map(f -> toFunctionalChannel(f))
		.filter(fc -> fc != null)
		.collect(Collectors.toList());
		
		channels.forEach(fc -> {
			// Channels with an open door notification are skipped, so they raise neither window
			// nor glass breakage flags.
			if (WindowLockStates.hasOpenDoorNotification(getCache(), fc))
			{
				return;
			}
			
			WindowPosition windowState = WindowLockStates.getWindowState(fc);
			boolean isPassivGlassBreakage = WindowLockStates.isPassiveGlassBreakageDetector(fc);
			// An OPEN report from a passive glass breakage detector counts as glass breakage; from
			// any other channel it counts as an open window.
			if (WindowPosition.OPEN.equals(windowState))
			{
				if (isPassivGlassBreakage)
				{
					glassBreakage = true;
				}
				else
				{
					windowOpen = true;
				}
			}
			else 
			{
				if (WindowPosition.TILTED.equals(windowState))
				{
					windowTilted = true;
				}
			}
		});
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View layout = inflateLayout(R.layout.component_status_info_bar_layout, inflater, container);
		
		deviceHintIcon = (ImageView) layout.findViewById(R.id.status_info_bar_device_hint);
		sabotageIcon = (ImageView) layout.findViewById(R.id.status_info_bar_sabotage);
		windowOpenIcon = (ImageView) layout.findViewById(R.id.status_info_bar_window_open);
		doorOpenIcon = (ImageView) layout.findViewById(R.id.status_info_bar_door_open);
		windowTiltedIcon = (ImageView) layout.findViewById(R.id.status_info_bar_window_tilted);
		lowBatteryIcon = (ImageView) layout.findViewById(R.id.status_info_bar_low_battery);
		unreachableRfIcon = (ImageView) layout.findViewById(R.id.status_info_bar_unreachable_rf);
		unreachableWiredIcon = (ImageView) layout.findViewById(R.id.status_info_bar_unreachable_wired);
		glassBreakageIcon = (ImageView) layout.findViewById(R.id.status_info_bar_glass_breakage);
		coolingIcon = (ImageView) layout.findViewById(R.id.status_info_bar_cooling);
		smokeDetectedIcon = (ImageView) layout.findViewById(R.id.status_info_bar_smoke_detected);
		waterDetectedIcon = (ImageView) layout.findViewById(R.id.status_info_bar_water_detected);
		powerFailureIcon = (ImageView) layout.findViewById(R.id.status_info_bar_power_failure);
		motionDetectedIcon = (ImageView) layout.findViewById(R.id.status_info_bar_motion_detected);
		temperatureIndicator = (ViewGroup) layout.findViewById(R.id.status_info_bar_temperature_indicator);
		temperatureUpIcon = (ImageView) layout.findViewById(R.id.status_info_bar_temperature_indicator_up);
		temperatureDownIcon = (ImageView) layout.findViewById(R.id.status_info_bar_temperature_indicator_down);
		final ImageView carbonDioxideScale = (ImageView) layout.findViewById(R.id.status_bar_carbon_dioxide_scale);
		final ImageView airQualityIndexScale = (ImageView) layout.findViewById(R.id.status_bar_air_quality_index_scale);
		currentTemperatureView = (TextView) layout.findViewById(R.id.status_info_bar_current_temperature);
		currentHumidityView = (TextView) layout.findViewById(R.id.status_info_bar_current_humidity);
		
		// With no arguments or no id the fragment returns no view and no loader is started.
		if (getArguments() == null) {
			return null;
		}
		
		metaGroupId = getArguments().getString("EXTRA_META_GROUP_ID");
		if (metaGroupId == null) {
			return null;
		}
		
		// Every instance uses the same id, the hash of the class name;
		// LoaderManager.getInstance(this) is scoped to this fragment, and onDestroy destroys the
		// loader under the same id.
		final int id = LOADER_ID;
		
		final MetaGroupLoader metaGroupLoader = new MetaGroupLoader(getHostActivity(), metaGroupId) {
			
			@Override
			public void deliver(final MetaGroup result, final Origin origin) {
				bindMetaGroup(result);
			}
		};
		
		LoaderManager.getInstance(this).initLoader(id, null, metaGroupLoader);
		
		return layout;
	}
	
	@Override
	public void onDestroy() {
		LoaderManager.getInstance(this).destroyLoader(LOADER_ID);
		
		super.onDestroy();
	}
	
	private static final int LOADER_ID = StatusInfoBar.class.getName().hashCode();
}
