/*
 * Wired variant built from the same device base channel and signal brightness as
 * IAccessControllerChannel, plus bus mode and power supply current configuration. It does not
 * extend IAccessControllerChannel, so code typed to one of them does not accept the other.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.device.IDeviceBaseChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBusMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeaturePowerSupplyCurrent;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureSignalBrightness;

public interface IAccessControllerWiredChannel extends IDeviceBaseChannel, IFeatureSignalBrightness, IFeatureBusMode,
        IFeaturePowerSupplyCurrent {}
