/*
 * Abstract base for push events that carry a Home object, which is read through a Lombok-generated
 * getHome() getter.
 */
package de.eq3.pscc.android.data.push.event.home;

import de.eq3.cbcs.platform.api.dto.push.event.home.IAbstractHomeEvent;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.push.event.BasePushEvent;

import lombok.Getter;

public abstract class AbstractHomeEvent extends BasePushEvent implements IAbstractHomeEvent< Home > {

    @Getter
    private Home home;
}
