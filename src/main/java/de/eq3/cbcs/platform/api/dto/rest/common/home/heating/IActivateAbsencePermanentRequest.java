/*
 * Marker interface with no members, so a request implementing it carries no data fields.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.home.heating;

public interface IActivateAbsencePermanentRequest
{

}
