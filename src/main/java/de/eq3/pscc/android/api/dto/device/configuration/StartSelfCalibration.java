/*
 * Request with no payload of its own, carrying only the device id and channel index passed to
 * BaseChannelRequest for starting a self calibration.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.IStartSelfCalibrationRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class StartSelfCalibration extends BaseChannelRequest implements IStartSelfCalibrationRequest {

    public StartSelfCalibration(String deviceId, int channelIndex) {
        super(deviceId, channelIndex);
    }

}
