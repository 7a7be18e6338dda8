package de.eq3.cbcs.platform.api.dto.model.groups.feature;

/**
 * Marks a linked group.
 */
public interface IFeatureLinkedGroup extends IFeatureGroup
{
}
