/*
 * Holds a garage door group's door state, visibility, processing flag, per-sensor parameters keyed
 * by channel, and whether a ventilation position is supported. The door state, the visibility and
 * the ventilation flag have setters. The processing flag and the parameter map have getters only
 * and read null on a new instance.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureGarageDoorState.DoorState;
import de.eq3.cbcs.platform.api.dto.model.groups.IExtendedLinkedGarageDoorGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureGroupVisibility.GroupVisibility;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.parameter.BaseSensorSpecificParameter;

import java.util.Map;

public class ExtendedLinkedGarageDoorGroup extends Group implements IExtendedLinkedGarageDoorGroup<ChannelIdentifier, BaseSensorSpecificParameter> {

    private DoorState doorState;
    private GroupVisibility groupVisibility;
    private Boolean processing;
    /**
     * The map is keyed by ChannelIdentifier, so lookups rely on its equals and hashCode over the
     * device id and channel index.
     */
    private Map<ChannelIdentifier, BaseSensorSpecificParameter> sensorSpecificParameters;
    /**
     * This defaults to false, so a new group reports no ventilation position support until the
     * setter changes it.
     */
    private boolean ventilationPositionSupported = false;

    @Override
    public DoorState getDoorState() {
        return doorState;
    }

    @Override
    public GroupVisibility getGroupVisibility() {
        return groupVisibility;
    }

    @Override
    public Map<ChannelIdentifier, BaseSensorSpecificParameter> getSensorSpecificParameters() {
        return sensorSpecificParameters;
    }

    @Override
    public Boolean isProcessing() {
        return processing;
    }

    @Override
    public boolean isVentilationPositionSupported() {
        return ventilationPositionSupported;
    }

    public void setDoorState(DoorState doorState) {
        this.doorState = doorState;
    }

    @Override
    public void setGroupVisibility(GroupVisibility groupVisibility) {
        this.groupVisibility = groupVisibility;
    }

    public void setVentilationPositionSupported(boolean ventilationPositionSupported) {
        this.ventilationPositionSupported = ventilationPositionSupported;
    }
}
