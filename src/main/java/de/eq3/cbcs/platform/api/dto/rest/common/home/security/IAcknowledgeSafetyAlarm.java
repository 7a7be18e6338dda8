/*
 * Marker interface with no members, so its request carries no parameters.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.home.security;

public interface IAcknowledgeSafetyAlarm
{

}
