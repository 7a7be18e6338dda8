/*
 * Single key channel with nothing beyond the base channel; the generic input channel extends it.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

public interface ISingleKeyChannel extends IFunctionalChannel {}
