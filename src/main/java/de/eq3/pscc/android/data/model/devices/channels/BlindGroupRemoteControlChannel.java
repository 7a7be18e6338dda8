/*
 * Stateless functional channel for blind group remote control. Its constructor only calls the
 * parent constructor.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IBlindGroupRemoteControlChannel;

public class BlindGroupRemoteControlChannel extends FunctionalChannel implements IBlindGroupRemoteControlChannel {
	public BlindGroupRemoteControlChannel() {
		super();
	}
}
