/*
 * Request type declaring no members and extending no other interface.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.home;

public interface IGetJournalRequest {

}
