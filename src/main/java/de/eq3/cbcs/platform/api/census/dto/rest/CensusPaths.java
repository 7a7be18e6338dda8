/*
 * Spells out the submit path in full, so changing CensusBasePath does not change it.
 */
package de.eq3.cbcs.platform.api.census.dto.rest;

public interface CensusPaths {
    String SUBMIT = "/hmip/census/submit";
}
