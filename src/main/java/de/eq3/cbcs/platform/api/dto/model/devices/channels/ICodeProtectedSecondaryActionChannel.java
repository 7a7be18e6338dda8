/*
 * Marker channel type with no features beyond IFunctionalChannel.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

public interface ICodeProtectedSecondaryActionChannel extends IFunctionalChannel {}
