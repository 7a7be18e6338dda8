package de.eq3.cbcs.platform.api.dto.model.groups.feature;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureZoneAssignmentIndex extends IConfigurationFeature
{
    /**
     * Gets the zone assignment index of a group.
     *
     * @return The zone assignment index.
     */
    @NotNull
    ZoneAssignmentIndex getZoneAssignmentIndex();

    /**
     * Sets the zone assignment index.
     *
     * @param zoneAssignmentIndex The zone assignment index to set.
     * @see IFeatureZoneAssignmentIndex#getZoneAssignmentIndex()
     */
    void setZoneAssignmentIndex(ZoneAssignmentIndex zoneAssignmentIndex);

    /**
     * Zones are named from 1 while ordinal() counts from 0: ALARM_MODE_ZONE_1.ordinal() is 0 and
     * ALARM_MODE_ZONE_7.ordinal() is 6.
     */
    enum ZoneAssignmentIndex
    {
        ALARM_MODE_ZONE_1,
        ALARM_MODE_ZONE_2,
        ALARM_MODE_ZONE_3,
        ALARM_MODE_ZONE_4,
        ALARM_MODE_ZONE_5,
        ALARM_MODE_ZONE_6,
        ALARM_MODE_ZONE_7
    }
}
