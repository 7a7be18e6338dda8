package de.eq3.pscc.android.api.dto.home;

import de.eq3.cbcs.platform.api.dto.rest.common.home.IStartDeviceInclusionProcessRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Starts the device inclusion
 */
public class StartDeviceInclusion implements IStartDeviceInclusionProcessRequest, CallbackMarker {

}
