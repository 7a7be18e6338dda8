/*
 * Writes a requested water alarm trigger to one channel of a cached device, then reports that
 * channel as changed. The siren flag chosen at construction decides which trigger field is
 * written. edit resolves the device by id and the channel by index, and it records both before
 * writing. afterEdit passes the recorded pair to the service's channel notification.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticWaterAlarmTrigger;
import de.eq3.pscc.android.api.dto.device.configuration.SetAcousticWaterAlarmTrigger;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.service.ResponseCallback;

class AcousticWaterAlarmTriggerTask extends BaseRestApi.CachedResponseListener<Void> {
	@Override
	public void edit(Container container) {
		Device target = container.getDevices().get(trigger.getDeviceId());
		
		if (target != null) {
			final FunctionalChannel channel = target.getFunctionalChannels().get(trigger.getChannelIndex());
			
			// Also false for a missing channel. In that case device and channel both stay null for
			// afterEdit.
			if (channel instanceof IFeatureAcousticWaterAlarmTrigger) {
				device = target;
				this.channel = channel;
				
				// The same trigger value goes to exactly one setter. A task built with siren false
				// writes the acoustic trigger and leaves the siren trigger as it was; siren true
				// does the reverse.
				if (siren) {
					((IFeatureAcousticWaterAlarmTrigger) channel).setSirenWaterAlarmTrigger(trigger.getAcousticWaterAlarmTrigger());
				} else {
					((IFeatureAcousticWaterAlarmTrigger) channel).setAcousticWaterAlarmTrigger(trigger.getAcousticWaterAlarmTrigger());
				}
			}
		}	
	}
	
	@Override
	public void afterEdit(EventDispatcher dispatcher) {
		service.notifyChannelChanged(dispatcher, device, channel);
	}
	
	private Device device = null;
	private FunctionalChannel channel;
	final SetAcousticWaterAlarmTrigger trigger;
	/**
	 * Fixed at construction, so one task instance always writes the same one of the two trigger
	 * fields.
	 */
	final boolean siren;
	final DeviceSettingsService service;

	AcousticWaterAlarmTriggerTask(DeviceSettingsService service, ResponseCallback callback, SetAcousticWaterAlarmTrigger trigger, boolean siren) {
		// Makes service the enclosing instance of the inner CachedResponseListener.
		service.super(callback);
		this.service = service;
		this.trigger = trigger;
		this.siren = siren;
	}
}
