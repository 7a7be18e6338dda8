/*
 * Sets the shutter level of one channel on a cached device from the request, then reports the
 * device as changed. edit finds the device by id and the channel by index. afterEdit forwards
 * whatever device edit left to the service's device notification.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;
import de.eq3.pscc.android.api.dto.device.control.SetShutterLevel;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class ShutterLevelTask extends BaseRestApi.CachedResponseListener<Void> {

	@Override
	public void edit(Container container) {
		// An unknown id leaves device null for afterEdit.
		device = container.getDevices().get(level.getDeviceId());
		
		if (device != null) {
			final IFunctionalChannel channel = device.getFunctionalChannels().get(level.getChannelIndex());
			
			// Only a channel with the shutter state feature takes the level. Any other channel
			// clears device, so afterEdit reports no device.
			if (channel instanceof IFeatureShutterState) {
				((IFeatureShutterState) channel).setShutterLevel(level.getShutterLevel());
			} else {
				device = null;
			}		
		}
	}
	
	@Override
	public void afterEdit(EventDispatcher dispatcher) {
		service.notifyDeviceChanged(dispatcher, device);
	}
	
	private Device device;
	final SetShutterLevel level;
	final DeviceSettingsService service;

	ShutterLevelTask(DeviceSettingsService service, ResponseCallback callback, SetShutterLevel level) {
		service.super(callback);
		this.service = service;
		this.level = level;
	}
}
