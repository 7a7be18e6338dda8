/*
 * Shutter channel contract combining the base channel with shutter state, process and profile mode
 * state. It adds configuration for reference running times, change over delay, delay compensation,
 * end position auto detection and a favorite primary shading position, plus an optional internal
 * link configuration.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureChangeOverDelay;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDelayCompensation;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureEndpositionAutoDetection;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureFavoritePrimaryShadingPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureReferenceRunningTimes;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IBaseInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureProcess;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;

/**
 * ILC is bounded by the base internal link configuration and handed to the optional internal link
 * configuration feature, so each implementation fixes which link configuration type it exposes.
 */
public interface IShutterChannel<ILC extends IBaseInternalLinkConfiguration>
		extends IFunctionalChannel, IFeatureShutterState,
		IFeatureReferenceRunningTimes, IFeatureChangeOverDelay, IFeatureProcess,
		IFeatureProfileMode, IFeatureDelayCompensation,
		IFeatureEndpositionAutoDetection,
		IFeatureFavoritePrimaryShadingPosition,
		IOptionalFeatureInternalLinkConfiguration<ILC> {

}
