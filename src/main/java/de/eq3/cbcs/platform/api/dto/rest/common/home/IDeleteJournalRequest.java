/*
 * Declares a request type with no members and no supertypes.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.home;

public interface IDeleteJournalRequest {

}
