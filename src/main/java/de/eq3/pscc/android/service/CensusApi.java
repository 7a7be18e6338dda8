package de.eq3.pscc.android.service;

import de.eq3.pscc.android.api.dto.census.CensusSubmission;

/**
 * Schnittstelle für die Übermittlung von Census-Daten
 */
public interface CensusApi extends BaseApi {

    /**
     * Übermittelt die Census-Daten
     *
     * @param request The Request-Object: {@link CensusSubmission}
     *                ResponseHandler
     *                SUCCESS: {@link Void}
     */
    void submitCensus( CensusSubmission request, ResponseCallback< Void > responseCallback, ErrorCallback errorCallback );
}
