package de.eq3.cbcs.platform.api.dto.model.groups.feature;

public interface IFeatureGroupIcon extends IFeatureGroup
{
    /**
     * Gets string with icon tag, which identifies the icon. Should represent the main functionality.
     *
     * @return The icon tag.
     */
    String getGroupIcon();
}
