/*
 * Lists the keys a census submission may carry; the constants are lowercase with underscores, so
 * name() gives exactly those strings.
 */
package de.eq3.cbcs.platform.api.census.dto.model;

public enum CensusField {
    smartfrog_cameras,
    homescreen_style,
    home_count,
    home_ids,
    application_version,
    application_identifier,
    device_type,
    device_manufacturer,
    os_type,
    os_version,
    api_version,
    language
}
