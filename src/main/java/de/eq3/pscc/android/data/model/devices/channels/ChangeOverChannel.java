/*
 * Functional channel for change-over with no state. Its constructor simply calls the parent's.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IChangeOverChannel;

public class ChangeOverChannel extends FunctionalChannel implements IChangeOverChannel {

	public ChangeOverChannel() {
		super();
	}
}
