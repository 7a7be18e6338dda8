/*
 * Common supertype for push events, so that one map can hold events of any kind.
 */
package de.eq3.pscc.android.data.push.event;

import de.eq3.cbcs.platform.api.dto.push.event.IBasePushEvent;

public abstract class BasePushEvent implements IBasePushEvent {
}
