/*
 * Request contract that adds a multi-mode input mode, of the nested InputMode type from
 * IFeatureMultiModeInputMode, to a channel-based device request. Bean Validation rejects a null
 * mode.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMultiModeInputMode;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetMultiModeInputModeRequest extends IChannelBasedDeviceRequest {

    @NotNull
    IFeatureMultiModeInputMode.InputMode getMultiModeInputMode();
}
