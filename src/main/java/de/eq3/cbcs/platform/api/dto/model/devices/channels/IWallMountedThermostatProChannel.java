package de.eq3.cbcs.platform.api.dto.model.devices.channels;

/**
 * Interface definition for the wall mounted thermostat pro channel.
 *
 */
public interface IWallMountedThermostatProChannel extends IWallMountedThermostatChannel {
}
