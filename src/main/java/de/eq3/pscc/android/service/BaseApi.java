package de.eq3.pscc.android.service;

import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Basisschnittstelle der API-Schnittstellen.
 *
 * Registriert Handler für den Callback-Mechanismus
 */
public interface BaseApi {

    /**
     * Takes a class rather than an instance, limited at compile time to CallbackMarker subtypes.
     */
    public void registerHandler( Class<? extends CallbackMarker> callbackMarkerClass );

}
