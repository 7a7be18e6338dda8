/*
 * Notification light channel combining the base channel with dimmer state, profile mode and simple
 * RGB color state features; the optical signal channel builds on it.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureSimpleRGBColorState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureDimmerState;

public interface INotificationLightChannel extends IFunctionalChannel, IFeatureDimmerState, IFeatureProfileMode, IFeatureSimpleRGBColorState {

}
