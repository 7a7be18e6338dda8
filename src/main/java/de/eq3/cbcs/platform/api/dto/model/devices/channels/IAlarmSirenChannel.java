/*
 * Marker type for alarm siren functional channels that adds no members.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

public interface IAlarmSirenChannel extends IFunctionalChannel {}
