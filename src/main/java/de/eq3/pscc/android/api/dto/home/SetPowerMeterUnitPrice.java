/*
 * Request that sets the power meter's unit price as a double, stored once and read back through
 * the interface getter.
 */
package de.eq3.pscc.android.api.dto.home;

import de.eq3.cbcs.platform.api.dto.rest.common.home.ISetPowerMeterUnitPriceRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Sets the used power meter unit price
 */
public class SetPowerMeterUnitPrice implements ISetPowerMeterUnitPriceRequest, CallbackMarker {

    /**
     * A primitive double, so it cannot be null; no sign or range check is made here.
     */
    private final double powerMeterUnitPrice;

    public SetPowerMeterUnitPrice(final double powerMeterUnitPrice) {
        this.powerMeterUnitPrice = powerMeterUnitPrice;
    }

    @Override
    public double getPowerMeterUnitPrice() {
        return powerMeterUnitPrice;
    }

}
