/*
 * Holds the settings and state of a heat demand rule group: emergency profile on and off times, an
 * on time, lower and upper valve position thresholds, a set of group ids and a triggered flag.
 * HeatDemandRuleGroup extends it with a fixed group type and a heat demand flag. Each setter
 * stores its value as given, with no check between the two thresholds. The group id set and the
 * triggered flag have getters only and read null and false on a new instance.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.groups.IBaseHeatDemandRuleGroup;
import de.eq3.pscc.android.data.model.Group;

import java.util.Set;

public class BaseHeatDemandRuleGroup extends Group implements IBaseHeatDemandRuleGroup<ChannelIdentifier> {

    private double emergencyProfileOffTime;
    private double emergencyProfileOnTime;
    private boolean emergencyProfileSupported;
    /**
     * getGroups returns this same reference, so callers see the stored set itself.
     */
    private Set<String> groups;
    private double onTime;
    private boolean triggered;
    /**
     * Both thresholds are primitives that start at 0.0, and setting one never adjusts the other.
     */
    private double valvePositionLowerThreshold;
    private double valvePositionUpperThreshold;

    @Override
    public double getEmergencyProfileOffTime() {
        return emergencyProfileOffTime;
    }

    @Override
    public double getEmergencyProfileOnTime() {
        return emergencyProfileOnTime;
    }

    @Override
    public boolean isEmergencyProfileSupported() {
        return emergencyProfileSupported;
    }

    @Override
    public Set<String> getGroups() {
        return groups;
    }

    @Override
    public double getOnTime() {
        return onTime;
    }

    @Override
    public double getValvePositionLowerThreshold() {
        return valvePositionLowerThreshold;
    }

    @Override
    public double getValvePositionUpperThreshold() {
        return valvePositionUpperThreshold;
    }

    @Override
    public boolean isTriggered() {
        return triggered;
    }

    @Override
    public void setEmergencyProfileOffTime(double aEmergencyProfileOffTime) {
        emergencyProfileOffTime = aEmergencyProfileOffTime;
    }

    @Override
    public void setEmergencyProfileOnTime(double aEmergencyProfileOnTime) {
        emergencyProfileOnTime = aEmergencyProfileOnTime;
    }

    @Override
    public void setEmergencyProfileSupported(boolean aEmergencyProfileSupported) {
        emergencyProfileSupported = aEmergencyProfileSupported;
    }

    @Override
    public void setOnTime(double aOnTime) {
        onTime = aOnTime;
    }

    @Override
    public void setValvePositionLowerThreshold(double aValvePositionLowerThreshold) {
        valvePositionLowerThreshold = aValvePositionLowerThreshold;
    }

    @Override
    public void setValvePositionUpperThreshold(double aValvePositionUpperThreshold) {
        valvePositionUpperThreshold = aValvePositionUpperThreshold;
    }

}
