package de.eq3.pscc.android.api.dto.home.security;

import de.eq3.cbcs.platform.api.dto.rest.common.home.security.IGetSecurityJournalRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Get the security journal.
 *
 */
public class GetSecurityJournal implements CallbackMarker, IGetSecurityJournalRequest {

}
