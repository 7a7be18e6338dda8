package de.eq3.pscc.android.service;

import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Basisschnittstelle der API-Schnittstellen.
 *
 * Bricht die wartenden Anfragen einer Callback-Marker-Klasse ab.
 */
public interface BaseApi {

    /**
     * Cancels the queued requests tagged with this class (or a subclass of it).
     * Takes a class rather than an instance, limited at compile time to CallbackMarker subtypes.
     */
    public void cancelRequests( Class<? extends CallbackMarker> callbackMarkerClass );

}
