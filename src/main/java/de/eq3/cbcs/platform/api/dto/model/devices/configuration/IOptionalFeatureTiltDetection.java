/*
 * A marker interface: an optional feature that declares no accessors of its own.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;

public interface IOptionalFeatureTiltDetection extends IOptionalFeature {
}
