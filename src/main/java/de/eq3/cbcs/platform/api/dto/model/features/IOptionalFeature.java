/*
 * Reports optional capabilities as a map from String keys to Boolean flags.
 */
package de.eq3.cbcs.platform.api.dto.model.features;

import java.util.Map;

public interface IOptionalFeature extends IFeature
{

    Map<String, Boolean> getSupportedOptionalFeatures();

}
