package de.eq3.pscc.android.api.dto.home.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.home.heating.IDeactivateVacationRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Deactivate the vacation of the complete home.
 *
 */
public class DeactivateVacation implements CallbackMarker, IDeactivateVacationRequest {
}
