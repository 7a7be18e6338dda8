/*
 * Device settings commands use this shared base to turn a cache change into events on an
 * EventDispatcher. Construction and request queuing pass straight through to SessionRestApi. Each
 * of the two helpers first checks its inputs. It then sends three notifications in a fixed order,
 * all tagged Origin.SELF: the device, then the affected groups, then the home.
 */
package de.eq3.pscc.android.cloud.request;

import com.android.volley.RequestQueue;

import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.network.request.VersionedRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;
import de.eq3.pscc.android.settings.AppSettings;

import java.util.HashSet;
import java.util.Set;

abstract class DeviceConfigCommand extends SessionRestApi {

    protected DeviceConfigCommand(AppSettings appSettings, ContainerCache cache, RequestQueue queue) {
        super(appSettings, cache, queue);
    }

    /**
     * The one channel is wrapped in a set because DeviceUtil.getGroupIdsOfChannels takes a
     * collection, so only that channel's groups are reported. A null device or a null channel
     * sends no event at all.
     */
    void notifyChannelChanged(EventDispatcher eventDispatcher, Device device, FunctionalChannel functionChannel) {
        if ((device != null) && (functionChannel != null)) {
            Set<FunctionalChannel> functionalChannels = new HashSet<>();
            functionalChannels.add(functionChannel);

            eventDispatcher.notifyDeviceChanged(device.getId(), Origin.SELF);
            eventDispatcher.notifyGroupsChanged(DeviceUtil.getGroupIdsOfChannels(functionalChannels), Origin.SELF);
            eventDispatcher.notifyHomeChanged(Origin.SELF);
        }
    }

    /**
     * Unlike notifyChannelChanged, the group ids come from the whole device through
     * DeviceUtil.getGroupIds. A device whose id is null is skipped entirely.
     */
    void notifyDeviceChanged(EventDispatcher eventDispatcher, Device device) {
        if ((device != null) && (device.getId() != null)) {
            eventDispatcher.notifyDeviceChanged(device.getId(), Origin.SELF);
            eventDispatcher.notifyGroupsChanged(DeviceUtil.getGroupIds(device), Origin.SELF);
            eventDispatcher.notifyHomeChanged(Origin.SELF);
        }
    }

    /**
     * Adds no behaviour of its own and forwards all three arguments unchanged to SessionRestApi.
     */
    @Override
    protected void enqueueRequest(VersionedRequest request, ErrorCallback errorCallback, CallbackMarker marker) {
        super.enqueueRequest(request, errorCallback, marker);
    }

}
