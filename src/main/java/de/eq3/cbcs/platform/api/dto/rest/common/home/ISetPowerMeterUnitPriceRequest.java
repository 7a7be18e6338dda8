package de.eq3.cbcs.platform.api.dto.rest.common.home;

import javax.validation.constraints.NotNull;

/**
 * Price per unit as a double. The currency is set by a separate request.
 */
public interface ISetPowerMeterUnitPriceRequest {

    /**
     * The new unit price
     *
     * @return the power meter unit price of the home. Must not be {@code null}.
     */
    @NotNull
    public double getPowerMeterUnitPrice();

}
