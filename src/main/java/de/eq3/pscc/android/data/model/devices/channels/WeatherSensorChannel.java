/*
 * Extends ClimateSensorChannel with weather readings. Illumination, sunshine durations, vapor
 * amount, wind speed and the storm and sunshine flags are read-only, while the sunshine
 * illumination threshold and the wind aggregation type are the writable settings.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.common.ValueAggregation;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IWeatherSensorChannel;

public class WeatherSensorChannel extends ClimateSensorChannel implements IWeatherSensorChannel {

    private Double illumination;
    /**
     * Primitive, so it reads 0.0 if never set; the setter stores the threshold as given, without
     * comparing it to the illumination reading.
     */
    private double illuminationThresholdSunshine;
    /**
     * The three sunshine durations are independent boxed fields; nothing here adds today and
     * yesterday into the total or resets them.
     */
    private Integer todaySunshineDuration;
    private Integer totalSunshineDuration;
    /**
     * Private to this class; subclasses that declare their own vaporAmount and override
     * getVaporAmount return their own field instead.
     */
    private Double vaporAmount;
    private Double windSpeed;
    private ValueAggregation windValueType;
    private Integer yesterdaySunshineDuration;
    private Boolean storm;
    private Boolean sunshine;

    @Override
    public Double getIllumination() {
        return illumination;
    }

    @Override
    public double getIlluminationThresholdSunshine() {
        return illuminationThresholdSunshine;
    }

    @Override
    public Integer getTodaySunshineDuration() {
        return todaySunshineDuration;
    }

    @Override
    public Integer getTotalSunshineDuration() {
        return totalSunshineDuration;
    }

    @Override
    public Double getVaporAmount() {
        return vaporAmount;
    }

    @Override
    public Double getWindSpeed() {
        return windSpeed;
    }

    @Override
    public ValueAggregation getWindValueType() {
        return windValueType;
    }

    @Override
    public Integer getYesterdaySunshineDuration() {
        return yesterdaySunshineDuration;
    }

    @Override
    public Boolean isStorm() {
        return storm;
    }

    @Override
    public Boolean isSunshine() {
        return sunshine;
    }

    @Override
    public void setIlluminationThresholdSunshine(double illuminationThresholdSunshine) {
        this.illuminationThresholdSunshine = illuminationThresholdSunshine;
    }

    @Override
    public void setWindValueType(ValueAggregation windValueType) {
        this.windValueType = windValueType;
    }
}
