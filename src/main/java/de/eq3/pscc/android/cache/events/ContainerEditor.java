/*
 * Two-step callback for ContainerCache.edit: a locked mutation, then unlocked notification.
 */
package de.eq3.pscc.android.cache.events;

import de.eq3.pscc.android.data.model.Container;

public interface ContainerEditor {

	void edit(Container container);

	void afterEdit(EventDispatcher dispatcher);

}
