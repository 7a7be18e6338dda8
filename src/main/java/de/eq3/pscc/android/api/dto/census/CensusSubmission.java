/*
 * Wraps a map from CensusField to arbitrary Object values as an ICensusSubmissionRequest that is
 * also a CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.census;

import de.eq3.cbcs.platform.api.census.dto.model.CensusField;
import de.eq3.cbcs.platform.api.census.dto.model.ICensusSubmissionRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

import java.util.Map;

public class CensusSubmission implements CallbackMarker, ICensusSubmissionRequest {

    private Map<CensusField, Object> censusMap;

    /**
     * Keeps the caller's map reference, not a copy, so later changes to that map show through
     * getCensusMap.
     */
    public CensusSubmission(Map<CensusField, Object> censusMap) {
        this.censusMap = censusMap;
    }

    @Override
    public Map<CensusField, Object> getCensusMap() {
        return this.censusMap;
    }

}
