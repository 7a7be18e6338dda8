/*
 * Push event reporting a changed home; the Home payload lives in AbstractHomeEvent, and this class
 * only supplies the HOME_CHANGED type.
 */
package de.eq3.pscc.android.data.push.event.home;

import de.eq3.cbcs.platform.api.dto.push.event.PushEventType;
import de.eq3.cbcs.platform.api.dto.push.event.home.IHomeChangedEvent;
import de.eq3.pscc.android.data.model.Home;

public class HomeChangedEvent extends AbstractHomeEvent implements IHomeChangedEvent< Home > {

    @Override
    public PushEventType getPushEventType() {

        return PushEventType.HOME_CHANGED;
    }
}
