/*
 * Functional channel that reports actual and set-point temperatures read-only, plus a writable
 * temperature offset.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IAnalogRoomControlChannel;

public class AnalogRoomControlChannel extends FunctionalChannel implements IAnalogRoomControlChannel {

	/**
	 * Both temperatures are boxed and may be null when unknown, and neither has a setter in this
	 * class.
	 */
	private Double actualTemperature;
	private Double setPointTemperature;
	/**
	 * Primitive, so it defaults to 0.0 rather than null. It is the only value here that the
	 * interface lets callers change.
	 */
	private double temperatureOffset;

	public AnalogRoomControlChannel() {
		super();
	}

	@Override
	public Double getActualTemperature() {
		return actualTemperature;
	}

	@Override
	public Double getSetPointTemperature() {
		return setPointTemperature;
	}

    @Override
    public double getTemperatureOffset() {
        return temperatureOffset;
    }
    @Override
    public void setTemperatureOffset(double temperatureOffset) {
        this.temperatureOffset = temperatureOffset;
    }
}
