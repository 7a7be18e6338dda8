/*
 * Shutter channel extended with an optional slats state, a slats reference running time, a blind
 * mode and a favourite secondary shading position. The ILC parameter, bounded by
 * IBaseInternalLinkConfiguration, passes straight through to IShutterChannel, so one type argument
 * fixes the internal link configuration for both levels.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBlindMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureFavoriteSecondaryShadingPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureSlatsReferenceRunningTime;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IBaseInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.features.state.IOptionalFeatureSlatsState;

public interface IBlindChannel<ILC extends IBaseInternalLinkConfiguration> extends IShutterChannel<ILC>,
        IOptionalFeatureSlatsState, IFeatureSlatsReferenceRunningTime, IFeatureBlindMode,
        IFeatureFavoriteSecondaryShadingPosition {}
