/*
 * Abstract base for push events that carry a whole Group object; Lombok generates a getGroup()
 * getter for its single field.
 */
package de.eq3.pscc.android.data.push.event.group;

import de.eq3.cbcs.platform.api.dto.push.event.group.IAbstractGroupEvent;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.push.event.BasePushEvent;

import lombok.Getter;

public abstract class AbstractGroupEvent extends BasePushEvent implements IAbstractGroupEvent< Group > {

    @Getter
    private Group group;
}
