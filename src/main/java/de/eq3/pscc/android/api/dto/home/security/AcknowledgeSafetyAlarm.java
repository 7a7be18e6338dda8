package de.eq3.pscc.android.api.dto.home.security;

import de.eq3.cbcs.platform.api.dto.rest.common.home.security.IAcknowledgeSafetyAlarm;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Acknowledges a safety alarm.
 *
 */
public class AcknowledgeSafetyAlarm implements CallbackMarker, IAcknowledgeSafetyAlarm {

}
