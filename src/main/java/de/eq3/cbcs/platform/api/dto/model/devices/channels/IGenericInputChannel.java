/*
 * Generic input channel that adds nothing beyond the single key channel contract.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

public interface IGenericInputChannel extends ISingleKeyChannel {

}
