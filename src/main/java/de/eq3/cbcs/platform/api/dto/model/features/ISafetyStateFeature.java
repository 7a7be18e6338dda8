package de.eq3.cbcs.platform.api.dto.model.features;

/**
 * General safety state feature to mark a feature as safety critical.
 * 
 *
 */
public interface ISafetyStateFeature extends IStateFeature
{

}
