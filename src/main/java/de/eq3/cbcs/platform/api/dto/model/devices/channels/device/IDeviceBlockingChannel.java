package de.eq3.cbcs.platform.api.dto.model.devices.channels.device;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDeviceBlockingPermanent;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDeviceBlockingTemporary;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceBlockedSabotage;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceBlockedWrongCodePermanent;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceBlockedWrongCodeTemporary;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSabotage;

/**
 * This interface defines the parent DeviceBlockingChannel.
 *
 */
public interface IDeviceBlockingChannel extends IDeviceBaseChannel, 
IFeatureSabotage, 
IFeatureDeviceBlockedSabotage, 
IFeatureDeviceBlockedWrongCodePermanent,
IFeatureDeviceBlockedWrongCodeTemporary,
IFeatureDeviceBlockingPermanent, 
IFeatureDeviceBlockingTemporary {
}
