/*
 * Request type with no fields; its only content is its class and the CallbackMarker interface it
 * implements.
 */
package de.eq3.pscc.android.api.dto.measuring;

import de.eq3.pscc.android.service.marker.CallbackMarker;

public class ListAllMeasurements
        implements
        CallbackMarker
{}
