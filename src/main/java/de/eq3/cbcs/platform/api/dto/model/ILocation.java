/*
 * Gives a city with latitude and longitude, all as strings rather than numbers.
 */
package de.eq3.cbcs.platform.api.dto.model;

public interface ILocation {
    String getCity();

    String getLatitude();

    String getLongitude();
}
