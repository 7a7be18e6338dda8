package de.eq3.pscc.android.api.dto.home;

import de.eq3.cbcs.platform.api.dto.rest.common.home.IPerformDataTransferRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Performs a data transfer
 */
public class PerformDataTransfer implements CallbackMarker, IPerformDataTransferRequest {

}
