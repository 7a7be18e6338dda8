/*
 * Request that sets the currency used for power metering, carrying one string that is stored as
 * given, with no format check, and returned by the getter.
 */
package de.eq3.pscc.android.api.dto.home;

import de.eq3.cbcs.platform.api.dto.rest.common.home.ISetPowerMeterCurrencyRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Sets the used power meter currency
 */
public class SetPowerMeterCurrency implements CallbackMarker, ISetPowerMeterCurrencyRequest {

    private final String powerMeterCurrency;

    public SetPowerMeterCurrency(final String powerMeterCurrency) {
        this.powerMeterCurrency = powerMeterCurrency;
    }

    @Override
    public String getPowerMeterCurrency() {
        return powerMeterCurrency;
    }

}
