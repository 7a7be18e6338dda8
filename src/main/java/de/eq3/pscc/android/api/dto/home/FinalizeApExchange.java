package de.eq3.pscc.android.api.dto.home;

import de.eq3.cbcs.platform.api.dto.rest.common.home.IFinalizeApExchangeRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Finalizes the access point exchange
 */
public class FinalizeApExchange implements CallbackMarker, IFinalizeApExchangeRequest {

}
