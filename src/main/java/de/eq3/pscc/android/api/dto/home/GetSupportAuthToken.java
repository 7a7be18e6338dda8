package de.eq3.pscc.android.api.dto.home;

import de.eq3.cbcs.platform.api.dto.rest.common.home.IGetSupportAuthTokenRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Requests the support auth token
 */
public class GetSupportAuthToken implements IGetSupportAuthTokenRequest, CallbackMarker {

}
