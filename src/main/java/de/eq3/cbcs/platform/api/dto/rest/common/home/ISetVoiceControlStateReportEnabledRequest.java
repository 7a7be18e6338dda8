package de.eq3.cbcs.platform.api.dto.rest.common.home;

import de.eq3.cbcs.platform.api.dto.model.TriState;

import javax.validation.constraints.NotNull;

/**
 * An {@link de.eq3.cbcs.platform.api.dto.rest.common.home.ISetVoiceControlStateReportEnabledRequest} can be used to
 * decide whether voice control state change reports shall be sent to the given c2c service.
 *
 */
public interface ISetVoiceControlStateReportEnabledRequest {

    /**
     * @return the identifier of the targeted c2c service
     */
    @NotNull
    public String getC2cServiceIdentifier();

    /**
     * @return what to do with state change reports to the targeted c2c service
     */
    @NotNull
    public TriState getStateReportType();

}
