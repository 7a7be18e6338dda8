package de.eq3.pscc.android.cache.events;

/**
 * Gives access to the shared ContainerCache through getCache.
 */
public interface CacheProvider {

	ContainerCache getCache();

}
