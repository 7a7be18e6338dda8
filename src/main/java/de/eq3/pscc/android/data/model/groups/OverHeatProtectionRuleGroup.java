/*
 * Models an overheat protection rule for shutters on top of AbstractShutterGroup. It holds
 * temperature thresholds, target shutter and slats levels, and a start and end time window whose
 * ends can each be tied to sunrise or sunset. Each configuration value has a setter that stores
 * the given value unchanged. The triggered flag and the set-point and actual temperatures can only
 * be read.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.groups.IOverHeatProtectionRuleGroup;

public class OverHeatProtectionRuleGroup extends AbstractShutterGroup implements IOverHeatProtectionRuleGroup<ChannelIdentifier> {

    /**
     * Thresholds are stored exactly as given. No setter checks that the lower one stays below the
     * upper one, or that either is finite.
     */
    private double temperatureLowerThreshold;
    private double temperatureUpperThreshold;
    private double targetShutterLevel;
    private double targetSlatsLevel;
    private boolean triggered;
    /**
     * These two are boxed Doubles, unlike the primitive thresholds, so they can be null. A caller
     * that unboxes them must check for null first.
     */
    private Double setPointTemperature;
    private Double actualTemperature;
    /**
     * The sunrise and sunset flags are kept apart from the hour and minute fields. Setting a flag
     * does not clear or change the matching time, and setting a time does not change the flag.
     */
    private boolean startSunrise;
    /**
     * Hours and minutes are plain ints with no range check, so setStartHour(25) stores 25 as is.
     */
    private int startHour;
    private int startMinute;
    private boolean endSunset;
    private int endHour;
    private int endMinute;

    @Override
    public Double getActualTemperature() {
        return actualTemperature;
    }

    @Override
    public int getEndHour() {
        return endHour;
    }

    @Override
    public int getEndMinute() {
        return endMinute;
    }

    @Override
    public Double getSetPointTemperature() {
        return setPointTemperature;
    }

    @Override
    public int getStartHour() {
        return startHour;
    }

    @Override
    public int getStartMinute() {
        return startMinute;
    }

    @Override
    public double getTargetShutterLevel() {
        return targetShutterLevel;
    }

    @Override
    public double getTargetSlatsLevel() {
        return targetSlatsLevel;
    }

    @Override
    public double getTemperatureLowerThreshold() {
        return temperatureLowerThreshold;
    }

    @Override
    public double getTemperatureUpperThreshold() {
        return temperatureUpperThreshold;
    }

    @Override
    public boolean isEndSunset() {
        return endSunset;
    }

    @Override
    public boolean isStartSunrise() {
        return startSunrise;
    }

    /**
     * No method in this class assigns triggered, so it reads false unless set from outside these
     * methods.
     */
    @Override
    public boolean isTriggered() {
        return triggered;
    }

    @Override
    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    @Override
    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    @Override
    public void setEndSunset(boolean endSunset) {
        this.endSunset = endSunset;
    }

    @Override
    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    @Override
    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    @Override
    public void setStartSunrise(boolean startSunrise) {
        this.startSunrise = startSunrise;
    }

    @Override
    public void setTargetShutterLevel(double targetShutterLevel) {
        this.targetShutterLevel = targetShutterLevel;
    }

    @Override
    public void setTargetSlatsLevel(double targetSlatsLevel) {
        this.targetSlatsLevel = targetSlatsLevel;
    }

    @Override
    public void setTemperatureLowerThreshold(double temperatureLowerThreshold) {
        this.temperatureLowerThreshold = temperatureLowerThreshold;
    }

    @Override
    public void setTemperatureUpperThreshold(double temperatureUpperThreshold) {
        this.temperatureUpperThreshold = temperatureUpperThreshold;
    }
}
