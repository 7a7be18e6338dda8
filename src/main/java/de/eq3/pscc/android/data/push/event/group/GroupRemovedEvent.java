/*
 * Push event for a removed group; unlike the add and change events, it carries only the removed id
 * from AbstractRemovedEvent, not a Group.
 */
package de.eq3.pscc.android.data.push.event.group;

import de.eq3.cbcs.platform.api.dto.push.event.PushEventType;
import de.eq3.cbcs.platform.api.dto.push.event.group.IGroupRemovedEvent;
import de.eq3.pscc.android.data.push.event.misc.AbstractRemovedEvent;

public class GroupRemovedEvent extends AbstractRemovedEvent implements IGroupRemovedEvent {

    @Override
    public PushEventType getPushEventType() {

        return PushEventType.GROUP_REMOVED;
    }
}
