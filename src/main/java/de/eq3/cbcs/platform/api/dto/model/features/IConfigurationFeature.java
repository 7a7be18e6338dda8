/*
 * Marker for configuration features; it adds nothing beyond IFeature.
 */
package de.eq3.cbcs.platform.api.dto.model.features;

public interface IConfigurationFeature extends IFeature
{

}
