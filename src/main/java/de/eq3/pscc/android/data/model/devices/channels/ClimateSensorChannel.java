/*
 * Functional channel that holds read-only temperature, humidity and vapor amount readings.
 * CarbonDioxideSensorChannel extends it.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IClimateSensorChannel;

public class ClimateSensorChannel
        extends FunctionalChannel
        implements IClimateSensorChannel {

    /**
     * All three readings are boxed and nullable, and none of them has a setter in this class.
     */
    private Double actualTemperature;
    private Integer humidity;
    private Double vaporAmount;

    public ClimateSensorChannel() {
        super();
    }

    @Override
    public Double getActualTemperature() {
        return actualTemperature;
    }

    @Override
    public Integer getHumidity() {
        return humidity;
    }

    @Override
    public Double getVaporAmount() {
        return vaporAmount;
    }
}
