package de.eq3.pscc.android.data.model.groups;

import android.content.Context;

import de.eq3.cbcs.platform.api.dto.model.common.HeatingType;
import de.eq3.cbcs.platform.api.dto.model.common.ThermostatMode;
import de.eq3.cbcs.platform.api.dto.model.common.WindowPosition;
import de.eq3.cbcs.platform.api.dto.model.groups.IHeatingGroup;
import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileIndex;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.profile.climate.ProfileMetaData;

import java.util.HashMap;

/**
 * A HeatingGroup is a {@link Group}. It corresponds to the
 * {@link IHeatingGroup} data transfer object.
 */
public class HeatingGroup extends Group implements IHeatingGroup<ProfileMetaData, ChannelIdentifier> {
    private ProfileIndex activeProfile;
    /**
     * actualTemperature, cooling, humidity, sabotage, setPointTemperature and valvePosition are
     * wrappers, so their getters may return null when unset. Unboxing such a null to a primitive
     * throws.
     */
    private Double actualTemperature;
    /**
     * boostAllowed, controllable, coolingAllowed, ecoAllowed, heatingFailureSupported and
     * valveSilentModeSupported have no setters in this class. They read false unless assigned
     * another way.
     */
    private boolean boostAllowed;
    private int boostDuration;
    private boolean boostMode;
    private boolean controllable;
    private Boolean cooling;
    private boolean coolingAllowed;
    private boolean coolingIgnored;
    private ThermostatMode controlMode;
    private boolean ecoAllowed;
    private boolean ecoIgnored;
    private double externalClockCoolingTemperature;
    private boolean externalClockEnabled;
    private double externalClockHeatingTemperature;
    private HeatingType floorHeatingMode;
    private boolean heatingFailureSupported;
    private Integer humidity;
    private boolean humidityLimitEnabled;
    private int humidityLimitValue;
    /**
     * These primitive timestamps read 0 when never set. Their getters box them to Long, so those
     * getters never return null.
     */
    private long lastSetPointReachedTimestamp;
    private long lastSetPointUpdatedTimestamp;
    /**
     * minTemperature and maxTemperature are set independently and never checked against each
     * other, so a minimum above the maximum is stored as given.
     */
    private double maxTemperature;
    private double minTemperature;
    private boolean partyMode;
    /**
     * setProfiles keeps the passed map itself, not a copy, and getProfiles returns that same
     * instance, so changes made through either reference are shared. The field is null until set.
     */
    private HashMap<ProfileIndex, ProfileMetaData> profiles;
    private Boolean sabotage;
    private Double setPointTemperature;
    private Double valvePosition;
    private boolean valveSilentModeEnabled;
    private boolean valveSilentModeSupported;
    private double windowOpenTemperature;
    /**
     * This class has no setter for windowState, so getWindowState returns null unless the field is
     * assigned another way.
     */
    private WindowPosition windowState;

    /**
     * Maps a heating type to its localized label. It returns an empty string, never null, both for
     * a null type and for any HeatingType constant not listed in the switch, so callers can
     * display the result directly.
     */
    public static String getStringForFloorHeatingMode(Context context, HeatingType heatingType) {
        // This null check is required because switching on a null enum throws
        // NullPointerException.
        if (heatingType != null) {
            switch (heatingType) {
                case FLOOR_HEATING_STANDARD:
                    return context.getString(R.string.floor_heating_mode_standard);
                case FLOOR_HEATING_LOW_ENERGY:
                    return context.getString(R.string.floor_heating_mode_low_energy);
                case RADIATOR:
                    return context.getString(R.string.floor_heating_mode_radiator);
                case CONVECTOR_PASSIV:
                    return context.getString(R.string.floor_heating_mode_convector_passiv);
                case CONVECTOR_ACTIVE:
                    return context.getString(R.string.floor_heating_mode_convector_active);
            }
        }
        // Both null input and unlisted constants reach this line, so callers cannot tell the two
        // cases apart from the result.
        return "";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ProfileIndex getActiveProfile() {
        // Null until setActiveProfile is called.
        return activeProfile;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Double getActualTemperature() {
        return actualTemperature;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getBoostDuration() {
        return boostDuration;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ThermostatMode getControlMode() {
        return controlMode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HashMap<ProfileIndex, ProfileMetaData> getProfiles() {
        return profiles;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getExternalClockCoolingTemperature() {
        return externalClockCoolingTemperature;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getExternalClockHeatingTemperature() {
        return externalClockHeatingTemperature;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HeatingType getFloorHeatingMode() {
        return floorHeatingMode;
    }

    /**
     * Convenience overload for this group's own floorHeatingMode. An unset mode yields an empty
     * string.
     */
    public String getStringForFloorHeatingMode(Context context) {
        return getStringForFloorHeatingMode(context, floorHeatingMode);
    }

    @Override
    public Integer getHumidity() {
        return humidity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getHumidityLimitValue() {
        return humidityLimitValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Long getLastSetPointReachedTimestamp() {
        // Boxes the primitive field, so the result is 0, not null, when no timestamp was stored.
        return lastSetPointReachedTimestamp;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Long getLastSetPointUpdatedTimestamp() {
        return lastSetPointUpdatedTimestamp;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getMaxTemperature() {
        return maxTemperature;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getMinTemperature() {
        return minTemperature;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Double getSetPointTemperature() {
        return setPointTemperature;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Double getValvePosition() {
        return valvePosition;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getWindowOpenTemperature() {
        return windowOpenTemperature;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public WindowPosition getWindowState() {
        return windowState;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isBoostAllowed() {
        return boostAllowed;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isBoostMode() {
        return boostMode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isControllable() {
        return controllable;
    }

    @Override
    public Boolean isCooling() {
        return cooling;
    }

    @Override
    public boolean isCoolingAllowed() {
        return coolingAllowed;
    }

    @Override
    public boolean isCoolingIgnored() {
        return coolingIgnored;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEcoAllowed() {
        return ecoAllowed;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEcoIgnored() {
        return ecoIgnored;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isExternalClockEnabled() {
        return externalClockEnabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isHeatingFailureSupported() {
        return heatingFailureSupported;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isHumidityLimitEnabled() {
        return humidityLimitEnabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isPartyMode() {
        return partyMode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Boolean isSabotage() {
        return sabotage;
    }

    @Override
    public boolean isValveSilentModeEnabled() {
        return valveSilentModeEnabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValveSilentModeSupported() {
        return valveSilentModeSupported;
    }

    /**
     * Sets the active profile of this heating group.
     * @param activeProfile The active profile.
     */
    public void setActiveProfile(ProfileIndex activeProfile) {
        this.activeProfile = activeProfile;
    }

    /**
     * Sets the duration of boost mode of this heating group.
     * @param boostDuration the duration of boost mode of this heating group
     */
    public void setBoostDuration(int boostDuration) {
        this.boostDuration = boostDuration;
    }

    /**
     * Sets the current boost mode of this heating group.
     * @param boostMode the current boost mode of this heating group
     */
    public void setBoostMode(boolean boostMode) {
        this.boostMode = boostMode;
    }

    /**
     * Sets the current control mode of this heating group.
     * @param controlMode the current control mode of this heating group
     */
    public void setControlMode(ThermostatMode controlMode) {
        this.controlMode = controlMode;
    }

    /**
     * Sets whether this heating group is cooling.
     * @param cooling whether this heating group is cooling
     */
    public void setCooling(Boolean cooling) {
        this.cooling = cooling;
    }

    /**
     * Sets whether cooling is ignored by this heating group or not.
     * @param coolingIgnored whether cooling is ignored by this heating group or not.
     */
    public void setCoolingIgnored(boolean coolingIgnored) {
        this.coolingIgnored = coolingIgnored;
    }

    /**
     * Sets whether the eco temperature is ignored by this heating group or not.
     * @param ecoIgnored whether the eco temperature is ignored by this heating group or not.
     */
    public void setEcoIgnored(boolean ecoIgnored) {
        this.ecoIgnored = ecoIgnored;
    }

    /**
     * Sets the external clock cooling temperature of this heating group.
     * @param externalClockCoolingTemperature the external clock cooling temperature of this heating group.
     */
    public void setExternalClockCoolingTemperature(double externalClockCoolingTemperature) {
        this.externalClockCoolingTemperature = externalClockCoolingTemperature;
    }

    /**
     * Sets whether the external clock of this heating group is enabled or not.
     * @param externalClockEnabled whether the external clock of this heating group is enabled or not.
     */
    public void setExternalClockEnabled(boolean externalClockEnabled) {
        this.externalClockEnabled = externalClockEnabled;
    }

    /**
     * Sets the external clock heating temperature of this heating group.
     * @param externalClockHeatingTemperature the external clock heating temperature of this heating group.
     */
    public void setExternalClockHeatingTemperature(double externalClockHeatingTemperature) {
        this.externalClockHeatingTemperature = externalClockHeatingTemperature;
    }

    /**
     * Sets the floor heating mode of this heating group.
     * @param floorHeatingMode the floor heating mode of this heating group
     */
    public void setFloorHeatingMode(HeatingType floorHeatingMode) {
        this.floorHeatingMode = floorHeatingMode;
    }

    /**
     * Sets whether a humidity limit is enabled by this heating group or not.
     * @param humidityLimitEnabled whether a humidity limit is enabled by this heating group or not.
     */
    public void setHumidityLimitEnabled(boolean humidityLimitEnabled) {
        this.humidityLimitEnabled = humidityLimitEnabled;
    }

    /**
     * Sets the humidity limit value of this heating group.
     * @param humidityLimitValue the humidity limit value of this heating group.
     */
    public void setHumidityLimitValue(int humidityLimitValue) {
        // Stored without a range check. Enabling the limit is a separate flag, so a value may be
        // held while the limit is disabled.
        this.humidityLimitValue = humidityLimitValue;
    }

    /**
     * Sets the maximum temperature of this heating group.
     * @param maxTemperature the maximum temperature of this heating group
     */
    public void setMaxTemperature(double maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    /**
     * Sets the minimum temperature of this heating group.
     * @param minTemperature the minimum temperature of this heating group
     */
    public void setMinTemperature(double minTemperature) {
        this.minTemperature = minTemperature;
    }

    /**
     * Sets whether this heating group is in party mode or not.
     * @param partyMode whether this heating group is in party mode or not.
     */
    public void setPartyMode(boolean partyMode) {
        this.partyMode = partyMode;
    }

    /**
     * Sets the profiles of this heating group.
     * @param profiles the profiles of this heating group.
     */
    public void setProfiles(HashMap<ProfileIndex, ProfileMetaData> profiles) {
        this.profiles = profiles;
    }

    /**
     * Sets the set point temperature of this heating group.
     * @param setPointTemperature the set point temperature of this heating group.
     */
    public void setSetPointTemperature(Double setPointTemperature) {
        this.setPointTemperature = setPointTemperature;
    }

    /**
     * Sets whether the valve silent mode is enabled by this heating group.
     * @param valveSilentModeEnabled whether the valve silent mode is enabled by this heating group.
     */
    @Override
    public void setValveSilentModeEnabled(boolean valveSilentModeEnabled) {
        // Unlike the other setters in this class, this one is declared by IHeatingGroup, so it
        // stays part of the interface that the data transfer object exposes.
        this.valveSilentModeEnabled = valveSilentModeEnabled;
    }

    /**
     * Sets the window open temperature of this heating group.
     * @param windowOpenTemperature the window open temperature of this heating group.
     */
    public void setWindowOpenTemperature(double windowOpenTemperature) {
        this.windowOpenTemperature = windowOpenTemperature;
    }
}
