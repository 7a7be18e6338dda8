package de.eq3.pscc.android.api.dto.home;

import de.eq3.cbcs.platform.api.dto.rest.common.home.ICheckAuthTokenRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Checks the auth token
 */
public class CheckAuthToken implements ICheckAuthTokenRequest, CallbackMarker {

}
