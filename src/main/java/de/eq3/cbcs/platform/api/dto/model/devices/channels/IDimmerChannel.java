/*
 * Functional channel that combines dimmer state and profile mode with four device condition
 * features: overheated, overloaded, CoPro error and CoPro restart. The ILC parameter, bounded by
 * IBaseInternalLinkConfiguration, is handed to IOptionalFeatureInternalLinkConfiguration, so each
 * implementation fixes which internal link configuration type it may carry. Nothing is declared
 * here, so any change to the supertype list changes the methods that every implementing class must
 * provide.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IBaseInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceCoProError;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceCoProRestart;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceOverheated;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceOverloaded;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureDimmerState;

public interface IDimmerChannel<ILC extends IBaseInternalLinkConfiguration> extends IFunctionalChannel,
        IFeatureDimmerState, IFeatureProfileMode, IFeatureDeviceOverheated, IFeatureDeviceOverloaded,
        IFeatureDeviceCoProError, IFeatureDeviceCoProRestart, IOptionalFeatureInternalLinkConfiguration<ILC> {}
