/*
 * Loads one device from the cache as type D and reloads it whenever a device-changed broadcast
 * carries the same device id.
 */
package de.eq3.pscc.android.loaders;

import android.content.Context;
import androidx.loader.content.Loader;

import de.eq3.pscc.android.cache.events.CacheEvent;
import de.eq3.pscc.android.data.model.Device;

public abstract class DeviceLoader<D extends Device> extends BaseRepositoryLoader<D> {
    private String deviceId;

    public DeviceLoader(Context context, String deviceId) {
        super(context);
        this.deviceId = deviceId;
    }

    @Override
    protected Loader<LoaderResult<D>> createLoader() {
        return new BroadcastLoader<D>(context,deviceId, CacheEvent.DEVICE_CHANGED) {
            @Override
            protected D loadData(String id) {
                // Reads by the stored device id, which the filter makes equal to any received id.
                // The cast to D is unchecked, so a wrong type fails only where the result is used.
                return (D) getCache().getDevice(deviceId);
            }
        };
    }

}
