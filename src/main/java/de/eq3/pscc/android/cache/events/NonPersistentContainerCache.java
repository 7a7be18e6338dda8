/*
 * Cache variant with no backing file. It starts empty through the package constructor, and
 * saveContainer does nothing.
 */
package de.eq3.pscc.android.cache.events;

import android.content.Context;

import de.eq3.pscc.android.settings.AppSettings;

public class NonPersistentContainerCache extends ContainerCache {

	public NonPersistentContainerCache(Context context) {
		super(context);
	}

	@Override
	public void saveContainer(AppSettings settings) {

	}

}
