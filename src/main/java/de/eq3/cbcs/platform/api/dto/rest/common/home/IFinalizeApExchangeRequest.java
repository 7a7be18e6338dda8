package de.eq3.cbcs.platform.api.dto.rest.common.home;

/**
 * An {@link IFinalizeApExchangeRequest} is used to successfully finish an AP swap. The new AP will try to be connected
 * at next connection attempt.
 *
 */
public interface IFinalizeApExchangeRequest {
}
