/*
 * Request that sets the pin, holding the pin string as given and returning it through the
 * interface getter.
 */
package de.eq3.pscc.android.api.dto.home;

import de.eq3.cbcs.platform.api.dto.rest.common.home.ISetPinRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Sets the pin
 */
public class SetPin implements CallbackMarker, ISetPinRequest {

    private final String pin;

    public SetPin(final String pin) {
        this.pin = pin;
    }

    @Override
    public String getPin() {
        return pin;
    }

}
