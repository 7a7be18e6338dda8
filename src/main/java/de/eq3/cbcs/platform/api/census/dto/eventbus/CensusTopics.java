/*
 * Names the event bus topic string used for posting census data.
 */
package de.eq3.cbcs.platform.api.census.dto.eventbus;

public interface CensusTopics {
    String HMIP_CENSUS_DATA_POST = "hmip.census.data.post";
}
