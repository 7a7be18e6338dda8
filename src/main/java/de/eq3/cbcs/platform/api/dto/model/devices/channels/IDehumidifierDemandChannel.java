/*
 * Marker type for dehumidifier demand channels that adds no members.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

public interface IDehumidifierDemandChannel extends IFunctionalChannel {}
