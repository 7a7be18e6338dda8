/*
 * Client request that adds nothing to the required client ID it inherits.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.client;

public interface IDeleteClientRequest extends IClientRequest {

}
