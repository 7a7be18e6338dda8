/*
 * Functional channel that exposes a single nullable authorization flag.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IAccessAuthorizationChannel;

public class AccessAuthorizationChannel extends FunctionalChannel implements IAccessAuthorizationChannel {

	/**
	 * Boxed, so isAuthorized returns null rather than false when no value is held. This class has
	 * no setter for it.
	 */
	private Boolean authorized;

	public AccessAuthorizationChannel() {
		super();
	}

    @Override
    public Boolean isAuthorized() {
        return authorized;
    }
}
