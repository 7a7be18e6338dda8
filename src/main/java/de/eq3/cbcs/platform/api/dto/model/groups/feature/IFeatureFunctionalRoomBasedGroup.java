package de.eq3.cbcs.platform.api.dto.model.groups.feature;

/**
 * Marker interface for functional room based groups.
 */
public interface IFeatureFunctionalRoomBasedGroup
{
}
