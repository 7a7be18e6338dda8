package de.eq3.pscc.android.api.dto.home.security;

import de.eq3.cbcs.platform.api.dto.rest.common.home.security.IDeleteSecurityJournalRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Delete the security journal.
 *
 */
public class DeleteSecurityJournal implements CallbackMarker, IDeleteSecurityJournalRequest {

}
