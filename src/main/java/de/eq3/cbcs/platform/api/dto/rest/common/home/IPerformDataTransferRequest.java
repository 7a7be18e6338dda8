/*
 * Declares no members or supertypes, so any class may implement it.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.home;

public interface IPerformDataTransferRequest {

}
