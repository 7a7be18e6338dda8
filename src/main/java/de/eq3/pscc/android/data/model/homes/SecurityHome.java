/*
 * Security and alarm home state plus static helpers that derive the alarm mode from a
 * ContainerCache. The helpers find the SECURITY_AND_ALARM functional home through
 * HomeChannels.getFunctionalHome, map the INTERNAL and EXTERNAL keys of its securityZones to group
 * ids, and fetch those groups from the cache as SecurityZone objects; getAlarmMode combines the
 * activation flag and both zones' active state into one AlarmMode. The instance side holds three
 * parallel groups of alarm event data (general, intrusion, safety), each with an active flag,
 * timestamp, journal event type and device channel.
 */
package de.eq3.pscc.android.data.model.homes;

import de.eq3.cbcs.platform.api.dto.model.common.ActivationCondition;
import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.homes.ISecurityHome;
import de.eq3.cbcs.platform.api.dto.model.journal.SecurityJournalEventType;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.SecurityZone;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.feature.support.HomeChannels;

import java.util.Map;

public class SecurityHome extends AbstractFunctionalHome implements ISecurityHome<ChannelIdentifier> {
   
   public static final String LIGHT_GROUP_ID_ALARM = "ALARM";
   public static final String LIGHT_GROUP_ID_PANIC = "PANIC";
   public static final String LIGHT_GROUP_ID_SIREN = "SIREN";
   public static final String LIGHT_GROUP_ID_SIREN_SAFETY = "SIREN_SAFETY";
   public static final String LIGHT_GROUP_ID_SIREN_OUTDOOR = "SIREN_OUTDOOR";
   public static final String LIGHT_GROUP_ID_COMING_HOME = "COMING_HOME";
   
   /**
    * The order of the checks in getAlarmMode, not this declaration order, decides which value
    * wins: an activation in progress beats any armed zone, and an armed internal zone beats an
    * armed external one.
    */
   public enum AlarmMode {
      DEACTIVATED, 
      ACTIVATION_IN_PROGRESS, 
      INTERNAL_ARMED, 
      EXTERNAL_ARMED
   };
   
   /**
    * Keys into the securityZones map, not group ids themselves; getInternalZone and
    * getExternalZone look up the group id stored under each key.
    */
   public static final String ZONE_ID_INTERNAL = "INTERNAL";
   
   public static final String ZONE_ID_EXTERNAL = "EXTERNAL";
   
   /**
    * Defaults to false; only setIntrusionAlertThroughSmokeDetectors changes it.
    */
   private boolean intrusionAlertThroughSmokeDetectors;
   
   private ActivationCondition securityZoneActivationMode;
   
   /**
    * The general alarm group (this flag with its timestamp, trigger id, journal type and channel)
    * is kept apart from the intrusion and safety groups; setting one group never touches the
    * others.
    */
   private boolean alarmActive;
   
   /**
    * Boxed Long, so an absent timestamp is null rather than 0; the same holds for the intrusion
    * and safety timestamps.
    */
   private Long alarmEventTimestamp;
   
   private String alarmEventTriggerId;
   
   private SecurityJournalEventType alarmSecurityJournalEntryType;
   
   private ChannelIdentifier alarmEventDeviceChannel;
   
   /**
    * Primitive double that reads 0.0 until setZoneActivationDelay is called.
    */
   private double zoneActivationDelay;
   
   /**
    * Maps zone keys such as ZONE_ID_INTERNAL and ZONE_ID_EXTERNAL to group ids in the
    * ContainerCache; this class has no setter for it, and the static zone helpers require it to be
    * non-null on the cached home.
    */
   private Map<String, String> securityZones;
   
   private Map<String, String> securitySwitchingGroups;
   
   private Map<ChannelIdentifier, String> deviceChannelSpecificFunction;
   
   /**
    * Checked first by getAlarmMode, so while true the mode is ACTIVATION_IN_PROGRESS even if a
    * zone is already active.
    */
   private boolean activationInProgress;
   
   private boolean intrusionAlarmActive;
   
   private Long intrusionAlarmEventTimestamp;
   
   private String intrusionAlarmEventTriggerId;
   
   private SecurityJournalEventType intrusionAlarmSecurityJournalEntryType;
   
   private ChannelIdentifier intrusionAlarmEventDeviceChannel;
   
   /**
    * The safety group has no trigger id, unlike the general and intrusion groups.
    */
   private boolean safetyAlarmActive;
   
   private Long safetyAlarmEventTimestamp;
   
   private SecurityJournalEventType safetyAlarmSecurityJournalEntryType;
   
   private ChannelIdentifier safetyAlarmEventDeviceChannel;
   
   /**
    * Get the alarm mode derived from the security home and its internal and external zones
    * 
    * @param containerCache
    *           The container cache
    * @return The currently set alarm mode
    */
   public static AlarmMode getAlarmMode(final ContainerCache containerCache) {
      
      // A null result is treated as no security home and yields DEACTIVATED before the zone
      // helpers, which dereference the home without checking, are reached.
      final SecurityHome securityHome = HomeChannels.getFunctionalHome(containerCache.getHome(), FunctionCategory.SECURITY_AND_ALARM,
            SecurityHome.class);
      if (securityHome == null) {
         return AlarmMode.DEACTIVATED;
      }
      
      // Both zones are fetched before the activation check, so the functional home is looked up
      // twice more and both lookups run even when the result is ACTIVATION_IN_PROGRESS.
      final SecurityZone securityInternalZone = getInternalZone(containerCache);
      final SecurityZone securityExternalZone = getExternalZone(containerCache);
      
      if (securityHome.isActivationInProgress()) {
         return AlarmMode.ACTIVATION_IN_PROGRESS;
      }
      
      // Internal is tested before external, so if both zones are active the result is
      // INTERNAL_ARMED.
      if (securityInternalZone != null && securityInternalZone.isActive()) {
         return AlarmMode.INTERNAL_ARMED;
      }
      
      // A zone whose lookup gave null counts as inactive instead of throwing.
      if (securityExternalZone != null && securityExternalZone.isActive()) {
         return AlarmMode.EXTERNAL_ARMED;
      }
      
      // Reached when a security home exists, nothing is in progress and neither zone is active.
      return AlarmMode.DEACTIVATED;
      
   }
   
   /**
    * Get the {@link SecurityZone} which is currently set as external
    * 
    * @param containerCache
    *           The container cache
    * @return the {@link SecurityZone} which is currently set as external
    */
   public static SecurityZone getExternalZone(ContainerCache containerCache) {
      // Unlike getAlarmMode, no null check follows, so callers must make sure a security and alarm
      // functional home exists and that its securityZones map is set, or this throws
      // NullPointerException.
      final SecurityHome securityHome = HomeChannels.getFunctionalHome(containerCache.getHome(), FunctionCategory.SECURITY_AND_ALARM,
            SecurityHome.class);
      // A missing EXTERNAL key yields a null id, which is then passed on to
      // containerCache.getGroup.
      final String securityEXTERNALZoneId = securityHome.getSecurityZones().get(SecurityHome.ZONE_ID_EXTERNAL);
      // The cast requires the cached group to be a SecurityZone; any other group type throws
      // ClassCastException, while null passes through the cast.
      final SecurityZone securityExternalZone = (SecurityZone) containerCache.getGroup(securityEXTERNALZoneId);
      return securityExternalZone;
   }
   
   /**
    * Get the {@link SecurityZone} which is currently set as internal
    * 
    * @param containerCache
    *           The container cache
    * @return the {@link SecurityZone} which is currently set as internal
    */
   public static SecurityZone getInternalZone(ContainerCache containerCache) {
      // Mirrors getExternalZone with the INTERNAL key and has the same preconditions: the
      // functional home and its zone map must be present.
      final SecurityHome securityHome = HomeChannels.getFunctionalHome(containerCache.getHome(), FunctionCategory.SECURITY_AND_ALARM,
            SecurityHome.class);
      final String securityINTERNALZoneId = securityHome.getSecurityZones().get(SecurityHome.ZONE_ID_INTERNAL);
      // Same cast rule as the external lookup: a non-SecurityZone group throws, and null is
      // returned as null.
      final SecurityZone securityInternalZone = (SecurityZone) containerCache.getGroup(securityINTERNALZoneId);
      return securityInternalZone;
   }
   
   @Override
   public Long getAlarmEventTimestamp() {
      // May be null, since the field is a boxed Long that only setAlarmEventTimestamp assigns.
      return this.alarmEventTimestamp;
   }
   
   @Override
   public String getAlarmEventTriggerId() {
      return this.alarmEventTriggerId;
   }
   
   @Override
   public SecurityJournalEventType getAlarmSecurityJournalEntryType() {
      return this.alarmSecurityJournalEntryType;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see de.eq3.cbcs.platform.api.dto.model.homes.ISecurityHome#getDeviceChannelSpecificFunction()
    */
   @Override
   public Map<ChannelIdentifier, String> getDeviceChannelSpecificFunction() {
      // Returns the map reference passed to setDeviceChannelSpecificFunction, or null before that
      // call.
      return this.deviceChannelSpecificFunction;
   }
   
   /**
    * @return the alarmEventDeviceChannel
    */
   @Override
   public ChannelIdentifier getAlarmEventDeviceChannel() {
      return this.alarmEventDeviceChannel;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see de.eq3.cbcs.platform.api.dto.model.homes.ISecurityHome#getIntrusionAlarmEventDeviceChannel()
    */
   @Override
   public ChannelIdentifier getIntrusionAlarmEventDeviceChannel() {
      return this.intrusionAlarmEventDeviceChannel;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see de.eq3.cbcs.platform.api.dto.model.homes.ISecurityHome#getIntrusionAlarmEventTimestamp()
    */
   @Override
   public Long getIntrusionAlarmEventTimestamp() {
      return this.intrusionAlarmEventTimestamp;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see de.eq3.cbcs.platform.api.dto.model.homes.ISecurityHome#getIntrusionAlarmEventTriggerId()
    */
   @Override
   public String getIntrusionAlarmEventTriggerId() {
      return this.intrusionAlarmEventTriggerId;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see de.eq3.cbcs.platform.api.dto.model.homes.ISecurityHome#getIntrusionAlarmSecurityJournalEntryType()
    */
   @Override
   public SecurityJournalEventType getIntrusionAlarmSecurityJournalEntryType() {
      return this.intrusionAlarmSecurityJournalEntryType;
   }
   
   /**
    * @return the safetyAlarmEventDeviceChannel
    */
   @Override
   public ChannelIdentifier getSafetyAlarmEventDeviceChannel() {
      return this.safetyAlarmEventDeviceChannel;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see de.eq3.cbcs.platform.api.dto.model.homes.ISecurityHome#getSafetyAlarmEventTimestamp()
    */
   @Override
   public Long getSafetyAlarmEventTimestamp() {
      return this.safetyAlarmEventTimestamp;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see de.eq3.cbcs.platform.api.dto.model.homes.ISecurityHome#getSafetyAlarmSecurityJournalEntryType()
    */
   @Override
   public SecurityJournalEventType getSafetyAlarmSecurityJournalEntryType() {
      return this.safetyAlarmSecurityJournalEntryType;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see de.eq3.cbcs.platform.api.dto.model.homes.ISecurityHome#getSecuritySwitchingGroups()
    */
   @Override
   public Map<String, String> getSecuritySwitchingGroups() {
      // No setter in this class assigns this map, so it is null on a new instance.
      return this.securitySwitchingGroups;
   }
   
   /**
    * @return the securityZoneActivationMode
    */
   @Override
   public ActivationCondition getSecurityZoneActivationMode() {
      return this.securityZoneActivationMode;
   }
   
   /**
    * @return the securityZones
    */
   @Override
   public Map<String, String> getSecurityZones() {
      // Returns the live zone map; entries changed through it directly change what getInternalZone
      // and getExternalZone resolve.
      return this.securityZones;
   }
   
   /**
    * @return the zoneActivationDelay
    */
   @Override
   public double getZoneActivationDelay() {
      return this.zoneActivationDelay;
   }
   
   /**
    * @return the activationInProgress
    */
   @Override
   public boolean isActivationInProgress() {
      return this.activationInProgress;
   }
   
   /**
    * @return the alarmActive
    */
   @Override
   public boolean isAlarmActive() {
      return this.alarmActive;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see de.eq3.cbcs.platform.api.dto.model.homes.ISecurityHome#isIntrusionAlarmActive()
    */
   @Override
   public boolean isIntrusionAlarmActive() {
      return this.intrusionAlarmActive;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see de.eq3.cbcs.platform.api.dto.model.homes.ISecurityHome#isIntrusionAlertThroughSmokeDetectors()
    */
   @Override
   public boolean isIntrusionAlertThroughSmokeDetectors() {
      return this.intrusionAlertThroughSmokeDetectors;
   }
   
   
   /**
    * @return the safetyAlarmActive
    */
   @Override
   public boolean isSafetyAlarmActive() {
      return this.safetyAlarmActive;
   }
   
   /**
    * @param activationInProgress
    *           the activationInProgress to set
    */
   public void setActivationInProgress(boolean activationInProgress) {
      // getAlarmMode reads this flag from the home it finds in the ContainerCache, so setting it
      // on any other SecurityHome object has no effect on that result.
      this.activationInProgress = activationInProgress;
   }
   
   /**
    * @param alarmActive
    *           the alarmActive to set
    */
   public void setAlarmActive(boolean alarmActive) {
      this.alarmActive = alarmActive;
   }
   
   
   /**
    * @param channelId
    *           the alarmEventDeviceChannel to set
    */
   public void setAlarmEventDeviceChannel(ChannelIdentifier channelId) {
      // Stores the channel reported by getAlarmEventDeviceChannel; passing null clears it.
      this.alarmEventDeviceChannel = channelId;
   }
   
   /**
    * @param alarmEventTimestamp
    *           the alarmEventTimestamp to set
    */
   public void setAlarmEventTimestamp(Long alarmEventTimestamp) {
      this.alarmEventTimestamp = alarmEventTimestamp;
   }
   
   /**
    * @param alarmEventTriggerId
    *           the alarmEventTriggerId to set
    */
   public void setAlarmEventTriggerId(String alarmEventTriggerId) {
      this.alarmEventTriggerId = alarmEventTriggerId;
   }
   /**
    * @param alarmSecurityJournalEntryType
    *           the alarmSecurityJournalEntryType to set
    */
   public void setAlarmSecurityJournalEventType(SecurityJournalEventType alarmSecurityJournalEntryType) {
      // Stores the value read back by getAlarmSecurityJournalEntryType; the setter name says
      // EventType while the getter and field say EntryType.
      this.alarmSecurityJournalEntryType = alarmSecurityJournalEntryType;
      
   }
   
   /**
    * @param deviceChannelSpecificFunction
    *           the deviceChannelSpecificFunction to set
    */
   public void setDeviceChannelSpecificFunction(Map<ChannelIdentifier, String> deviceChannelSpecificFunction) {
      // Keeps the caller's map reference, so later changes to that map show through
      // getDeviceChannelSpecificFunction.
      this.deviceChannelSpecificFunction = deviceChannelSpecificFunction;
   }
   
   /**
    * @param intrusionAlarmActive
    *           the intrusionAlarmActive to set
    */
   public void setIntrusionAlarmActive(boolean intrusionAlarmActive) {
      this.intrusionAlarmActive = intrusionAlarmActive;
   }
   
   /**
    * @param intrusionAlarmEventDeviceChannel
    *           the intrusionAlarmEventDeviceChannel to set
    */
   public void setIntrusionAlarmEventDeviceChannel(ChannelIdentifier intrusionAlarmEventDeviceChannel) {
      this.intrusionAlarmEventDeviceChannel = intrusionAlarmEventDeviceChannel;
   }
   
   /**
    * @param intrusionAlarmEventTimestamp
    *           the intrusionAlarmEventTimestamp to set
    */
   public void setIntrusionAlarmEventTimestamp(Long intrusionAlarmEventTimestamp) {
      this.intrusionAlarmEventTimestamp = intrusionAlarmEventTimestamp;
   }
   
   /**
    * @param intrusionAlarmEventTriggerId
    *           the intrusionAlarmEventTriggerId to set
    */
   public void setIntrusionAlarmEventTriggerId(String intrusionAlarmEventTriggerId) {
      this.intrusionAlarmEventTriggerId = intrusionAlarmEventTriggerId;
   }
   
   /**
    * @param intrusionAlarmSecurityJournalEntryType
    *           the intrusionAlarmSecurityJournalEntryType to set
    */
   public void setIntrusionAlarmSecurityJournalEntryType(SecurityJournalEventType intrusionAlarmSecurityJournalEntryType) {
      this.intrusionAlarmSecurityJournalEntryType = intrusionAlarmSecurityJournalEntryType;
   }
   
   /**
    * @param intrusionAlertThroughSmokeDetectors
    *           the intrusionAlertThroughSmokeDetectors to set
    */
   public void setIntrusionAlertThroughSmokeDetectors(boolean intrusionAlertThroughSmokeDetectors) {
      this.intrusionAlertThroughSmokeDetectors = intrusionAlertThroughSmokeDetectors;
   }
   
   /**
    * @param safetyAlarmActive
    *           the safetyAlarmActive to set
    */
   public void setSafetyAlarmActive(boolean safetyAlarmActive) {
      this.safetyAlarmActive = safetyAlarmActive;
   }
   
   /**
    * @param deviceChannelId
    *           the safetyAlarmEventDeviceChannel to set
    */
   public void setSafetyAlarmEventDeviceChannel(ChannelIdentifier deviceChannelId) {
      // Stores the channel reported by getSafetyAlarmEventDeviceChannel; null clears it.
      this.safetyAlarmEventDeviceChannel = deviceChannelId;
   }
   
   /**
    * @param safetyAlarmEventTimestamp
    *           the safetyAlarmEventTimestamp to set
    */
   public void setSafetyAlarmEventTimestamp(Long safetyAlarmEventTimestamp) {
      this.safetyAlarmEventTimestamp = safetyAlarmEventTimestamp;
   }
   
   /**
    * @param safetyAlarmSecurityJournalEntryType
    *           the safetyAlarmSecurityJournalEntryType to set
    */
   public void setSafetyAlarmSecurityJournalEntryType(SecurityJournalEventType safetyAlarmSecurityJournalEntryType) {
      this.safetyAlarmSecurityJournalEntryType = safetyAlarmSecurityJournalEntryType;
   }
   /**
    * @param securityZoneActivationMode
    *           the securityZoneActivationMode to set
    */
   public void setSecurityZoneActivationMode(ActivationCondition securityZoneActivationMode) {
      this.securityZoneActivationMode = securityZoneActivationMode;
   }
   
   /**
    * @param zoneActivationDelay
    *           the zoneActivationDelay to set
    */
   public void setZoneActivationDelay(double zoneActivationDelay) {
      // Accepts any double without validation.
      this.zoneActivationDelay = zoneActivationDelay;
   }
   
}
