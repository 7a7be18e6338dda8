/*
 * Heating home state: cooling and optimum start/stop flags, eco temperature and eco duration, the
 * absence mode with its end time, and two maps keyed by group type and by device channel. It
 * implements IHeatingHome with ChannelIdentifier as the channel key type, so
 * getDeviceChannelSpecificFunction is keyed by ChannelIdentifier. Getters return stored values and
 * references directly, and setters overwrite them without checks.
 */
package de.eq3.pscc.android.data.model.homes;

import de.eq3.cbcs.platform.api.dto.model.common.AbsenceMode;
import de.eq3.cbcs.platform.api.dto.model.common.HoldDuration;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.cbcs.platform.api.dto.model.homes.IHeatingHome;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HeatingHome extends AbstractFunctionalHome implements IHeatingHome<ChannelIdentifier> {
   
   private boolean coolingEnabled;
   
   /**
    * Defaults to 0.0 until setEcoTemperature is called; no range check is made when it is set.
    */
   private double ecoTemperature;
   
   private HoldDuration ecoDuration;
   
   private AbsenceMode absenceType;
   
   /**
    * Kept as a String and not parsed here, so its format is whatever the caller supplies.
    */
   private String absenceEndTime;
   
   private boolean optimumStartStopEnabled;
   
   private Set<String> nonAbsenceGroups;
   
   /**
    * Neither map has a setter in this class and the constructor does not create them, so a new
    * instance returns null from their getters.
    */
   private Map<GroupType, String> floorHeatingSpecificGroups;
   
   private Map<ChannelIdentifier, String> deviceChannelSpecificFunction;
   
   public HeatingHome() {
      // Creating the set here means this field is never null after construction, unlike the two
      // maps.
      this.nonAbsenceGroups = new HashSet<String>();
      // Starts as an empty string rather than null, so getAbsenceEndTime on a fresh instance can
      // be used without a null check; setAbsenceEndTime may still store null.
      this.absenceEndTime = "";
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see de.eq3.cbcs.platform.api.dto.model.homes.IHeatingHome#getAbsenceEndTime()
    */
   @Override
   public String getAbsenceEndTime() {
      return this.absenceEndTime;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see de.eq3.cbcs.platform.api.dto.model.homes.IHeatingHome#getAbsenceType()
    */
   @Override
   public AbsenceMode getAbsenceType() {
      return this.absenceType;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see de.eq3.cbcs.platform.api.dto.model.homes.IHeatingHome#getDeviceChannelSpecificFunction()
    */
   @Override
   public Map<ChannelIdentifier, String> getDeviceChannelSpecificFunction() {
      // Returns the stored map itself, so caller changes to it alter this home.
      return this.deviceChannelSpecificFunction;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see de.eq3.cbcs.platform.api.dto.model.homes.IHeatingHome#getEcoDuration()
    */
   @Override
   public HoldDuration getEcoDuration() {
      return this.ecoDuration;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see de.eq3.cbcs.platform.api.dto.model.homes.IHeatingHome#getEcoTemperature()
    */
   @Override
   public double getEcoTemperature() {
      return this.ecoTemperature;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see de.eq3.cbcs.platform.api.dto.model.homes.IHeatingHome#getFloorHeatingSpecificGroups()
    */
   @Override
   public Map<GroupType, String> getFloorHeatingSpecificGroups() {
      return this.floorHeatingSpecificGroups;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see de.eq3.cbcs.platform.api.dto.model.homes.IHeatingHome#isCoolingEnabled()
    */
   @Override
   public boolean isCoolingEnabled() {
      return this.coolingEnabled;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see de.eq3.cbcs.platform.api.dto.model.homes.IHeatingHome#isOptimumStartStopEnabled()
    */
   @Override
   public boolean isOptimumStartStopEnabled() {
      return this.optimumStartStopEnabled;
   }
   
   /**
    * @param absenceEndTime
    *           the absenceEndTime to set
    */
   public void setAbsenceEndTime(String absenceEndTime) {
      // Replaces the whole value, including the initial empty string, and accepts null.
      this.absenceEndTime = absenceEndTime;
   }
   
   /**
    * @param absenceType
    *           the absenceType to set
    */
   public void setAbsenceType(AbsenceMode absenceType) {
      this.absenceType = absenceType;
   }
   
   /**
    * @param coolingEnabled
    *           the coolingEnabled to set
    */
   public void setCoolingEnabled(boolean coolingEnabled) {
      this.coolingEnabled = coolingEnabled;
   }
   
   /**
    * @param ecoDuration
    *           the ecoDuration to set
    */
   public void setEcoDuration(HoldDuration ecoDuration) {
      this.ecoDuration = ecoDuration;
   }
   
   /**
    * @param ecoTemperature
    *           the ecoTemperature to set
    */
   public void setEcoTemperature(double ecoTemperature) {
      this.ecoTemperature = ecoTemperature;
   }
   
   /**
    * @param optimumStartStopEnabled
    *           the optimumStartStopEnabled to set
    */
   public void setOptimumStartStopEnabled(boolean optimumStartStopEnabled) {
      this.optimumStartStopEnabled = optimumStartStopEnabled;
   }
}
