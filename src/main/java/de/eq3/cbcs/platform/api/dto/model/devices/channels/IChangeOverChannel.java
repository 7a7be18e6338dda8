/*
 * Marker type for change-over functional channels that adds no members.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

public interface IChangeOverChannel extends IFunctionalChannel {}
