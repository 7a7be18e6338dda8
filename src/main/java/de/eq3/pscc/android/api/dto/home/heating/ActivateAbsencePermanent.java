package de.eq3.pscc.android.api.dto.home.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.home.heating.IActivateAbsencePermanentRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Activate an open end absence of the complete home.
 *
 */
public class ActivateAbsencePermanent implements CallbackMarker, IActivateAbsencePermanentRequest {
}
