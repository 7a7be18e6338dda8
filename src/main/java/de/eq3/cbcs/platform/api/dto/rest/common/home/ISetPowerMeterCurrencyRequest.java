package de.eq3.cbcs.platform.api.dto.rest.common.home;

import javax.validation.constraints.NotNull;

/**
 * The currency is a free String, and this interface enforces no format.
 */
public interface ISetPowerMeterCurrencyRequest {

    /**
     * The new currency
     *
     * @return the power meter currency of the home. Must not be {@code null}.
     */
    @NotNull
    public String getPowerMeterCurrency();

}
