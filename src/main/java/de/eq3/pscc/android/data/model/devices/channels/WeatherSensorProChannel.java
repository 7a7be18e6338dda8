/*
 * Adds read-only wind direction, its variation and a weathervane alignment flag on top of the rain
 * and weather readings it inherits.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IWeatherProSensorChannel;

public class WeatherSensorProChannel extends WeatherSensorPlusChannel implements IWeatherProSensorChannel {

    /**
     * The third vaporAmount field in this hierarchy; getVaporAmount here returns only this one,
     * hiding both parent fields.
     */
    private Double vaporAmount;
    private Double windDirection;
    private Double windDirectionVariation;
    private Boolean weathervaneAlignmentNeeded;

    @Override
    public Double getVaporAmount() {
        return vaporAmount;
    }

    @Override
    public Double getWindDirection() {
        return windDirection;
    }

    @Override
    public Double getWindDirectionVariation() {
        return windDirectionVariation;
    }

    @Override
    public Boolean isWeathervaneAlignmentNeeded() {
        return weathervaneAlignmentNeeded;
    }
}
