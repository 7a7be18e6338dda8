/*
 * Read-only weather snapshot with humidity, current, minimum and maximum temperature, wind
 * direction and wind speed, plus a WeatherCondition and a DayPhase, all marked required.
 */
package de.eq3.cbcs.platform.api.dto.model.common;

import javax.validation.constraints.NotNull;

public interface IWeather {

	@NotNull int getHumidity();

	@NotNull double getMaxTemperature();

	@NotNull double getMinTemperature();

	@NotNull double getTemperature();

	@NotNull WeatherCondition getWeatherCondition();

	@NotNull DayPhase getWeatherDayTime();

	@NotNull int getWindDirection();

	@NotNull double getWindSpeed();

}
