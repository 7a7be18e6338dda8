/*
 * Heat demand channel type with no members beyond the base functional channel.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

public interface IHeatDemandChannel extends IFunctionalChannel {

}
