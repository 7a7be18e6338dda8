/*
 * Device base channel that carries one read-write signal brightness value.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IAccessControllerChannel;
import de.eq3.pscc.android.data.model.devices.channels.device.DeviceBaseChannel;

public class AccessControllerChannel extends DeviceBaseChannel implements IAccessControllerChannel {

	/**
	 * Defaults to 0.0, unlike the wired variant's 1.0. The setter stores any double without a
	 * range check.
	 */
	private double signalBrightness = 0.0;

    @Override
    public double getSignalBrightness() {
        return this.signalBrightness;
    }

    @Override
    public void setSignalBrightness(double signalBrightness) {
        this.signalBrightness = signalBrightness;
    }
}
