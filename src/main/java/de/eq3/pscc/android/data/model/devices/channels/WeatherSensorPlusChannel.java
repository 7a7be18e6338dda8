/*
 * Adds rain counters and a raining flag to the weather sensor channel, all read-only, with no
 * setters in this class.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IWeatherPlusSensorChannel;

public class WeatherSensorPlusChannel extends WeatherSensorChannel implements IWeatherPlusSensorChannel {

    /**
     * Shadows the parent's private vaporAmount; the overriding getVaporAmount returns this field,
     * so a value held only in the parent field is not seen through this class.
     */
    private Double vaporAmount;
    private Double todayRainCounter;
    private Double totalRainCounter;
    private Double yesterdayRainCounter;
    private Boolean raining;

    @Override
    public Double getTodayRainCounter() {
        return todayRainCounter;
    }

    @Override
    public Double getTotalRainCounter() {
        return totalRainCounter;
    }

    @Override
    public Double getVaporAmount() {
        return vaporAmount;
    }

    @Override
    public Double getYesterdayRainCounter() {
        return yesterdayRainCounter;
    }

    @Override
    public Boolean isRaining() {
        return raining;
    }
}
