package de.eq3.pscc.android.api.dto.home;

import de.eq3.cbcs.platform.api.dto.rest.common.home.IGetJournalRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Requests the journal
 */
public class GetJournal implements CallbackMarker, IGetJournalRequest {

}
