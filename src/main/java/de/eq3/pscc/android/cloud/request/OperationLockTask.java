/*
 * Sets a channel's operation lock flag on a cached device from the request, then reports the
 * device as changed. edit finds the device by id and the channel by index. afterEdit passes the
 * device that edit recorded to the service's device notification.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureOperationLockActive;
import de.eq3.pscc.android.api.dto.device.configuration.SetOperationLock;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class OperationLockTask extends BaseRestApi.CachedResponseListener<Void> {

	@Override
	public void edit(Container container) {
		// This is null for an unknown id, and afterEdit passes that null on.
		device = container.getDevices().get(lock.getDeviceId());
		
		if (device != null) {
			final IFunctionalChannel channel = device.getFunctionalChannels().get(lock.getChannelIndex());
			
			// A channel without the operation lock feature is left unchanged, but device stays
			// set, so afterEdit still reports it.
			if (channel instanceof IFeatureOperationLockActive) {
				((IFeatureOperationLockActive) channel).setOperationLockActive(lock.isOperationLock());
			}		
		}
	}
	
	@Override
	public void afterEdit(EventDispatcher dispatcher) {
		service.notifyDeviceChanged(dispatcher, device);
	}
	
	private Device device;
	final SetOperationLock lock;
	final DeviceSettingsService service;

	OperationLockTask(DeviceSettingsService service, ResponseCallback callback, SetOperationLock lock) {
		service.super(callback);
		this.service = service;
		this.lock = lock;
	}
}
