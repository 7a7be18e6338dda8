/*
 * Functional channel that exposes a read-only analog output level.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IAnalogOutputChannel;

public class AnalogOutputChannel extends FunctionalChannel implements IAnalogOutputChannel {

	/**
	 * Boxed, so the getter returns null when no level is held. This class has no setter for it.
	 */
	private Double analogOutputLevel;

	public AnalogOutputChannel() {
		super();
	}

	@Override
	public Double getAnalogOutputLevel() {
		return analogOutputLevel;
	}

}
