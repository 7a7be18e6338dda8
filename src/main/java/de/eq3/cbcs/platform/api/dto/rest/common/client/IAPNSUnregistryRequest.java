/*
 * Request type that declares no members and extends no other interface.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.client;

public interface IAPNSUnregistryRequest {

}
