/*
 * Holds a drive speed value addressed to one device channel. The constructor hands the device id
 * and channel index to the base request and keeps the speed for the interface getter.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.oem.IFeatureDriveSpeed;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetDriveSpeedRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Implements CallbackMarker in addition to the drive speed request interface.
 */
public class SetDriveSpeed extends BaseChannelRequest implements CallbackMarker, ISetDriveSpeedRequest {

    private final IFeatureDriveSpeed.DriveSpeed mDriveSpeed;

    public SetDriveSpeed(String deviceId, int channelIndex, IFeatureDriveSpeed.DriveSpeed driveSpeed) {
        super(deviceId, channelIndex);
        mDriveSpeed = driveSpeed;
    }

    @Override
    public IFeatureDriveSpeed.DriveSpeed getDriveSpeed() {
        return mDriveSpeed;
    }
}
