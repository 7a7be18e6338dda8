/*
 * Gives the shared URL prefix for census REST endpoints, with a trailing slash.
 */
package de.eq3.cbcs.platform.api.census.dto.rest;

public interface CensusBasePath {
    String CENSUS_BASE = "/hmip/census/";
}
