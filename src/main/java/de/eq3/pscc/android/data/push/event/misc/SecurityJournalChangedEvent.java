/*
 * Push event signalling that the security journal changed; it declares no fields and only reports
 * the SECURITY_JOURNAL_CHANGED type.
 */
package de.eq3.pscc.android.data.push.event.misc;

import de.eq3.cbcs.platform.api.dto.push.event.PushEventType;
import de.eq3.cbcs.platform.api.dto.push.event.misc.ISecurityJournalChangedEvent;
import de.eq3.pscc.android.data.push.event.BasePushEvent;

public class SecurityJournalChangedEvent extends BasePushEvent implements ISecurityJournalChangedEvent {

    @Override
    public PushEventType getPushEventType() {

        return PushEventType.SECURITY_JOURNAL_CHANGED;
    }
}
