/*
 * Marker for state-reporting features; ISafetyStateFeature builds on it for safety-critical
 * states.
 */
package de.eq3.cbcs.platform.api.dto.model.features;

public interface IStateFeature extends IFeature
{

}
