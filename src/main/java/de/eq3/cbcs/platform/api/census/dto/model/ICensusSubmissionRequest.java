/*
 * Describes a census submission as a non-null map from CensusField keys to values of any type.
 */
package de.eq3.cbcs.platform.api.census.dto.model;

import java.util.Map;

import javax.validation.constraints.NotNull;

public interface ICensusSubmissionRequest {
    @NotNull
    Map<CensusField, Object> getCensusMap();
}
