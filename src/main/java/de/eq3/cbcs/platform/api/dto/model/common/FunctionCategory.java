/*
 * Lists five function categories that group features by area, such as indoor climate or security.
 */
package de.eq3.cbcs.platform.api.dto.model.common;

public enum FunctionCategory {

    INDOOR_CLIMATE,
    LIGHT_AND_SHADOW,
    SECURITY_AND_ALARM,
    WEATHER_AND_ENVIRONMENT,
    ACCESS_CONTROL
}
