/*
 * Weather record exposing the current, minimum and maximum temperature, humidity, wind and
 * condition through the platform interface; the class declares no setters.
 */
package de.eq3.pscc.android.data.model.common;

import de.eq3.cbcs.platform.api.dto.model.common.DayPhase;
import de.eq3.cbcs.platform.api.dto.model.common.IWeather;
import de.eq3.cbcs.platform.api.dto.model.common.WeatherCondition;

/**
 * The DTO for a weather information record.
 *
 */
public class Weather implements IWeather {

	private int humidity;
	private double maxTemperature;
	private double minTemperature;
	private double temperature;
	/**
	 * Condition and day phase start as UNKNOWN and DAY, so an unpopulated record reports those
	 * values rather than null. The numeric fields default to 0.
	 */
	private WeatherCondition weatherCondition = WeatherCondition.UNKNOWN;
	private DayPhase weatherDayTime = DayPhase.DAY;
	private int windDirection;
	private double windSpeed;

	@Override
	public int getHumidity() {
		return humidity;
	}

	@Override
	public double getMaxTemperature() {
		return maxTemperature;
	}

	@Override
	public double getMinTemperature() {
		return minTemperature;
	}

	@Override
	public double getTemperature() {
		return temperature;
	}

	@Override
	public WeatherCondition getWeatherCondition() {
		return weatherCondition;
	}

	@Override
	public DayPhase getWeatherDayTime() {
		return weatherDayTime;
	}

	@Override
	public int getWindDirection() {
		return windDirection;
	}

	@Override
	public double getWindSpeed() {
		return windSpeed;
	}

}
