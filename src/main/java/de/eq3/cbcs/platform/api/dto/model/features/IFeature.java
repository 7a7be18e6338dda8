/*
 * Empty marker root that every feature interface here extends, directly or indirectly.
 */
package de.eq3.cbcs.platform.api.dto.model.features;

public interface IFeature
{

}
