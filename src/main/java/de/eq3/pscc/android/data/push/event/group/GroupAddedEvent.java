/*
 * Push event reporting a newly added group; it reuses the group payload from its base and only
 * fixes the event type to GROUP_ADDED.
 */
package de.eq3.pscc.android.data.push.event.group;

import de.eq3.cbcs.platform.api.dto.push.event.PushEventType;
import de.eq3.cbcs.platform.api.dto.push.event.group.IGroupAddedEvent;
import de.eq3.pscc.android.data.model.Group;

public class GroupAddedEvent extends AbstractGroupEvent implements IGroupAddedEvent< Group > {

    @Override
    public PushEventType getPushEventType() {

        return PushEventType.GROUP_ADDED;
    }
}
