/*
 * Marker type for blind group remote control channels that adds no members.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

public interface IBlindGroupRemoteControlChannel extends IFunctionalChannel {}
