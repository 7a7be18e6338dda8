package de.eq3.pscc.android.api.dto.home;

import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Checks the pin
 */
public class CheckPin implements CallbackMarker {

}
