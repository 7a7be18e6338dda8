package de.eq3.pscc.android.api.dto.home;

import de.eq3.cbcs.platform.api.dto.rest.common.home.IGetOAuthOTKRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Requests an OAuth OTK token
 */
public class GetOAuthOTKToken implements IGetOAuthOTKRequest, CallbackMarker {

}
