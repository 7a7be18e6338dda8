/*
 * Static helpers that sort the device channels of a security group for alarm setup screens.
 * Channel identifiers are turned into FunctionalChannel objects through the ContainerCache and
 * then tested by the feature interfaces they implement as intrusion or safety channels.
 * categorizeChannels fills ChannelCategories buckets from the security home's alarm event
 * channels, whether the internal and external zones are active, and the fault flags on each
 * device's channel 0. The other helpers decide whether a channel or device counts as armed, and
 * they read the zones from the cache on every call. No state is kept between calls.
 */
package de.eq3.pscc.android.feature.support.channels;

import android.content.Context;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureAccelerationSensorState;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeaturePassageDirection;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureUnreach;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IOptionalFeatureLowBat;
import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureIncorrectPosition;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMoistureDetection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMotionDetection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePowerMainsFailure;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePresenceDetection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSabotage;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSmokeAlarm;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindowState;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.SecurityGroup;
import de.eq3.pscc.android.data.model.groups.SecurityZone;
import de.eq3.pscc.android.groups.util.channels.ChannelCategories;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.comparators.ChannelIdentifierComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Has only static methods; because it is abstract it cannot be instantiated directly.
 */
public abstract class WizardFragmentHelper {

	/**
	 * Turns each identifier into its device from the cache and then takes the channel from the
	 * device's channel map by index. Identifiers whose device is not cached are skipped. The
	 * HashSet merges equal channels, so a channel listed twice counts once.
	 */
	private static Set<FunctionalChannel> getGroupChannels(SecurityGroup group, ContainerCache cache) {

		Set<FunctionalChannel> groupChannels = new HashSet<>();
		for (ChannelIdentifier ci : group.getChannels()) {
			Device device = cache.getDevice(ci.getDeviceId());
            if (null == device)
                continue;
            groupChannels.add(device.getFunctionalChannels().get(ci.getChannelIndex()));
		}

		return groupChannels;
	}

	/**
	 * Keeps only the group channels that isIntrusionChannel accepts. The result is a HashSet, so
	 * it has no defined order.
	 */
	public static Set<FunctionalChannel> getFeatureChannels(SecurityGroup group, ContainerCache cache) {

		Set<FunctionalChannel> featureChannels = new HashSet<>();

		Set<FunctionalChannel> groupChannels = getGroupChannels(group, cache);
		for (FunctionalChannel fc : groupChannels) {
			if (isIntrusionChannel(fc, cache)) {
				featureChannels.add(fc);
			}

		}

		return featureChannels;
	}

	/**
	 * Sorts the channels of the given security group into categories depending on the
	 * alarm state, the zone they belong to and their faults.
	 */
	public static ChannelCategories categorizeChannels(String securityGroupId, SecurityZone internalZone, SecurityZone externalZone, Context ctx, ContainerCache cache) {
		// Returns null instead of empty categories when there is no security home, no such group,
		// or a missing channel set in either zone or in the group, so callers must handle null.
		SecurityHome securityHome = HomeChannels.getFunctionalHome(
				cache.getHome(),
				FunctionCategory.SECURITY_AND_ALARM,
				SecurityHome.class);
		if(securityHome == null){
			return null;
		}

		Group group = cache.getGroup(securityGroupId);
		if(group == null){
			return null;
		}
		// This cast assumes that the cached group with this id is a SecurityGroup; any other Group
		// type throws ClassCastException.
		SecurityGroup securityGroup = (SecurityGroup)group;

		// Each bucket is sorted with this comparator before it is appended, so the order inside a
		// category comes from the comparator and not from the group.
		ChannelIdentifierComparator comparator = new ChannelIdentifierComparator(ctx, cache);

		ChannelCategories channelCategories = new ChannelCategories();

		
		if(internalZone.getChannels() == null){
			return null;
		}
		if(externalZone.getChannels() == null){
			return null;
		}
		if(securityGroup.getChannels() == null){
			return null;
		}

		
		// The sets are copied into lists for contains checks. The three linked lists hold
		// intrusion channels until they are sorted and moved into their categories.
		List<ChannelIdentifier> internalChannels = new ArrayList<>(internalZone.getChannels());
		List<ChannelIdentifier> externalChannels = new ArrayList<>(externalZone.getChannels());
		List<ChannelIdentifier> securityGroupChannels = new ArrayList<>(securityGroup.getChannels());
		List<ChannelIdentifier> alarmChannels = new LinkedList<>();
		List<ChannelIdentifier> sabotageChannels = new LinkedList<>();
		List<ChannelIdentifier> lockChannels = new LinkedList<>();

		
		if(internalZone.getIgnorableDeviceChannels() == null){
			return null;
		}
		if(externalZone.getIgnorableDeviceChannels() == null){
			return null;
		}
		// Only ignorable channels of active zones count as unlocked. For example, if the internal
		// zone is active with ignorable {A} and the external zone is inactive with ignorable {B},
		// the list is [A].
		List<ChannelIdentifier> unlockedChannels = new LinkedList<>();
				if(internalZone.isActive()) unlockedChannels.addAll(internalZone.getIgnorableDeviceChannels());
		if(externalZone.isActive()) unlockedChannels.addAll(externalZone.getIgnorableDeviceChannels());

		List<ChannelIdentifier> safetyChannels = new LinkedList<>();

		
		// First pass. Null identifiers, devices missing from the cache and unknown indexes are
		// skipped. The safety test comes before the intrusion test, so a channel that passes both
		// is treated as safety. Channels that pass neither test go into no category.
		for (ChannelIdentifier securityGroupChannelIdentifier : securityGroupChannels) {
			
			if (securityGroupChannelIdentifier == null)
				continue;

			Device device = cache.getDevice(securityGroupChannelIdentifier.getDeviceId());
			
			if (device == null)
				continue;
			FunctionalChannel functionalChannel = device.getFunctionalChannels().get(
					securityGroupChannelIdentifier.getChannelIndex());
			
			if (functionalChannel == null)
				continue;

			if (isSafetyChannel(functionalChannel)) {

				// Only the exact identifier that raised an active safety alarm goes straight to
				// the safety alarm channels. All other safety channels wait for the second safety
				// pass below.
				if (securityHome.isSafetyAlarmActive()
						&& securityHome.getSafetyAlarmEventDeviceChannel() != null
						&& securityHome.getSafetyAlarmEventDeviceChannel().equals(securityGroupChannelIdentifier)) {
					
						channelCategories.getSafetyAlarmChannels().add(securityGroupChannelIdentifier);
				} else {
					
					safetyChannels.add(securityGroupChannelIdentifier);
				}

			} else if (isIntrusionChannel(functionalChannel, cache)) {
				
				// The exact channel that raised an active intrusion alarm is put into the
				// intrusion alarm channels and skips zone sorting.
				if (securityHome.isIntrusionAlarmActive()
						&& securityHome.getIntrusionAlarmEventDeviceChannel() != null
						&& securityHome.getIntrusionAlarmEventDeviceChannel().equals(securityGroupChannelIdentifier)) {
					
					channelCategories.getIntrusionAlarmChannels().add(securityGroupChannelIdentifier);
				} else {
										// The checks apply in this order: ignorable in an active
										// zone goes to ignorable, member of the active internal
										// zone goes to alarm, member of the active external zone
										// goes to alarm, anything else goes to inactive. For
										// example, a channel only in an inactive external zone
										// ends up inactive. The contains guards stop duplicates
										// when the group lists an identifier twice.
										if (unlockedChannels.contains(securityGroupChannelIdentifier) && !lockChannels.contains(securityGroupChannelIdentifier)) {
												lockChannels.add(securityGroupChannelIdentifier);
					} else if (internalZone.isActive() && internalChannels.contains(securityGroupChannelIdentifier)) {
												if (!alarmChannels.contains(securityGroupChannelIdentifier)) {
							alarmChannels.add(securityGroupChannelIdentifier);
						}
					} else if (externalZone.isActive() && externalChannels.contains(securityGroupChannelIdentifier)) {
												if (!alarmChannels.contains(securityGroupChannelIdentifier)) {
							alarmChannels.add(securityGroupChannelIdentifier);
						}
					} else {
												if (!sabotageChannels.contains(securityGroupChannelIdentifier)) {
							sabotageChannels.add(securityGroupChannelIdentifier);
						}
					}

				}
			}
		}

		
		if (!lockChannels.isEmpty()) {
			Collections.sort(lockChannels, comparator);
			channelCategories.getIgnorableChannels().addAll(lockChannels);
		}

		
		// Each alarm channel goes into exactly one bucket. Unreachable takes priority, then low
		// battery (only when the device supports it) or sabotage counts as a fault, and everything
		// else is active.
		if (!alarmChannels.isEmpty()) {
			Collections.sort(alarmChannels, comparator);
			for (ChannelIdentifier alarmChannelIdentifier : alarmChannels) {
								Device device = cache.getDevice(alarmChannelIdentifier.getDeviceId());
				if (device == null || device.getFunctionalChannels() == null)
					continue;
				// Status flags are read from the device's channel 0, not from the listed channel.
				// isDeviceArmable also passes channel 0 to isFaulty.
				FunctionalChannel functionalChannel = device.getFunctionalChannels().get(0);
				if (functionalChannel == null)
					continue;

				if (functionalChannel instanceof IFeatureUnreach
						&& Boolean.TRUE.equals(((IFeatureUnreach) functionalChannel).isUnreach())) {
					
					channelCategories.getIntrusionUnreachChannels().add(alarmChannelIdentifier);
				} else if ((functionalChannel instanceof IOptionalFeatureLowBat
						&& DeviceUtil.isOptionalFeatureSupported((IOptionalFeature) functionalChannel, IOptionalFeatureLowBat.class)
						&& Boolean.TRUE.equals(((IOptionalFeatureLowBat) functionalChannel).isLowBat()))
						|| (functionalChannel instanceof IFeatureSabotage
						&& Boolean.TRUE.equals(((IFeatureSabotage) functionalChannel).isSabotage()))) {
					
					channelCategories.getIntrusionFaultChannels().add(alarmChannelIdentifier);
				} else {
					channelCategories.getActiveIntrusionChannels().add(alarmChannelIdentifier);
				}
			}
		}

		
		// This list holds intrusion channels that are neither ignorable nor in an active zone;
		// they become the inactive intrusion channels.
		if (!sabotageChannels.isEmpty()) {
			Collections.sort(sabotageChannels, comparator);
			channelCategories.getInactiveIntrusionChannels().addAll(sabotageChannels);
		}

		
		if (!safetyChannels.isEmpty()) {
			Collections.sort(safetyChannels, comparator);
			for (ChannelIdentifier safetyChannelIdentifier : safetyChannels) {
								Device device = cache.getDevice(safetyChannelIdentifier.getDeviceId());
				if (device == null)
					continue;

				
				// Unlike the first pass, this compares only the device id, so every safety channel
				// of the device that raised the safety alarm is put into the safety alarm channels, not
				// just the exact triggering channel.
				if (securityHome.isSafetyAlarmActive()
						&& securityHome.getSafetyAlarmEventDeviceChannel() != null
						&& securityHome.getSafetyAlarmEventDeviceChannel().getDeviceId() != null
						&& securityHome.getSafetyAlarmEventDeviceChannel().getDeviceId()
						.equals(safetyChannelIdentifier.getDeviceId())) {
					
					channelCategories.getSafetyAlarmChannels().add(safetyChannelIdentifier);
				} else {
					// A device with a null channel map lands in no safety bucket. Otherwise the
					// priority is the same as for intrusion: unreachable, then fault, then active.
					if (device.getFunctionalChannels() != null) {
						FunctionalChannel functionalChannel = device.getFunctionalChannels().get(0);
						if (functionalChannel instanceof IFeatureUnreach
								&& Boolean.TRUE.equals(((IFeatureUnreach) functionalChannel).isUnreach())) {
							
							channelCategories.getSafetyUnreachChannels().add(safetyChannelIdentifier);
						} else if ((functionalChannel instanceof IOptionalFeatureLowBat
								&& DeviceUtil.isOptionalFeatureSupported((IOptionalFeature) functionalChannel, IOptionalFeatureLowBat.class)
								&& Boolean.TRUE.equals(((IOptionalFeatureLowBat) functionalChannel).isLowBat()))
								|| (functionalChannel instanceof IFeatureSabotage
								&& Boolean.TRUE.equals(((IFeatureSabotage) functionalChannel).isSabotage()))) {
							
							channelCategories.getSafetyFaultChannels().add(safetyChannelIdentifier);
						} else {
							channelCategories.getActiveSafetyChannels().add(safetyChannelIdentifier);
						}
					}
				}
			}
		}
		return channelCategories;
	}

	/**
	 * Keeps only the group channels that isSafetyChannel accepts.
	 */
	private static Set<FunctionalChannel> getSafetyChannels(SecurityGroup group,
															ContainerCache cache) {

		Set<FunctionalChannel> safetyChannels = new HashSet<>();

		Set<FunctionalChannel> groupChannels = getGroupChannels(group, cache);
		for (FunctionalChannel fc : groupChannels) {
			if (isSafetyChannel(fc)) {
				safetyChannels.add(fc);
			}

		}

		return safetyChannels;
	}

	/**
	 * Adds one entry per safety channel, so a device with two safety channels appears twice. The
	 * cache result is added as it is, and the order follows HashSet iteration.
	 */
	public static List<Device> getSafetyDevices(SecurityGroup group,
												ContainerCache cache) {

		List<Device> deviceList = new LinkedList<>();

		Set<FunctionalChannel> safetyChannels = getSafetyChannels(group, cache);

		for (FunctionalChannel fc : safetyChannels) {
			deviceList.add(cache.getDevice(fc.getDeviceId()));
		}

		return deviceList;
	}

	/**
	 * Channel 0 is never armed. Only INTERNAL_ARMED and EXTERNAL_ARMED can return true; every
	 * other mode returns false.
	 */
	public static boolean isChannelArmed(FunctionalChannel channel, ContainerCache containerCache, SecurityHome.AlarmMode alarmMode) {

		if (channel.getIndex() == 0) {
			return false;
		}

		switch (alarmMode) {
			case INTERNAL_ARMED:
				if (isInternalArmedChannel(channel, containerCache)) {
					return true;
				}
				break;

			case EXTERNAL_ARMED:
				if (isExternalArmedChannel(channel, containerCache)) {
					return true;
				}
				break;

			default:
				break;
		}

		return false;
	}


	/**
	 * Returns true when the external zone is empty, when the channel is not in it, or when it is
	 * ignorable there. A missing zone or set gives false. For example, with zone {A,B} and
	 * ignorable {B}: A is false, B is true and C is true.
	 */
	private static boolean isExternalArmedChannel(FunctionalChannel channel, ContainerCache containerCache) {

		final ChannelIdentifier fcId = channel.toChannelIdentifier();

		SecurityZone external = SecurityHome.getExternalZone(containerCache);
		if(external == null)
			return false;

		if(external.getChannels() == null)	{
			return false;
		}
		Set<ChannelIdentifier> externalChannels = external.getChannels();
		if(external.getIgnorableDeviceChannels() == null)
			return false;

		Set<ChannelIdentifier> externalUnlocked = external.getIgnorableDeviceChannels();

		final boolean emptyZone = externalChannels.size() == 0;

		if (emptyZone) {
			return true;
		}

		if (!externalChannels.contains(fcId)) {
			return true;
		}

		if (externalUnlocked.contains(fcId)) {
			return true;
		}

		return false;
	}

	/**
	 * Returns true when both zones are empty, when the channel is in neither zone, or when it is
	 * ignorable in the internal zone. A channel that is only in the external zone and not
	 * ignorable internally is false. The external ignorable set is checked only for null.
	 */
	private static boolean isInternalArmedChannel(FunctionalChannel channel, ContainerCache containerCache) {

		final ChannelIdentifier fcId = channel.toChannelIdentifier();

		SecurityZone internal = SecurityHome.getInternalZone(containerCache);
		if(internal == null)
			return false;
		if(internal.getChannels() == null)
			return false;
		if(internal.getIgnorableDeviceChannels() == null)
			return false;

		Set<ChannelIdentifier> internalChannels = internal.getChannels();
		final boolean internalEmpty = internalChannels.size() == 0;

		SecurityZone external = SecurityHome.getExternalZone(containerCache);
		if(external == null)
			return false;
		if(external.getChannels() == null)
			return false;
		if(external.getIgnorableDeviceChannels() == null)
			return false;

		Set<ChannelIdentifier> externalChannels = external.getChannels();
		final boolean externalEmpty = externalChannels.size() == 0;

		if (internalEmpty && externalEmpty) {
			return true;
		}

		final boolean inInternal = internalChannels.contains(fcId);
		final boolean inExternal = externalChannels.contains(fcId);

		if (!inInternal && !inExternal) {
			return true;
		}

		if (internal.getIgnorableDeviceChannels().contains(fcId)) {
			return true;
		}

		return false;
	}

	/**
	 * Returns true if any of the four flags is set. A null flag counts as not set, and low battery
	 * counts only when the device supports that feature. Every check runs; a later check never
	 * clears an earlier result.
	 */
	public static boolean isFaulty(
            FunctionalChannel functionalChannel) {

        boolean result = false;

        if (functionalChannel instanceof IFeatureUnreach) {
            IFeatureUnreach unreachChannel = (IFeatureUnreach) functionalChannel;
            Boolean readValue = unreachChannel.isUnreach();

            if (readValue != null && readValue) {
                result = true;
            }
        }

        if (functionalChannel instanceof IOptionalFeatureLowBat
                && DeviceUtil.isOptionalFeatureSupported((IOptionalFeature) functionalChannel, IOptionalFeatureLowBat.class)) {
            IOptionalFeatureLowBat lowBatChannel = (IOptionalFeatureLowBat) functionalChannel;
            Boolean lowBat = lowBatChannel.isLowBat();

            if (Boolean.TRUE.equals(lowBat)) {
                result = true;
            }
        }

        if (functionalChannel instanceof IFeatureSabotage) {
            IFeatureSabotage sabotageChannel = (IFeatureSabotage) functionalChannel;
            Boolean sabotage = sabotageChannel.isSabotage();

            if (sabotage != null && sabotage) {
                result = true;
            }
        }

		if (functionalChannel instanceof IFeatureIncorrectPosition) {
			IFeatureIncorrectPosition notInstalledChannel = (IFeatureIncorrectPosition) functionalChannel;
			Boolean notInstalled = notInstalledChannel.isIncorrectPositioned();

			if (notInstalled != null && notInstalled) {
				result = true;
			}
		}

        return result;
    }

   	/**
   	 * A device is armable when channel 0 is not faulty and every other channel passes the zone
   	 * checks. While the internal zone is active, each channel must be in it. A channel in the
   	 * external zone requires that zone to be active. Any failing channel returns false at once.
   	 */
   	public static boolean isDeviceArmable(Device device, ContainerCache containerCache){

		boolean hasError = false;

		SecurityZone internal = SecurityHome.getInternalZone(containerCache);
		SecurityZone external = SecurityHome.getExternalZone(containerCache);

		if(internal == null || external == null)
			return false;

		Set<ChannelIdentifier> internalChannels = internal.getChannels();
		Set<ChannelIdentifier> externalChannels = external.getChannels();

		for(FunctionalChannel functionalChannel : device.getFunctionalChannels().values()){
			int channelIndex = functionalChannel.getIndex();
			ChannelIdentifier channelIdentifier = functionalChannel.toChannelIdentifier();

			if(channelIndex == 0){
				// This assignment replaces hasError instead of combining it, so only the last
				// index-0 channel in the iteration decides the fault result.
				hasError = isFaulty(functionalChannel);
				continue;
			}
			else if(internal.isActive()){
				if(!internalChannels.contains(channelIdentifier)){
					return false;
				}
			}
			if(externalChannels.contains(channelIdentifier)){
				if(!external.isActive()){
					return false;
				}
			}
		}

		return !hasError;
	}

	/**
	 * Only door lock sensor channels can qualify. The map keys are scanned, null keys are skipped,
	 * and a key matches by device id and index; its function string must start with the unlock
	 * alarm sensor prefix.
	 */
	private static boolean hasDoorUnlockAlarmSensor(FunctionalChannel functionalChannel, ContainerCache cache) {

		SecurityHome securityHome = HomeChannels.getFunctionalHome(cache.getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
		if(securityHome == null)
			return false;

		if (functionalChannel.getFunctionalChannelType() == ChannelType.DOOR_LOCK_SENSOR_CHANNEL) {
			Map<ChannelIdentifier, String> deviceFunctionMap = securityHome.getDeviceChannelSpecificFunction();
			for (ChannelIdentifier channelIdentifier : deviceFunctionMap.keySet()) {
								if (channelIdentifier == null)
					continue;

				if (channelIdentifier.getDeviceId().equals(functionalChannel.getDeviceId())) {
					if (channelIdentifier.getChannelIndex() == functionalChannel.getIndex()) {
						String deviceFunction = deviceFunctionMap.get(channelIdentifier);
						if (deviceFunction.startsWith("SECURITY_DOOR_UNLOCK_ALARM_SENSOR")) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Accepts a channel with any of six intrusion features. The door-unlock lookup, which reads
	 * the security home, runs only when none of them match.
	 */
	private static boolean isIntrusionChannel(FunctionalChannel functionalChannel, ContainerCache cache) {

		return (functionalChannel instanceof IFeatureSabotage)
				|| (functionalChannel instanceof IFeatureMotionDetection)
				|| (functionalChannel instanceof IFeatureWindowState)
				|| (functionalChannel instanceof IFeaturePassageDirection)
				|| (functionalChannel instanceof IFeatureAccelerationSensorState)
				|| (functionalChannel instanceof IFeaturePresenceDetection)
				|| hasDoorUnlockAlarmSensor(functionalChannel, cache);
	}

	/**
	 * Smoke, moisture and mains failure features mark a safety channel. categorizeChannels tests
	 * this before the intrusion test.
	 */
	private static boolean isSafetyChannel(FunctionalChannel functionalChannel) {
		return (functionalChannel instanceof IFeatureSmokeAlarm)
				|| (functionalChannel instanceof IFeatureMoistureDetection)
				|| (functionalChannel instanceof IFeaturePowerMainsFailure);
	}

}
