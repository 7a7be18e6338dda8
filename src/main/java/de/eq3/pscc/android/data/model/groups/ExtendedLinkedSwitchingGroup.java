/*
 * Adds to the linked switching group a visibility value, an on level, an on time and sensor
 * parameters keyed by channel. The level and the time are primitives with plain setters and read
 * 0.0 until set. The map has only a getter, which returns the stored reference, and it reads null
 * on a new instance.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.groups.IExtendedLinkedSwitchingGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureGroupVisibility.GroupVisibility;
import de.eq3.pscc.android.data.model.groups.parameter.BaseSensorSpecificParameter;

import java.util.Map;

public class ExtendedLinkedSwitchingGroup extends LinkedSwitchingGroup implements IExtendedLinkedSwitchingGroup<ChannelIdentifier, BaseSensorSpecificParameter> {

    private GroupVisibility groupVisibility;
    private double onLevel;
    private double onTime;
    /**
     * Keys rely on ChannelIdentifier equality over the device id and channel index.
     */
    private Map<ChannelIdentifier, BaseSensorSpecificParameter> sensorSpecificParameters;

    @Override
    public GroupVisibility getGroupVisibility() {
        return groupVisibility;
    }

    @Override
    public double getOnLevel() {
        return onLevel;
    }

    @Override
    public double getOnTime() {
        return onTime;
    }

    @Override
    public Map<ChannelIdentifier, BaseSensorSpecificParameter> getSensorSpecificParameters() {
        return sensorSpecificParameters;
    }

    @Override
    public void setGroupVisibility(GroupVisibility aGroupVisibility) {
        groupVisibility = aGroupVisibility;
    }

    @Override
    public void setOnLevel(double aOnLevel) {
        onLevel = aOnLevel;
    }

    @Override
    public void setOnTime(double aOnTime) {
        onTime = aOnTime;
    }
}
