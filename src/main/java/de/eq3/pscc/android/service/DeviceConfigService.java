/*
 * Declares the device configuration calls: position limit, override, movement, identification and
 * product settings. Each method takes one request object, a ResponseCallback and an ErrorCallback.
 * Each callback here is typed Void, so onResponse can only receive null and carries no data. That
 * holds for getProductSettings too: no settings object comes back through its callback.
 */
package de.eq3.pscc.android.service;

import de.eq3.pscc.android.api.dto.device.configuration.oem.GetProductSettings;
import de.eq3.pscc.android.api.dto.device.configuration.oem.SetDisableOverride;
import de.eq3.pscc.android.api.dto.device.configuration.oem.SetEnableOverridePositionLimit;
import de.eq3.pscc.android.api.dto.device.configuration.oem.SetPositionLimit;
import de.eq3.pscc.android.api.dto.device.configuration.oem.SetPositionMovement;
import de.eq3.pscc.android.api.dto.device.control.SetIdentifyOem;

public interface DeviceConfigService extends BaseApi {

    /**
     * setEnableOverridePositionLimit and setDisableOverride are separate calls, each with its own
     * request type, so changing the limit and changing override behaviour take two requests.
     */
    void setPositionLimit(SetPositionLimit setPositionLimitRequest, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    void setDisableOverride(SetDisableOverride setDisableOverrideRequest, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    void setIdentifyOem(SetIdentifyOem setIdentifyOemRequest, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    /**
     * Only the parameter name req differs from the naming in the other methods; the call shape is
     * the same.
     */
    void setEnableOverridePositionLimit(SetEnableOverridePositionLimit req, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    void getProductSettings(GetProductSettings getProductSettings, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    void setPositionMovement(SetPositionMovement setPositionMovementRequest, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

}
