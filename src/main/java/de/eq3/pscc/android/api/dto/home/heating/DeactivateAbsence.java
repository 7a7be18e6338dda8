package de.eq3.pscc.android.api.dto.home.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.home.heating.IDeactivateAbsenceRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * De-activate the absence of the heating.
 *
 */
public class DeactivateAbsence implements CallbackMarker, IDeactivateAbsenceRequest {
}
