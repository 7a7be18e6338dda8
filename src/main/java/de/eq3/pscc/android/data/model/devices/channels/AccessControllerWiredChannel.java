/*
 * Device base channel for a wired access controller. It holds bus mode, power supply current and
 * signal brightness as read-write properties, and each one has a non-null default.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IAccessControllerWiredChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBusMode;
import de.eq3.pscc.android.data.model.devices.channels.device.DeviceBaseChannel;

public class AccessControllerWiredChannel
        extends DeviceBaseChannel
        implements IAccessControllerWiredChannel {

	/**
	 * Starts at STUBS, so getBusMode returns null only if the setter is given null.
	 */
	private IFeatureBusMode.BusMode busMode = IFeatureBusMode.BusMode.STUBS;
	/**
	 * Defaults to 3000. The setter accepts any int, including zero or a negative value.
	 */
	private int powerSupplyCurrent = 3000;
	/**
	 * Defaults to 1.0, unlike AccessControllerChannel, which starts at 0.0.
	 */
	private double signalBrightness = 1.0;

    @Override
    public IFeatureBusMode.BusMode getBusMode() {
        return this.busMode;
    }

    @Override
    public int getPowerSupplyCurrent() {
        return this.powerSupplyCurrent;
    }

    @Override
    public double getSignalBrightness() {
        return this.signalBrightness;
    }

    @Override
    public void setBusMode(IFeatureBusMode.BusMode busMode) {
        this.busMode = busMode;
    }

    @Override
    public void setPowerSupplyCurrent(int powerSupplyCurrent) {
        this.powerSupplyCurrent = powerSupplyCurrent;
    }

    @Override
    public void setSignalBrightness(double signalBrightness) {
        this.signalBrightness = signalBrightness;
    }
}
