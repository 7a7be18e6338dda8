/*
 * Marker type for floor terminal block channels that adds no members.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

public interface IFloorTerminalBlockChannel extends IFunctionalChannel {}
