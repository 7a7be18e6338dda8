/*
 * Shared base for removal push events, which carry only the string id of the removed item.
 */
package de.eq3.pscc.android.data.push.event.misc;

import de.eq3.cbcs.platform.api.dto.push.event.misc.IAbstractRemovedEvent;
import de.eq3.pscc.android.data.push.event.BasePushEvent;

import lombok.Getter;

public abstract class AbstractRemovedEvent extends BasePushEvent implements IAbstractRemovedEvent {

    @Getter
    private String id;
}
