/*
 * Exposes a particulate matter sensor's readings as read-only values: mass and number
 * concentrations for three size classes, their averages, air quality indexes, temperature,
 * humidity, typical particle size and a map of optional features. No setter is declared here, so
 * nothing in this class changes these fields, and every getter returns its field unchanged.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IParticulateMatterSensorChannel;

import java.util.Map;

public class ParticulateMatterSensorChannel extends FunctionalChannel implements IParticulateMatterSensorChannel {
    /**
     * All readings use wrapper types, so an absent reading comes back as null rather than 0;
     * callers must check for null before unboxing or doing arithmetic, or a NullPointerException
     * is thrown.
     */
    private Double actualTemperature;
    private Double airQualityIndexTen;
    private Double airQualityIndexTwoPointFive;
    /**
     * Humidity is the only Integer among the readings; the rest are Double.
     */
    private Integer humidity;
    private Double particulateMassConcentrationOne;
    private Double particulateMassConcentrationOneAverage;
    private Double particulateMassConcentrationTen;
    private Double particulateMassConcentrationTenAverage;
    private Double particulateMassConcentrationTwoPointFive;
    private Double particulateMassConcentrationTwoPointFiveAverage;
    private Double particulateNumberConcentrationOne;
    private Double particulateNumberConcentrationTen;
    private Double particulateNumberConcentrationTwoPointFive;
    private Double particulateTypicalSize;

    /**
     * The getter returns this reference itself rather than a copy, so a change a caller makes to a
     * mutable map is seen by every later caller; it is null if never filled in.
     */
    private Map<String, Boolean> supportedOptionalFeatures;

    @Override
    public Double getActualTemperature() {
        return actualTemperature;
    }

    @Override
    public Double getAirQualityIndexTen() {
        return airQualityIndexTen;
    }

    @Override
    public Double getAirQualityIndexTwoPointFive() {
        return airQualityIndexTwoPointFive;
    }

    @Override
    public Integer getHumidity() {
        return humidity;
    }

    @Override
    public Double getParticulateMassConcentrationOne() {
        return particulateMassConcentrationOne;
    }

    @Override
    public Double getParticulateMassConcentrationOneAverage() {
        return particulateMassConcentrationOneAverage;
    }

    @Override
    public Double getParticulateMassConcentrationTen() {
        return particulateMassConcentrationTen;
    }

    @Override
    public Double getParticulateMassConcentrationTenAverage() {
        return particulateMassConcentrationTenAverage;
    }

    @Override
    public Double getParticulateMassConcentrationTwoPointFive() {
        return particulateMassConcentrationTwoPointFive;
    }

    @Override
    public Double getParticulateMassConcentrationTwoPointFiveAverage() {
        return particulateMassConcentrationTwoPointFiveAverage;
    }

    @Override
    public Double getParticulateNumberConcentrationOne() {
        return particulateNumberConcentrationOne;
    }

    @Override
    public Double getParticulateNumberConcentrationTen() {
        return particulateNumberConcentrationTen;
    }

    @Override
    public Double getParticulateNumberConcentrationTwoPointFive() {
        return particulateNumberConcentrationTwoPointFive;
    }

    @Override
    public Double getParticulateTypicalSize() {
        return particulateTypicalSize;
    }

    @Override
    public Map<String, Boolean> getSupportedOptionalFeatures() {
        return supportedOptionalFeatures;
    }
}
