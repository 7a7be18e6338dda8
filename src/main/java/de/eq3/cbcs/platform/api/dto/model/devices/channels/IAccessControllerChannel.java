/*
 * Device base channel that adds only the signal brightness configuration feature; it declares no
 * members itself.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.device.IDeviceBaseChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureSignalBrightness;

public interface IAccessControllerChannel extends IDeviceBaseChannel, IFeatureSignalBrightness {}
