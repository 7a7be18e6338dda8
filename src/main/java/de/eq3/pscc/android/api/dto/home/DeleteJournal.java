package de.eq3.pscc.android.api.dto.home;

import de.eq3.cbcs.platform.api.dto.rest.common.home.IDeleteJournalRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Deletes the journal
 */
public class DeleteJournal implements CallbackMarker, IDeleteJournalRequest {

}
