/*
 * Turns device inclusion request broadcasts into loader results. The unfiltered BroadcastLoader
 * passes the id from the last broadcast straight through as data, so before any broadcast the null
 * id reaches onEmpty.
 */
package de.eq3.pscc.android.loaders;

import android.content.Context;
import androidx.loader.content.Loader;

import de.eq3.pscc.android.cache.events.CacheEvent;

/**
 * Waits for device inclusion requests and delivers the received id
 */
public abstract class DeviceInclusionLoader extends BaseRepositoryLoader<String> {

    public DeviceInclusionLoader(Context context) {
        super(context);
    }

    @Override
    protected Loader<LoaderResult<String>> createLoader() {
        return new BroadcastLoader<String>(context,null, CacheEvent.DEVICE_INCLUSION_REQUEST) {
            @Override
            protected String loadData(String id) {
                return passThrough(id);
            }

            protected String passThrough(String id) {
                return id;
            }
        };
    }
}
