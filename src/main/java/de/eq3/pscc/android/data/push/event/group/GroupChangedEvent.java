/*
 * Push event reporting a changed group; the group comes from the shared base, and this class only
 * reports the GROUP_CHANGED type.
 */
package de.eq3.pscc.android.data.push.event.group;

import de.eq3.cbcs.platform.api.dto.push.event.PushEventType;
import de.eq3.cbcs.platform.api.dto.push.event.group.IGroupChangedEvent;
import de.eq3.pscc.android.data.model.Group;

public class GroupChangedEvent extends AbstractGroupEvent implements IGroupChangedEvent< Group > {

    @Override
    public PushEventType getPushEventType() {

        return PushEventType.GROUP_CHANGED;
    }
}
